/*
 * Draws the Guandan game table screen: a styled action button, a layout wrapper that hands five
 * panel slots to FittedTableMeasurePolicy, and the screen entry point. GameTableScreen holds the
 * selection, log flag, bomb flash and label in MutableState holders, copies the controller's error
 * and reconnect flows into holders of its own, works out the other seats relative to the local
 * player and passes everything to GameTableScreenBoxContent. Its effects play the combo and bomb
 * banner on a new combo, react to a turn change and play the pass sound on a new log entry.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import page.codeberg.lanticy.guandan.model.Card
import page.codeberg.lanticy.guandan.net.GameController
import page.codeberg.lanticy.guandan.net.TableSnapshot


/**
 * Draws a one-line icon-and-label button whose size depends on the metrics flags; when enabled
 * is false, taps are ignored but the background and content colors stay exactly as passed in.
 */
@Composable
fun ControlButton(
    text: String,
    icon: ImageVector,
    enabled: Boolean,
    backgroundColor: Color,
    contentColor: Color,
    metrics: TableMetrics,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val buttonShape = RoundedCornerShape(12.dp)
    // Compact metrics without sideHand pick the smaller style: 7.dp padding, a 14.dp icon and
    // 12.sp text, instead of 12.dp, 16.dp and 14.sp.
    val compactLandscapeActions = metrics.compact && !metrics.sideHand
    val verticalPadding = if (compactLandscapeActions) 7.dp else 12.dp
    // The 56.dp minimum height applies only when large is set and the compact-without-sideHand
    // case does not hold; for example, large with compact true and sideHand false gives 0.dp.
    val minHeight = if (!metrics.large || (metrics.compact && !metrics.sideHand)) 0.dp else 56.dp

    // Clipping comes before the background so the fill keeps the rounded corners, and
    // clickable comes before padding so the padded area also takes taps.
    Row(
        modifier = modifier
            .heightIn(min = minHeight)
            .clip(buttonShape)
            .background(backgroundColor, RectangleShape)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(vertical = verticalPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(if (compactLandscapeActions) 14.dp else 16.dp),
            tint = contentColor,
        )
        Spacer(Modifier.size(4.dp))
        Text(
            text = text,
            color = contentColor,
            fontSize = if (compactLandscapeActions) 12.sp else 14.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
        )
    }
}

// Lays out the action bar, the seats and center table, and the hand through FittedTableMeasurePolicy;
// west and east are only measured as probes for the least height of the middle.
@Composable
fun FittedTable(
    metrics: TableMetrics,
    modifier: Modifier,
    actionBar: @Composable () -> Unit,
    north: @Composable () -> Unit,
    west: @Composable () -> Unit,
    east: @Composable () -> Unit,
    southEast: @Composable (Dp) -> Unit,
) {
    // The action bar may emit several rows, so one column holds them as a single slot.
    val header: @Composable () -> Unit = { Column(Modifier.fillMaxWidth()) { actionBar() } }
    val measure = remember(metrics, actionBar, north, west, east, southEast) {
        FittedTableMeasurePolicy(metrics, header, southEast, west, east, north)
    }
    SubcomposeLayout(modifier = modifier) { constraints -> measure(this, constraints) }
}

@Composable
fun GameTableScreen(controller: GameController, snapshot: TableSnapshot) {
    val selectedState = remember { mutableStateOf(setOf<Card>()) }
    val errorState: MutableState<String?> = remember { mutableStateOf(null) }
    val showLogState = remember { mutableStateOf(false) }
    val bombFlashState = remember { mutableStateOf(false) }
    val bombLabelState = remember { mutableStateOf("") }
    val reconnectingState = remember { mutableStateOf(false) }
    val reconnectFailedState = remember { mutableStateOf(false) }
    LaunchedEffect(controller) { controller.errorMessage.collect { errorState.value = it } }
    LaunchedEffect(controller) { controller.reconnecting.collect { reconnectingState.value = it } }
    LaunchedEffect(controller) { controller.reconnectFailed.collect { reconnectFailedState.value = it } }

    // Seats are counted onward from youSeat; for example, youSeat 3 gives right 0, partner 1 and
    // left 2.
    val partner = (snapshot.youSeat + 2) % 4
    val left = (snapshot.youSeat + 3) % 4
    val right = (snapshot.youSeat + 1) % 4

    LaunchedEffect(snapshot.currentCombo) {
        GameTableBombEffect(snapshot, bombLabelState, bombFlashState)()
    }
    LaunchedEffect(snapshot.turnSeat) { onTurnChanged(snapshot, snapshot.youSeat, selectedState) }
    LaunchedEffect(snapshot.log.size) { playPassSound(snapshot) }

    BoxWithConstraints(Modifier.fillMaxSize()) {
        GameTableScreenBoxContent(
            controller, snapshot, LocalTheme.current, selectedState, errorState, showLogState,
            partner, left, right, bombFlashState, bombLabelState, reconnectingState,
            reconnectFailedState,
        )
    }
}
