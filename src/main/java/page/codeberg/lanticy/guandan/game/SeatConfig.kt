package page.codeberg.lanticy.guandan.game

import kotlinx.serialization.Serializable

/** 席位配置 */
@Serializable
data class SeatConfig(
    var name: String,
    var isBot: Boolean,
    var connected: Boolean,
    var playerId: String = "",          // 当前占此座的客户端 playerId
) {
    /** 新席位默认已连接，尚无 playerId */
    constructor(name: String, isBot: Boolean) : this(name, isBot, true, "")
}
