/*
 * Replays one Bot.CenterTable call with the saved snapshot, metrics and compact flag.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import page.codeberg.lanticy.guandan.game.Bot
import page.codeberg.lanticy.guandan.net.TableSnapshot

class CenterTableLambda(
    val changed: Int,
    val defaults: Int,
    val snapshot: TableSnapshot,
    val metrics: TableMetrics,
    val compact: Boolean,
) : Function2<ComposerImpl, Int, Unit> {
    override operator fun invoke(composer: ComposerImpl, ignored: Int) {
        // The fields are declared in a different order from the call; only the order of the
        // arguments here matters.
        Bot.CenterTable(this.snapshot, this.metrics, this.compact, composer,
            AnchoredGroupPath.updateChangedFlags(this.changed or 0b0001), this.defaults)
    }
}
