/*
 * Replays one Bot.TopBar call with the saved snapshot, controller, metrics, seat action and menu
 * callback; the stored changed mask gets bit 0 set, and defaults goes through unchanged.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import page.codeberg.lanticy.guandan.game.Bot
import page.codeberg.lanticy.guandan.net.GameController
import page.codeberg.lanticy.guandan.net.TableSnapshot

class TopBarLambda(
    val snapshot: TableSnapshot,
    val controller: GameController,
    val metrics: TableMetrics,
    val seatAction: Function2<*, *, *>,
    val onMenu: () -> Unit,
    val changed: Int,
    val defaults: Int,
) : Function2<ComposerImpl, Int, Unit> {
    /**
     * seatAction is kept star-projected, so this cast checks only that it is a Function2; its
     * argument and result types are not checked here.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(composer: ComposerImpl, ignored: Int) {
        Bot.TopBar(this.snapshot, this.controller, this.metrics,
            this.seatAction as Function2<Any?, Any?, Unit>, this.onMenu, composer,
            AnchoredGroupPath.updateChangedFlags(this.changed or 0b0001), this.defaults)
    }
}
