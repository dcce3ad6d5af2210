/*
 * Draws the table's top controls in one of three layouts, chosen by the compact metric and the
 * large flag. Every layout shows a TopBar whose log action sets the shared showLog state to true.
 * The layouts differ in how the other seats' badges appear. In compact-large mode the partner
 * badge sits inside the TopBar. In large mode three mini badges sit in a row. Otherwise one full
 * partner badge is centred.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import page.codeberg.lanticy.guandan.net.GameController
import page.codeberg.lanticy.guandan.net.TableSnapshot

class GameTableControlsContent(private val metrics: TableMetrics, private val large: Boolean, private val snapshot: TableSnapshot, private val controller: GameController, private val partner: Int, private val showLog: MutableState<Boolean>, private val left: Int, private val right: Int) {
    @Composable
    operator fun invoke() {
        // Compact takes effect only together with large. Compact alone falls through to the last
        // branch.
        if (metrics.compact && large) {
            // remember keeps the same callback instance across recompositions, so TopBar does not
            // get a new lambda each time.
            val onShowLog = remember { { showLog.value = true } }
            TopBar(
                snapshot = snapshot,
                controller = controller,
                metrics = metrics,
                actionBadge = { m ->
                    SeatBadge(snapshot, partner, true, m)
                },
                onShowLogDialog = onShowLog,
            )
        } else if (large) {
            val onShowLog = remember { { showLog.value = true } }
            TopBar(snapshot, controller, metrics, onShowLogDialog = onShowLog)
            // Left, partner and right get equal weight, so each takes one third of the row width.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                SeatBadge(
                    snapshot,
                    left,
                    mini = true,
                    metrics = metrics,
                    modifier = Modifier.weight(1f),
                )
                SeatBadge(
                    snapshot,
                    partner,
                    mini = true,
                    metrics = metrics,
                    modifier = Modifier.weight(1f),
                )
                SeatBadge(
                    snapshot,
                    right,
                    mini = true,
                    metrics = metrics,
                    modifier = Modifier.weight(1f),
                )
            }
        } else {
            // This branch runs whenever large is false, whatever the compact metric says.
            val onShowLog = remember { { showLog.value = true } }
            TopBar(snapshot, controller, metrics, onShowLogDialog = onShowLog)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // Only the partner appears here, as a full-size badge. The left and right seats
                // get no badge in this layout.
                SeatBadge(snapshot, partner, mini = false, metrics = metrics)
            }
        }
    }
}
