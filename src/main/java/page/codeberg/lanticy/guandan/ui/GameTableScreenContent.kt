/*
 * Picks one of two table layouts and feeds both from the same state and callbacks. When
 * sideHandLandscape is true, the hand and its controls go to LandscapeSideHand. Otherwise
 * FittedTable is filled with slots for the action bar, the seats, the center table and the hand.
 * Selection, selection error and log visibility live in MutableState holders owned by the caller,
 * so both layouts read and write the same values and they survive a switch between layouts.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import page.codeberg.lanticy.guandan.model.Card
import page.codeberg.lanticy.guandan.net.GameController
import page.codeberg.lanticy.guandan.net.TableSnapshot

/**
 * Reads each holder's value during composition, so a change to selection, error or log visibility
 * recomposes this content. Card, hint, clear, pass and play callbacks are passed through
 * unchanged.
 */
@Composable
internal fun BoxWithConstraintsScope.GameTableScreenContent(
    sideHandLandscape: Boolean,
    snapshot: TableSnapshot,
    controller: GameController,
    metrics: TableMetrics,
    onToggleCard: (Card) -> Unit,
    onHint: () -> Unit,
    onClear: () -> Unit,
    onPass: () -> Unit,
    onPlay: () -> Unit,
    selected: MutableState<Set<Card>>,
    selectionError: MutableState<String?>,
    showActionLog: MutableState<Boolean>,
    roomTableLarge: Boolean,
    displayPartner: Int,
    displayLeft: Int,
    displayRight: Int,
    theme: AppTheme,
) {
    if (sideHandLandscape) {
        // Hand laid out beside the table; the action log is toggled from there.
        val toggleLog = remember {
            { showActionLog.value = !showActionLog.value }
        }
        LandscapeSideHandContent(
            metrics, snapshot, selected.value, selectionError.value, onToggleCard, onHint,
            onClear, onPass, onPlay, controller, toggleLog, displayLeft, displayPartner, displayRight,
        )(this)
    } else {
        // Vertical padding shrinks from 4.dp to 2.dp in compact metrics to leave more height for
        // the table.
        FittedTable(
            metrics = metrics,
            modifier = Modifier.fillMaxSize().padding(
                horizontal = 8.dp,
                vertical = if (metrics.compact) 2.dp else 4.dp
            ),
            actionBar = {
                GameTableControlsContent(
                    metrics, roomTableLarge, snapshot, controller,
                    displayPartner, showActionLog, displayLeft, displayRight,
                )()
            },
            north = {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A large room table on a non-compact screen fills the whole north row with
                    // the center table. In every other case, the left and right seat badges flank
                    // it.
                    if (roomTableLarge && !metrics.compact) {
                        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                            CenterTable(snapshot, metrics)
                        }
                    } else {
                        // The third argument is mini, passed by position here and by name for
                        // the right seat.
                        SeatBadge(snapshot, displayLeft, true, metrics)
                        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                            CenterTable(snapshot, metrics)
                        }
                        SeatBadge(snapshot, displayRight, mini = true, metrics)
                    }
                }
            },
            west = {
                SeatBadge(
                    snapshot,
                    seat = displayLeft,
                    mini = true,
                    metrics = metrics
                )
            },
            east = {
                CenterTable(snapshot, metrics)
            },
            southEast = { handHeight ->
                Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // Compact metrics drop the status line to save height. The status is the
                    // newest log entry, or an empty string when the log is empty, because
                    // lastOrNull gives null and orEmpty turns it into "".
                    if (!metrics.compact) {
                        val status = snapshot.log.lastOrNull().orEmpty()
                        // Drawn at 70% alpha of the theme text color and clipped to a single line
                        // so it never pushes the hand down.
                        Text(
                            status,
                            Modifier.fillMaxWidth().padding(vertical = 2.dp),
                            color = theme.text.copy(.7f),
                            fontSize = 11.sp,
                            maxLines = 1
                        )
                    }
                    // handHeight comes from the FittedTable slot, so HandControls sizes the hand
                    // to the space that layout measured.
                    HandControls(
                        snapshot,
                        metrics,
                        handHeight,
                        selected.value,
                        selectionError.value,
                        onToggleCard,
                        onHint,
                        onClear,
                        onPass,
                        onPlay
                    )
                }
            }
        )
    }
}
