package page.codeberg.lanticy.guandan.net

import kotlinx.serialization.Serializable

/** 大厅：四个座位、房主名字、是否已开局。 */
@Serializable
data class LobbyInfo(
    val seats: List<SeatPublic>,
    val hostName: String,
    val started: Boolean,
)
