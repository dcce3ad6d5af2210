/*
 * Renders a list of cards as an overlapping vertical stack sized from TableMetrics, with the
 * caller supplying the selection and receiving each tap through onCardClick.
 */

package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import page.codeberg.lanticy.guandan.model.Card

// Lays out a stacked column of cards in a box, offsetting and layering each card and making it clickable.
// Selected cards are shifted sideways; columns with more than five cards are squeezed to the height of five.
@Composable
fun RankColumn(
    cards: List<Card>,
    level: Int,
    metrics: TableMetrics,
    selectedIds: Set<String>,
    onCardClick: (Card) -> Unit,
) {
    // Spreads five steps' worth of space across all cards, e.g. 10 cards with stackStep 20 give a
    // step of 10, so offsets run 0 to 90.
    val step = if (cards.size > 5) metrics.stackStep * 5 / cards.size else metrics.stackStep
    val cardWidth = metrics.card
    // The height is the last card's offset plus one full card at 1.42 times its width, and an
    // empty list gets one card's height instead of a negative span.
    val columnHeight = (cards.size - 1).coerceAtLeast(0) * step + cardWidth * 1.42f
    // The extra 6 of width holds a selected card's sideways shift.
    Box(modifier = Modifier.width((cardWidth + 6).dp).height(columnHeight.dp)) {
        cards.forEachIndexed { index, card ->
            val selected = card.id in selectedIds
            // Raising zIndex with the index draws each later card over the one above it.
            val cardModifier = Modifier
                .offset(x = if (selected) 6.dp else 0.dp, y = (step * index).dp)
                .zIndex(index.toFloat())
            PlayingCard(
                card,
                level,
                cardModifier.clickable { onCardClick(card) },
                selected,
                metrics.card,
                false,
                true,
            )
        }
    }
}
