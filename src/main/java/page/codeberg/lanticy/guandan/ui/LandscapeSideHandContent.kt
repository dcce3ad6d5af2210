/*
 * Lays out the landscape table screen as one row with two parts: a flexible left column and a
 * fixed-width hand panel on the right. The left column stacks the top bar, a row of badges for the
 * left, partner and right seats, and the center table. All game data comes from the single
 * TableSnapshot given at construction, and every user action is passed on through the callbacks,
 * so the class keeps no state of its own.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp

import page.codeberg.lanticy.guandan.model.Card
import page.codeberg.lanticy.guandan.net.GameController
import page.codeberg.lanticy.guandan.net.TableSnapshot

class LandscapeSideHandContent(
    private val metrics: TableMetrics,
    private val snapshot: TableSnapshot,
    private val selected: Set<Card>,
    private val error: String?,
    private val onToggle: (Card) -> Unit,
    private val onHint: () -> Unit,
    private val onClear: () -> Unit,
    private val onPass: () -> Unit,
    private val onPlay: () -> Unit,
    private val controller: GameController,
    private val onLog: () -> Unit,
    private val left: Int,
    private val partner: Int,
    private val right: Int,
) {
    /**
     * The scope is used only to read maxWidth. For example, 800 dp gives a 336 dp hand panel,
     * while 500 dp gives 210 dp, which is raised to the 250 dp floor.
     */
    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        // Hand panel takes 42% of the available width, clamped to 250..400 dp
        val cardPanelWidth = (boxScope.maxWidth * 0.42f).coerceIn(250.dp, 400.dp)
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // weight(1f) gives this column whatever width is left after the fixed hand panel and
            // the 8 dp gap.
            Column(modifier = Modifier.weight(1f).fillMaxHeight()) {
                TopBar(snapshot, controller, metrics, onShowLogDialog = onLog)
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each badge gets an equal third of the row, and all three pass the same true
                    // flag.
                    SeatBadge(snapshot, left, true, metrics, Modifier.weight(1f))
                    SeatBadge(snapshot, partner, true, metrics, Modifier.weight(1f))
                    SeatBadge(snapshot, right, true, metrics, Modifier.weight(1f))
                }
                // The box takes the column's height left below the bar and badges, and
                // clipToBounds stops an oversized center table from drawing outside that area.
                Box(
                    modifier = Modifier.weight(1f).fillMaxWidth().clipToBounds(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    CenterTable(snapshot, metrics, true)
                }
            }
            // The panel's width is the clamped value computed above. HandControls receives
            // metrics.handHeight as well as fillMaxHeight, together with every action callback.
            HandControls(
                snapshot = snapshot,
                metrics = metrics,
                handTrayHeight = metrics.handHeight.dp,
                selection = selected,
                previewError = error,
                onToggle = onToggle,
                onHint = onHint,
                onClear = onClear,
                onPass = onPass,
                onPlay = onPlay,
                handTakesSpace = true,
                modifier = Modifier.width(cardPanelWidth).fillMaxHeight(),
            )
        }
    }
}
