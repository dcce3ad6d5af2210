/*
 * Keeps one Bot.HandControls_5Azxhi0 call ready to rerun: the snapshot, metrics, hand height,
 * selection, message, five callbacks, enabled flag and modifier are stored and passed back in
 * their original order.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import page.codeberg.lanticy.guandan.game.Bot
import page.codeberg.lanticy.guandan.net.TableSnapshot

class HandControlsLambda(
    val snapshot: TableSnapshot,
    val metrics: TableMetrics,
    val handHeight: Float,
    val selected: Set<Int>,
    val message: String,
    val onToggle: (Int) -> Unit,
    val onPlay: () -> Unit,
    val onPass: () -> Unit,
    val onHint: () -> Unit,
    val onClear: () -> Unit,
    val enabled: Boolean,
    val modifier: Modifier,
    val changed: Int,
    val changed1: Int,
    val defaults: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override operator fun invoke(composer: ComposerImpl, ignored: Int) {
        // There are two changed masks because of the long argument list; only the first gets bit 0
        // set, the second goes through updateChangedFlags as stored, and defaults is not touched.
        Bot.HandControls_5Azxhi0(this.snapshot,
            this.metrics, this.handHeight, this.selected,
            this.message, this.onToggle, this.onPlay,
            this.onPass, this.onHint, this.onClear,
            this.enabled, this.modifier, composer,
            AnchoredGroupPath.updateChangedFlags(this.changed or 0b0001),
            AnchoredGroupPath.updateChangedFlags(this.changed1),
            this.defaults)
    }
}
