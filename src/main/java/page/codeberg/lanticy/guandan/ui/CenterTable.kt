/*
 * Composables for the card table: an accent action button, a card back, the table centre, and a
 * combo renderer. CenterTable reads a TableSnapshot and TableMetrics. When a combo is on the
 * table, it passes the cards to ComboCards. ComboCards sorts them and either hands them to
 * CardGroup at a fitted width or falls back to an overlapping, horizontally scrolling row of
 * ClickableCard. Colours come from LocalTheme, except for the card back's fixed gradient.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import page.codeberg.lanticy.guandan.R
import page.codeberg.lanticy.guandan.model.Card
import page.codeberg.lanticy.guandan.net.TableSnapshot

/** Solid accent pill button used for table actions. */
@Composable
fun BigButton(s: String, onClick: () -> Unit) {
    val t = LocalTheme.current
    // The button is capped at 380dp wide. Clip comes before background and clickable, so both the
    // fill and the touch ripple follow the rounded corners.
    Box(
        Modifier.widthIn(max = 380.dp).fillMaxWidth().clip(RoundedCornerShape(14.dp))
            .background(t.accent).clickable { onClick() }.padding(vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            s,
            color = t.onAccent,
            fontWeight = FontWeight.Bold,
            fontSize = 16.sp
        )
    }
}




/** Card back, a neutral two-tone (not themed) so it reads the same in every
 *  theme. */
@Composable
fun CardBack(w: Int, modifier: Modifier = Modifier) {
    // Height is derived from width at a 1.42 ratio, so w = 40 gives a 40 by 56.8dp card.
    val h = (w.toFloat() * 1.42f)
    Box(
        modifier
            .size(w.dp, h.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color(0xFF334C99),
                        Color(0xFF1A2666)
                    )
                )
            )
            .border(1.dp, Color.White.copy(.4f), RoundedCornerShape(4.dp))
    )
}






/** Centre of the table: the last played combo, or an arrow + who leads. */
@Composable
fun CenterTable(s: TableSnapshot, m: TableMetrics, fillHeight: Boolean = false) {
    val t = LocalTheme.current
    // Tight only applies to a compact layout whose hand is not at the side. It shrinks the padding
    // and spacer and hides the arrow.
    val tight = m.compact && !m.sideHand
    Column(
        Modifier.fillMaxWidth()
            .let { if (fillHeight) it.fillMaxHeight() else it.heightIn(min = m.tableMinHeight.dp) }
            .clip(RoundedCornerShape(16.dp)).background(t.felt.copy(alpha = 0.6f))
            .padding(if (tight) 6.dp else 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center
    ) {
        val combo = s.currentCombo
        if (combo != null) {
            // If no seat matches the combo owner, the name falls back to an empty string rather
            // than failing.
            val playerName = s.seats.firstOrNull { it.seat == s.currentComboOwner }?.name.orEmpty()
            Text(
                stringResource(R.string.table_played, playerName, stringResource(combo.type.nameRes)),
                color = t.text.copy(alpha = .85f),
                fontSize = 12.sp
            )

            Spacer(Modifier.size(if (tight) 3.dp else 8.dp))
            // m.playedCard is only an upper bound; ComboCards may draw the cards narrower to fit
            // the width.
            ComboCards(combo.cards, s.level, m.playedCard)

        } else {

            // In tight layouts the arrow is dropped to save height, so only the leader text
            // remains.
            if (!tight) Icon(
                Icons.Filled.ArrowDownward,
                null,
                tint = t.text.copy(alpha = .5f),
                modifier = Modifier.size(34.dp)
            )
val leaderSeat = s.leaderSeat
            val leaderName = s.seats.firstOrNull { it.seat == leaderSeat }?.name.orEmpty()
            // When the leader is the local player, a separate string without a name is shown.
            Text(
                if (leaderSeat == s.youSeat) stringResource(R.string.table_you_lead_new)
                else stringResource(R.string.table_leads, leaderName),
                color = t.text.copy(alpha = .7f),
                fontSize = 12.sp,

                )
        }
    }
}

/**
 * Renders a combo as a naturally-sized, centred group that always fits: it
 * fills the available width and shrinks to it (≥ 22dp) rather than each card's
 * full slot. When that would over-shrink an unusually wide combo, each card
 * instead keeps a fixed [cardW] and the group scrolls horizontally.
 */
private const val CARD_OVERLAP = 0.30f

@Composable
fun ComboCards(cards: List<Card>, level: Int, cardW: Float) {
    // Sorted by rank at the current level, then by a secondary card key.
    val sorted = cards.sortedWith(compareBy<Card>({ it.sortRank(level) }, { it.suit }))
    // n - 1 is the number of cards that overlap the previous one in the width calculation below.
    val n = sorted.size
    BoxWithConstraints(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        val minW = 22f
        val avail = maxWidth.value
        // Fill to fit, but a card can't be narrower than minW; if honouring that
        // overruns, keep cardW per card and let the row scroll instead.
        val w = (avail / (1f + 0.30f * (n - 1))).coerceAtMost(cardW)
        // The width divides the available space as one full card plus 0.30 of a card for each
        // extra card, capped at cardW. For example, avail 300 with n = 5 gives 300 / 2.2 ≈ 136,
        // which is then capped to cardW. Avail 100 with n = 20 gives 100 / 6.7 ≈ 14.9, below 22,
        // so the scrolling row is used.
        if (w >= minW) ComboCardsContent(w, n, level, sorted)(this)
        else Row(Modifier.horizontalScroll(rememberScrollState())) {
            // Each card after the first is pulled left by cardW × CARD_OVERLAP through negative
            // start padding, so the cards overlap.
            sorted.forEachIndexed { i, c ->
                PlayingCard(
                    c, level, size = cardW.toInt(),
                    modifier = Modifier.padding(start = if (i == 0) 0.dp else (-cardW * CARD_OVERLAP).dp)
                )
            }
        }
    }
}
