/*
 * Draws a single table seat's badge from a TableSnapshot, with no state of its own. SeatBadge
 * finds the seat's entry in the snapshot, works out whether that seat is taking its turn and which
 * team it is on, and builds a rounded panel. Sizes and emphasis come from the TableMetrics compact
 * and large flags, and colors come from LocalTheme. The lower line shows the finish rank once the
 * seat has one, and otherwise the number of cards in hand.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Memory
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import page.codeberg.lanticy.guandan.R
import page.codeberg.lanticy.guandan.net.GamePhase
import page.codeberg.lanticy.guandan.net.TableSnapshot

/**
 * The badge for one seat at the table: a team pip, the seat name, a bot marker, and either the
 * finish rank or the number of cards left.
 *
 * The seat whose turn it is gets an accent border, and on large screens also a soft accent
 * background. [mini] selects the smaller minimum width.
 */
@Composable
fun SeatBadge(
    snapshot: TableSnapshot,
    seat: Int,
    mini: Boolean,
    metrics: TableMetrics,
    modifier: Modifier = Modifier
) {
    val theme = LocalTheme.current
    // Entries are matched on their seat field, not their position in the list. With no match,
    // p is null: the name renders empty, no bot icon or finish rank appears, and the count
    // reads ×0.
    val p = snapshot.seats.firstOrNull { it.seat == seat }
    // Only the PLAYING phase counts. In any other phase a seat equal to turnSeat gets no
    // accent border, tint or accent name color.
    val isTurn = snapshot.turnSeat == seat && snapshot.phase == GamePhase.PLAYING
    val cards = p?.cardCount ?: 0
    // Even seats get team 0 and odd seats team 1, so seats 0 and 2 share a pip color, as do 1
    // and 3.
    val team = seat % 2
    Column(
        modifier = modifier
            .widthIn(
                min = if (mini) {
                    // With mini set, the minimum width is 72dp on compact metrics and 84dp
                    // otherwise.
                    if (metrics.compact) 72.dp else 84.dp
                } else {
                    // Without mini, the minimum width is 100dp on compact metrics and 120dp
                    // otherwise.
                    if (metrics.compact) 100.dp else 120.dp
                }
            )
            .clip(RoundedCornerShape(12.dp))
            .background(theme.panel, RectangleShape)
            .let {
                // This tint is drawn over the opaque panel color after the clip, so it stays
                // inside the rounded corners. When the seat is not taking its turn, or the
                // screen is not large, the chain passes through unchanged.
                if (isTurn && metrics.large) it.background(
                    theme.accent.copy(alpha = 0.18f),
                    RectangleShape
                ) else it
            }
            .then(
                if (isTurn) {
                    // The border uses the same 12dp rounded shape as the clip, so it follows
                    // the visible outline. The padding comes after it in the chain, so content
                    // sits inside the border and never under it.
                    Modifier.border(
                        if (metrics.large) 3.dp else 2.dp,
                        theme.accent,
                        RoundedCornerShape(12.dp)
                    )
                } else Modifier
            )
            .padding(if (metrics.compact) 5.dp else 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            // Team-color pip so partners read consistently across seats.
            Box(
                Modifier
                    .size(9.dp)
                    .clip(CircleShape)
                    .background(theme.teamColor(team), RectangleShape)
            )
            // When the name is too long, the weight with fill false lets it shrink and
            // ellipsize only as far as the row is squeezed. It never stretches to push the
            // icon aside.
            Text(
                p?.name ?: "",
                color = if (isTurn) theme.accent else theme.text,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f, fill = false) // ellipsize into any layout-squeezed room
            )
            // Marks a seat played by a bot.
            if (p?.isBot == true) {
                // The null contentDescription leaves the icon out of accessibility
                // announcements.
                Icon(
                    Icons.Filled.Memory,
                    contentDescription = null,
                    modifier = Modifier.size(13.dp),
                    tint = theme.text.copy(alpha = 0.6f)
                )
            }
        }
        val finish = p?.finishRank
        if (finish != null) {
            Box(
                Modifier
                    .clip(CircleShape)
                    .background(theme.accent, RectangleShape)
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            ) {
                val ranks = stringArrayResource(R.array.finish_ranks)
                // The rank is clamped to 1..ranks.size and then shifted to a zero-based index.
                // With four entries, rank 2 shows entry 1, rank 0 falls back to entry 0, and
                // rank 9 shows the last entry, 3.
                Text(
                    ranks[finish.coerceIn(1, ranks.size) - 1],
                    color = theme.onAccent,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        } else {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(3.dp)
            ) {
                CardBack(if (metrics.compact) 12 else 16)
                // The escape is the multiplication sign, so seven cards left reads ×7.
                Text(
                    "\u00D7" + cards,
                    color = theme.text.copy(alpha = 0.9f),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}
