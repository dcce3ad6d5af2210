package page.codeberg.lanticy.guandan.net

import kotlinx.serialization.Serializable

/**
 * What the seats learn about a finished deal: the outcome for the record.
 */
@Serializable
data class ResultInfo(
    val dealNumber: Int,
    /** The rank that was trump in this deal. */
    val trumpLevel: Int,
    /** Seats in finishing order, first place first. */
    val finishOrderSeats: List<Int>,
    val finishOrderNames: List<String>,
    val dealWinningTeam: Int,
    val dealSummary: String,
    val teamLevelsBefore: List<Int>,
    val teamLevelsAfter: List<Int>,
    /** Player names per team. */
    val teamNames: List<List<String>>,
    val matchOver: Boolean,
    val matchWinningTeam: Int? = null,
    val matchWinnerNames: List<String> = emptyList(),
)
