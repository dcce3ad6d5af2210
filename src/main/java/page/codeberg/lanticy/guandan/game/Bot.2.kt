/*
 * Draws the Guandan game table screen: a styled action button, a layout wrapper that hands five
 * panel slots to a subcompose measure policy, and the screen entry point. GameTableScreen holds
 * local UI state in remember and reads the controller's error and reconnect flows as Compose
 * state. It works out the other seats relative to the local player and passes everything to
 * GameTableScreenContent. Two effects reset state: the selection clears when the turn reaches the
 * local player, and the bot bubble clears when the table's combo changes.
 */
package page.codeberg.lanticy.guandan.game

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import page.codeberg.lanticy.guandan.net.GameController
import page.codeberg.lanticy.guandan.net.TableSnapshot
import page.codeberg.lanticy.guandan.ui.GameTableScreenContent
import page.codeberg.lanticy.guandan.ui.GameTableScreenMeasurePolicy
import page.codeberg.lanticy.guandan.ui.LocalTheme
import page.codeberg.lanticy.guandan.ui.TableMetrics

object Bot {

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

    // Lays out the table's panels through one subcompose measure policy.
    @Composable
    fun FittedTable(
        metrics: TableMetrics,
        modifier: Modifier,
        center: @Composable () -> Unit,
        notice: @Composable () -> Unit,
        east: @Composable () -> Unit,
        south: @Composable () -> Unit,
        west: @Composable () -> Unit,
    ) {
        // The policy is rebuilt whenever metrics or any slot lambda changes identity, so a caller
        // that passes new lambda instances gets a new policy on that recomposition.
        val measurePolicy = remember(metrics, center, notice, east, south, west) {
            GameTableScreenMeasurePolicy(
                metrics = metrics,
                center = center,
                notice = notice,
                east = east,
                south = south,
                west = west,
            )
        }
        SubcomposeLayout(
            modifier = modifier,
            measurePolicy = measurePolicy,
        )
    }

    @Composable
    fun GameTableScreen(controller: GameController, snapshot: TableSnapshot) {
        val colors = LocalTheme.current
        // Holds a set of strings that starts empty and is kept across recompositions.
        var selected by remember { mutableStateOf(setOf<String>()) }
        var showRules by remember { mutableStateOf(false) }
        // collectAsState keeps the latest value of each controller flow and recomposes this screen
        // when any of them changes.
        val errorMessage by controller.errorMessage.collectAsState()
        val reconnecting by controller.reconnecting.collectAsState()
        val reconnectFailed by controller.reconnectFailed.collectAsState()
        var dismissedGameOver by remember { mutableStateOf(false) }
        var botBubble by remember { mutableStateOf("") }

        val myIndex = snapshot.youSeat
        // Seats are numbered 0 to 3 and counted onward from youSeat, which must be in that range;
        // for example, youSeat 3 gives east 0, north 1 and west 2.
        val northIndex = (snapshot.youSeat + 2) % 4
        val westIndex = (snapshot.youSeat + 3) % 4
        val eastIndex = (snapshot.youSeat + 1) % 4

        // A new turn starts with an empty selection.
        LaunchedEffect(snapshot.turnSeat) {
            // The selection is kept on other seats' turns and after the local player has passed;
            // the effect runs again only when turnSeat changes, not on every new snapshot.
            if (snapshot.turnSeat == myIndex && !snapshot.youPassed) {
                selected = emptySet()
            }
        }

        // Identifies the combo on the table; a missing first card shows up as "null".
        val currentComboRef = snapshot.currentCombo?.let { combo ->
            val first = combo.cards.firstOrNull()
            "${snapshot.currentComboOwner}|${combo.type}|${combo.primary}|${combo.size}|${first?.id}"
        } ?: "none"

        // Clear the bubble whenever the combo state moves on.
        LaunchedEffect(currentComboRef) {
            // This also runs on first composition, so the bubble is empty at the start.
            botBubble = ""
        }

        // Restarts whenever a new log entry arrives.
        LaunchedEffect(snapshot.log.size) {}

        // The content is placed in a box that fills all the space it is given.
        BoxWithConstraints(Modifier.fillMaxSize()) {
            GameTableScreenContent(
                controller = controller,
                snapshot = snapshot,
                colors = colors,
                selected = selected,
                errorMessage = errorMessage,
                showRules = showRules,
                northIndex = northIndex,
                westIndex = westIndex,
                eastIndex = eastIndex,
                dismissedGameOver = dismissedGameOver,
                botBubble = botBubble,
                reconnecting = reconnecting,
                reconnectFailed = reconnectFailed,
            )
        }
    }
}
