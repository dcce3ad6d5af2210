/*
 * Serializable per-seat public snapshot: name, card count, bot and connection flags, team,
 * optional finish rank.
 */
package page.codeberg.lanticy.guandan.net

import kotlinx.serialization.Serializable

@Serializable
data class SeatPublic(
    val seat: Int,
    val name: String,
    val cardCount: Int,
    val isBot: Boolean,
    val connected: Boolean,
    val finishRank: Int? = null,
    val team: Int,
)
