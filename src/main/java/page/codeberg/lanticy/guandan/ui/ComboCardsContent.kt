/*
 * Draws a sorted list of cards as one horizontal row of overlapping cards that fits the width
 * allowed by the enclosing BoxWithConstraints. The card width comes from that width and the card
 * count, and negative spacing produces the overlap.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

import kotlin.math.min

import page.codeberg.lanticy.guandan.model.Card

class ComboCardsContent(private val maxCardWidth: Float, private val cardCount: Int, private val level: Int, private val sorted: List<Card>) {
        @Composable
        operator fun invoke(scope: BoxWithConstraintsScope) {
            // Neighbouring cards overlap by 30%, so the row spans (n - 1) * 0.7 + 1 card widths.
            val cardWidth = min(maxCardWidth, scope.maxWidth.value / ((cardCount - 1) * 0.7f + 1f)).coerceAtLeast(20f)
            // A negative gap of 30% of the card width makes the overlap that the width formula
            // assumes.
            Row(
                horizontalArrangement = Arrangement.spacedBy((-cardWidth * 0.3f).dp),
                verticalAlignment = Alignment.Top,
            ) {
                for (card in sorted) {
                    // The width is truncated to Int here, so drawn cards can be slightly narrower
                    // than the spacing assumes.
                    PlayingCard(card, level, size = cardWidth.toInt())
                }
            }
        }
}
