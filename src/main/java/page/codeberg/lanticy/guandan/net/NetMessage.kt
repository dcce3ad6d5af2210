package page.codeberg.lanticy.guandan.net

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 客户端与服务端之间的消息。 */
@Serializable
sealed class NetMessage {

    /**
     * 客户端上报自己的身份。name 用于显示，playerId 可省略，默认为空。
     */
    @Serializable
    @SerialName("hello")
    data class Hello(
        val name: String,
        val playerId: String = ""
    ) : NetMessage()

    /** 提交动作。 */
    @Serializable
    @SerialName("action")
    data class Action(val action: PlayerAction) : NetMessage()

    /** 大厅等待状态。 */
    @Serializable
    @SerialName("lobby")
    data class Lobby(val info: LobbyInfo) : NetMessage()

    /** 分配的座位。 */
    @Serializable
    @SerialName("assignSeat")
    data class AssignSeat(val seat: Int) : NetMessage()

    /** 牌桌快照。 */
    @Serializable
    @SerialName("snapshot")
    data class Snapshot(val snapshot: TableSnapshot) : NetMessage()
}
