package page.codeberg.lanticy.guandan.game

import kotlinx.serialization.Serializable
import page.codeberg.lanticy.guandan.model.Card
import page.codeberg.lanticy.guandan.model.Combo
import page.codeberg.lanticy.guandan.net.GamePhase
import page.codeberg.lanticy.guandan.net.ResultInfo

/** 含全部四家手牌。 */
@Serializable
data class EngineState(
    val seats: List<SeatConfig>,
    val teamLevels: List<Int>,          // 每队当前等级
    val dealTrumpLevel: Int,            // 本盘主牌点数
    val dealNumber: Int,
    val lastWinnerTeam: Int?,           // 上一盘获胜的一方
    val aFailStreak: List<Int>,         // 每队连续 A 没打上的局数
    val hands: List<List<Card>>,        // 4 家
    val turn: Int,
    val leader: Int,                    // 本轮领跑/主导
    val currentCombo: Combo?,
    val currentOwner: Int?,
    val lastPlayer: Int?,
    val passesInARow: Int,
    val finished: List<Int>,
    val phase: GamePhase,
    val log: List<String>,
    val result: ResultInfo?
)
