/*
 * Lays out the game table inside a size-constrained box. It derives layout flags from the
 * available height and width, the card size mode and the system font scale, builds callbacks that
 * call the controller and clear the card selection, and hands them with the caller's state holders
 * to GameTableScreenContent. Overlays are stacked on the table in drawing order: the bomb flash,
 * the reconnecting pill, the host-lost dialog and the log dialog, each shown while its flag is
 * true. The caller owns every MutableState, and this composable itself writes only the selection
 * and the log flag.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import page.codeberg.lanticy.guandan.R
import page.codeberg.lanticy.guandan.model.Card
import page.codeberg.lanticy.guandan.net.GameController
import page.codeberg.lanticy.guandan.net.TableSnapshot

@Composable
fun BoxWithConstraintsScope.GameTableScreenBoxContent(
    controller: GameController,
    snapshot: TableSnapshot,
    theme: AppTheme,
    selectedState: MutableState<Set<Card>>,
    errorState: MutableState<String?>,
    showLogState: MutableState<Boolean>,
    partner: Int,
    left: Int,
    right: Int,
    bombFlashState: MutableState<Boolean>,
    bombLabelState: MutableState<String>,
    reconnectingState: MutableState<Boolean>,
    reconnectFailedState: MutableState<Boolean>,
) {
    // These delegates read and write the caller's holders, so clearing the selection here also
    // clears it for GameTableScreenContent, which gets the same selectedState.
    var selected by selectedState
    var showLog by showLogState
    val bombFlash by bombFlashState
    val bombLabel by bombLabelState
    val recon by reconnectingState
    val reconnectFailed by reconnectFailedState

    // 卡片尺寸：AUTO 按系统字号缩放（≥1.29 视为大字号）；STANDARD 不放大；LARGE 强制放大。
    val szMode: CardSizeMode = LocalCardSizeController.current.mode
    // In AUTO, a font scale of 1.3 gives big = true, while 1.15 gives false.
    val big: Boolean = when (szMode) {
        CardSizeMode.LARGE -> true
        CardSizeMode.STANDARD -> false
        CardSizeMode.AUTO -> (LocalConfiguration.current.fontScale >= 1.29f)
    }
    val h: Dp = maxHeight
    // Height below 460dp counts as compact. The rail layout needs compact plus a width of at least
    // 520dp: 800x400 gives compact and rail, while 480x400 gives compact without rail.
    val compact: Boolean = (h < 460.dp)
    val rail = compact && (maxWidth >= 520.dp)
    val tableMetrics = TableMetrics(compact, big, rail)

    val baseDensity: Density = LocalDensity.current
    // Keyed on controller so the same lambda survives recompositions. The selection is emptied as
    // soon as play returns, whatever the controller does with the cards.
    val onPlay = remember(controller) {
        { cards: Set<Card> ->
            controller.play(cards)
            selected = emptySet()
        }
    }

    // Keyed on snapshot so a new lambda is built for each snapshot. The hint then replaces the
    // selection with a result from the current hand, not an earlier one.
    val onHint = remember(snapshot) {
        { selected = snapshot.hint() }
    }

    // Has no key because it touches only the selection holder, which the delegate always resolves
    // to the same state.
    val onClearSelection = remember {
        { selected = emptySet() }
    }

    // Tapping a card adds it to the selection, or takes it out when it is already picked.
    val onToggle = remember {
        { c: Card -> selected = if (c in selected) selected - c else selected + c }
    }

    // Same shape as onPlay: the pass goes to the controller first, then the selection is dropped.
    val onPass = remember(controller) {
        {
            controller.pass()
            selected = emptySet()
        }
    }

    // 放大模式下按 1.3 倍字号提供密度
    val tableDensity: Density = if (big) Density(baseDensity.density, 1.3f) else baseDensity
    // Only the table content sees the adjusted density. The overlays below are outside this
    // provider and use the outer density.
    CompositionLocalProvider(LocalDensity provides tableDensity) {
        GameTableScreenContent(
            rail, snapshot, controller, tableMetrics, onToggle,
            onHint, onClearSelection,
            onPass, { onPlay(selected) },
            selectedState, errorState, showLogState, big, partner, left, right, theme
        )
    }
    // 炸弹提示：全屏径向渐变上显示牌型文字
    if (bombFlash) Box(Modifier.fillMaxSize().background(Brush.radialGradient(listOf(Color(0xFFFF9800).copy(alpha = 0.55f), Color.Transparent))), contentAlignment = Alignment.Center) {
        // Composed after the table inside the same box, so the gradient and label paint over it.
        Text(bombLabel, color = Color.White, fontWeight = FontWeight.Black, fontSize = 46.sp)
    }
    // 重连中浮层
    if (recon) {
        // align comes from the box scope and pins the pill to the top centre above the table.
        // RoundedCornerShape(50) is a percentage, which makes the ends fully round.
        Row(modifier = Modifier
            .align(Alignment.TopCenter)
            .padding(top = 4.dp)
            .clip(RoundedCornerShape(50))
            .background(theme.accent)
            .padding(horizontal = 14.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(Modifier.size(14.dp), color = theme.onAccent, strokeWidth = 2.dp)
            Text(stringResource(R.string.reconnecting),
                color = theme.onAccent, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }

    // 主机失联：重试或退出
    if (reconnectFailed) Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.55f)), contentAlignment = Alignment.Center) {
        Column(modifier = Modifier
            .widthIn(max = 340.dp)
            .padding(24.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(theme.felt)
            .padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(stringResource(R.string.host_lost_title),
                color = theme.text, fontWeight = FontWeight.Bold,
                fontSize = 18.sp)
            Text(stringResource(R.string.host_lost_body),
                color = theme.text.copy(alpha = 0.7f),
                fontSize = 12.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                // Remembered inside the Row, so these lambdas are recreated only when controller
                // changes while the dialog stays composed.
                val onHostRetry = remember(controller) {
                    { controller.retryReconnect() }
                }

                val onHostExit = remember(controller) {
                    { controller.leave() }
                }
                // Both buttons take weight 1, so they split the row width equally whatever their
                // label lengths.
                Box(modifier = Modifier
                    .weight(1.0f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(theme.accent)
                    .clickable(onClick = onHostRetry)
                    .padding(vertical = 12.dp), contentAlignment = Alignment.Center) {
                    Text(stringResource(R.string.retry),
                        color = theme.onAccent, fontWeight = FontWeight.SemiBold)
                }
                Box(modifier = Modifier
                    .weight(1.0f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(theme.text.copy(alpha = 0.15f))
                    .clickable(onClick = onHostExit)
                    .padding(vertical = 12.dp), contentAlignment = Alignment.Center) {
                    Text(stringResource(R.string.cd_exit),
                        color = theme.text, fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
    // The dismiss callback clears showLog through the delegate. This hides the dialog on the next
    // composition and updates the caller's holder.
    if (showLog) LogDialog(snapshot) { showLog = false }
}
