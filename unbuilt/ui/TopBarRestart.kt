/*
 * Retains the snapshot, game controller and back callback of one TopBar call so a restart can
 * replay it; the controller is only passed through, not used here.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import page.codeberg.lanticy.guandan.net.GameController
import page.codeberg.lanticy.guandan.net.TableSnapshot

// Runs TopBar again with the captured arguments when its recompose scope restarts.
internal class TopBarRestart(
    private val snapshot: TableSnapshot,
    private val controller: GameController,
    private val onBack: Function0<Unit>,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Bit 0x1 is OR-ed into the captured changed value before updateChangedFlags; flags goes
        // unused.
        TopBar(
            snapshot,
            controller,
            onBack,
            composer,
            updateChangedFlags(changed or 0x1)
        )
    }
}
