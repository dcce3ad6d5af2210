/*
 * Saves a full Bot.LandscapeSideHand call: the snapshot, controller, metrics, selection and
 * message plus six callbacks, among them sort, so the side hand can be recomposed on its own.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import page.codeberg.lanticy.guandan.game.Bot
import page.codeberg.lanticy.guandan.net.GameController
import page.codeberg.lanticy.guandan.net.TableSnapshot

class LandscapeSideHandLambda(
    val snapshot: TableSnapshot,
    val controller: GameController,
    val metrics: TableMetrics,
    val selected: Set<Int>,
    val message: String,
    val onToggle: (Int) -> Unit,
    val onPlay: () -> Unit,
    val onPass: () -> Unit,
    val onHint: () -> Unit,
    val onClear: () -> Unit,
    val onSort: () -> Unit,
    val changed: Int,
    val changed1: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override operator fun invoke(composer: ComposerImpl, ignored: Int) {
        // The first changed mask gets bit 0 set; the second, which covers the later arguments,
        // goes through updateChangedFlags unchanged.
        Bot.LandscapeSideHand(this.snapshot, this.controller, this.metrics, this.selected, this.message,
            this.onToggle, this.onPlay, this.onPass,
            this.onHint, this.onClear, this.onSort, composer,
            AnchoredGroupPath.updateChangedFlags(this.changed or 0b0001),
            AnchoredGroupPath.updateChangedFlags(this.changed1))
    }
}
