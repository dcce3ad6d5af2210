package page.codeberg.lanticy.guandan.net

import kotlinx.serialization.Serializable
import page.codeberg.lanticy.guandan.game.Bot
import page.codeberg.lanticy.guandan.model.Card
import page.codeberg.lanticy.guandan.model.Combo

/**
 * 服务器推送给客户端的“一桌快照”。
 *
 * 这里没有任何其他座位的手牌字段，客户端拿不到也看不到。
 */
@Serializable
data class TableSnapshot(
    val phase: GamePhase,
    /** 你自己的座位号 0..3。 */
    val youSeat: Int,
    /** 当前打几（本牌局级数）。 */
    val level: Int,
    /** 两队各自累计打到几（NS / EW，均为“几”的数字）。 */
    val teamLevels: List<Int>,
    /** 本桌已打过几局。 */
    val dealNumber: Int,
    /** 你手里的牌（仅你自己的）。 */
    val hand: List<Card>,
    /** 四个座位的公开信息。 */
    val seats: List<SeatPublic>,
    val turnSeat: Int,
    val leaderSeat: Int,
    /** 当前轮要压过的牌；可为 null。 */
    val currentCombo: Combo? = null,
    val currentComboOwner: Int? = null,
    /** 公开日志。 */
    val log: List<String>,
    val result: ResultInfo? = null,
) {
    /** 现在是否轮到你出牌。 */
    val isYourTurn: Boolean get() = turnSeat == youSeat && phase == GamePhase.PLAYING

    /** 提示：机器人在你的位置上会出的牌；该不要时为空。 */
    fun hint(): Set<Card> = Bot.chooseAction(hand, currentCombo, level).cardIds.let { ids -> hand.filter { it.id in ids }.toSet() }
}
