/*
 * Reruns Bot.SeatBadge for one saved seat number, reusing the snapshot, highlight flag, metrics
 * and modifier.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import page.codeberg.lanticy.guandan.game.Bot
import page.codeberg.lanticy.guandan.net.TableSnapshot

class SeatBadgeLambda(
    val snapshot: TableSnapshot,
    val seat: Int,
    val highlighted: Boolean,
    val metrics: TableMetrics,
    val modifier: Modifier,
    val changed: Int,
    val defaults: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override operator fun invoke(composer: ComposerImpl, ignored: Int) {
        // The stored changed mask is ORed with 1 first; defaults is passed as given.
        Bot.SeatBadge(this.snapshot,
            this.seat, this.highlighted, this.metrics,
            this.modifier, composer, AnchoredGroupPath.updateChangedFlags(this.changed or 0b0001),
            this.defaults)
    }
}
