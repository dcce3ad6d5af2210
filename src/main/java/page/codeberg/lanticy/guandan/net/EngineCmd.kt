/*
 * Host engine commands; the data variants name a seat, and Reclaim also carries a name and player
 * id.
 */
package page.codeberg.lanticy.guandan.net

/** 房主引擎协程依次处理的命令。 */
sealed class EngineCmd {
    object StartMatch : EngineCmd()
    object NextDeal : EngineCmd()
    data class Act(val seat: Int, val action: PlayerAction) : EngineCmd()
    data class BotTick(val seat: Int) : EngineCmd()
    data class ConvertBot(val seat: Int) : EngineCmd()
    data class Reclaim(val seat: Int, val name: String, val playerId: String) : EngineCmd()
}
