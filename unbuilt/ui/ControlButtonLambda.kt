/*
 * Captures every argument of one Bot.ControlButton_vRFhKjU call so the button can be rerun later
 * with a fresh composer, keeping the label, icon, colors, metrics, modifier and click handler
 * exactly as first given.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import page.codeberg.lanticy.guandan.game.Bot

class ControlButtonLambda(
    val label: String,
    val icon: ImageVector,
    val enabled: Boolean,
    val containerColor: Long,
    val contentColor: Long,
    val metrics: TableMetrics,
    val modifier: Modifier,
    val onClick: () -> Unit,
    val changed: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override operator fun invoke(composer: ComposerImpl, ignored: Int) {
        // The Int passed to invoke is ignored; the saved changed mask is ORed with 1 and sent
        // through updateChangedFlags, so the rerun never reuses the caller's current flags.
        Bot.ControlButton_vRFhKjU(this.label, this.icon, this.enabled, this.containerColor, this.contentColor,
            this.metrics, this.modifier, this.onClick,
            composer,
            AnchoredGroupPath.updateChangedFlags(this.changed or 0b0001))
    }
}
