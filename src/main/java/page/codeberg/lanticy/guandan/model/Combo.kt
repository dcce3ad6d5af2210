/*
 * Represents a played combination, classifies bomb types and scores them for ranking against each
 * other.
 */
package page.codeberg.lanticy.guandan.model

import kotlinx.serialization.Serializable

/** 手牌组合的有效组合 */
@Serializable
data class Combo(
    val type: ComboType,
    val primary: Int,
    val size: Int,
    val cards: List<Card>,
) {
    val isBomb: Boolean get() =
        type == ComboType.BOMB || type == ComboType.STRAIGHT_FLUSH || type == ComboType.JOKER_BOMB

    /**
     * A straight flush with primary 5 scores 555. That beats a 5-card bomb of A (514) but loses to
     * any 6-card bomb (600 plus primary). Non-bombs give -1.
     */
    val bombScore: Double get() = when (type) {
        ComboType.STRAIGHT_FLUSH -> 550.0 + primary
        ComboType.BOMB -> size * 100.0 + primary
        ComboType.JOKER_BOMB -> 100000.0
        else -> -1.0
    }
}
