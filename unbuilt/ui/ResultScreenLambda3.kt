/*
 * Restart callbacks that Compose keeps so it can re-run ResultScreen or GameTableScreen with the
 * same controller and snapshot. Each invoke ignores its key and calls the screen again with the
 * captured flags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import page.codeberg.lanticy.guandan.net.GameController
import page.codeberg.lanticy.guandan.net.TableSnapshot

internal class ResultScreenLambda3(
    private val controller: GameController,
    private val snapshot: TableSnapshot,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, key: Int) {
        // Setting bit 0 of the changed flags forces the restarted call to recompose instead of
        // skipping.
        ResultScreen(
            controller = controller,
            snapshot = snapshot,
            composer,
            updateChangedFlags(changed or 1),
        )
    }
}

/**
 * Same pattern for the table screen.
 */
internal class GameTableScreenLambda(
    private val controller: GameController,
    private val snapshot: TableSnapshot,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, key: Int) {
        GameTableScreen(
            controller = controller,
            snapshot = snapshot,
            composer,
            updateChangedFlags(changed or 1),
        )
    }
}
