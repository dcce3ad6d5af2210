/*
 * Draws the player's hand panel: a status row, a horizontally scrolling tray of the cards grouped
 * by rank, and four action buttons. It takes the table snapshot and the caller's set of selected
 * cards, and works out a preview combo through Rules. That preview drives both the status text
 * and whether Play is enabled. The composable keeps no game state of its own; taps and button
 * presses only go back through the callbacks, so the caller must update the selection and snapshot
 * before anything changes on screen.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Lightbulb
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import page.codeberg.lanticy.guandan.R
import page.codeberg.lanticy.guandan.game.Rules
import page.codeberg.lanticy.guandan.model.Card
import page.codeberg.lanticy.guandan.model.Combo
import page.codeberg.lanticy.guandan.model.ComboType
import page.codeberg.lanticy.guandan.net.TableSnapshot

@Composable
fun HandControls(
    snapshot: TableSnapshot,
    metrics: TableMetrics,
    handTrayHeight: Dp,
    selection: Set<Card>,
    previewError: String?,
    onToggle: (Card) -> Unit,
    onHint: () -> Unit,
    onClear: () -> Unit,
    onPass: () -> Unit,
    onPlay: () -> Unit,
    handTakesSpace: Boolean = false,
    modifier: Modifier = Modifier,
) {
    val theme = LocalTheme.current
    // The compact layout applies only when the metrics are compact and the hand is not placed at
    // the side; it tightens padding and spacing.
    val compactHand = metrics.compact && !metrics.sideHand
    // This keeps the hand's order and drops any selected card that is not in the hand.
    val selectedCards = snapshot.hand.filter { it in selection }
    // The selection either has to beat the combo on the table or, when leading,
    // is read as its strongest interpretation.
    val currentCombo = snapshot.currentCombo
    // A null preview means either nothing is selected or Rules found no playable combo; the status
    // row below tells these two cases apart by checking selectedCards first.
    val preview: Combo? = if (selectedCards.isEmpty()) {
        null
    } else if (currentCombo != null) {
        Rules.followCombo(selectedCards, currentCombo, snapshot.level)
    } else {
        Rules.strongest(Rules.interpret(snapshot.level, selectedCards))
    }
    // Play needs both the turn and a playable preview, so a valid selection made off-turn still
    // leaves Play disabled.
    val canPlay = snapshot.isYourTurn && preview != null
    val handCount = stringResource(R.string.hand_count, snapshot.hand.size)
    val previewLabel = stringResource(
        R.string.hand_preview,
        stringResource((preview?.type ?: ComboType.SINGLE).nameRes),
    )
    val errorLabel = stringResource(
        if (currentCombo == null) R.string.hand_illegal else R.string.hand_too_small,
    )
    val seats = stringArrayResource(R.array.seats)
    val seatLabel = stringResource(
        R.string.you_are,
        seats[snapshot.youSeat.mod(seats.size)],
    )
    val hintLabel = stringResource(R.string.btn_hint)
    val clearLabel = stringResource(R.string.btn_clear)
    val passLabel = stringResource(R.string.btn_pass)
    val playLabel = stringResource(R.string.btn_play)

    Column(
        modifier = modifier
            .then(if (handTakesSpace) Modifier.fillMaxSize() else Modifier.fillMaxWidth())
            .clip(RoundedCornerShape(16.dp))
            .background(theme.panel, RectangleShape)
            .padding(if (compactHand) 6.dp else 10.dp),
        verticalArrangement = Arrangement.spacedBy(if (compactHand) 3.dp else 6.dp),
    ) {
        // Status text may wrap to two lines only when the hand fills the screen.
        val statusMaxLines = if (handTakesSpace) 2 else 1
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(modifier = Modifier.weight(1f)) {
                // Priority order: an error supplied by the caller, then the card count when
                // nothing is selected, then the preview name, then the local error text.
                if (previewError != null) {
                    Text(
                        previewError,
                        color = Color(0xFFE05555),
                        fontSize = 12.sp,
                        maxLines = statusMaxLines,
                        overflow = TextOverflow.Ellipsis,
                    )
                } else if (selectedCards.isEmpty()) {
                    Text(
                        handCount,
                        color = theme.text.copy(alpha = 0.7f),
                        fontSize = 12.sp,
                        maxLines = statusMaxLines,
                        overflow = TextOverflow.Ellipsis,
                    )
                } else if (preview != null) {
                    Text(
                        previewLabel,
                        color = theme.accent,
                        fontWeight = FontWeight.Bold,
                        fontSize = 12.sp,
                        maxLines = statusMaxLines,
                        overflow = TextOverflow.Ellipsis,
                    )
                } else {
                    Text(
                        errorLabel,
                        color = Color(0xFFE0A055),
                        fontSize = 12.sp,
                        maxLines = statusMaxLines,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            Text(
                seatLabel,
                color = theme.text.copy(alpha = 0.5f),
                fontSize = 11.sp,
                maxLines = 1,
            )
        }
        // When the hand fills the screen, the tray takes the remaining height. Otherwise, a
        // requested height at least as tall as the card height sets a minimum and lets the tray
        // grow. A shorter request fixes the height and clips the cards.
        val trayModifier = if (handTakesSpace) {
            Modifier.weight(1f).clipToBounds()
        } else {
            if (handTrayHeight >= metrics.handHeight.dp) {
                Modifier.heightIn(min = metrics.handHeight.dp)
            } else {
                Modifier.height(handTrayHeight).clipToBounds()
            }
        }
        Row(
            modifier = trayModifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(vertical = 4.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            // Consecutive cards of the same rank form one column.
            val groups = snapshot.hand.fold(mutableListOf<MutableList<Card>>()) { columns, card ->
                val column = columns.lastOrNull()
                if (column != null && column.first().rank == card.rank) {
                    column.add(card)
                } else {
                    columns.add(mutableListOf(card))
                }
                columns
            }
            groups.forEach { cards ->
                RankColumn(cards, snapshot.level, metrics, selection.map { it.id }.toSet(), onToggle)
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(if (compactHand) 6.dp else 10.dp),
        ) {
            // Hint is enabled only on your turn; Clear below depends only on whether something is
            // selected, not on the turn.
            ControlButton(
                hintLabel, Icons.Filled.Lightbulb, snapshot.isYourTurn,
                theme.text.copy(alpha = 0.14f), theme.text, metrics, Modifier.weight(1f), onHint,
            )
            ControlButton(
                clearLabel, Icons.Filled.Replay, selection.isNotEmpty(),
                theme.text.copy(alpha = 0.14f), theme.text, metrics, Modifier.weight(1f), onClear,
            )
            // Pass also needs a combo on the table, so a player who is leading cannot pass.
            ControlButton(
                passLabel, Icons.Filled.Block, snapshot.isYourTurn && currentCombo != null,
                theme.text.copy(alpha = 0.14f), theme.text, metrics, Modifier.weight(1f), onPass,
            )
            // Play is drawn in the accent colours only when it can be pressed; otherwise it uses
            // the same dimmed background as the other buttons.
            ControlButton(
                playLabel, Icons.Filled.Send, canPlay,
                if (canPlay) theme.accent else theme.text.copy(alpha = 0.14f),
                if (canPlay) theme.onAccent else theme.text.copy(alpha = 0.4f), metrics, Modifier.weight(1f), onPlay,
            )
        }
    }
}
