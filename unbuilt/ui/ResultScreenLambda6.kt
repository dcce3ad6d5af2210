/*
 * Restart callbacks that re-run BigButton with its captured text and click handler, or LogDialog
 * with its snapshot and close handler.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import page.codeberg.lanticy.guandan.net.TableSnapshot

internal class ResultScreenLambda6(
    private val `$onClick`: Function0<Unit>,
    private val `$text`: String,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, key: Int) {
        // The key argument is unused, and changed or 1 sets the force bit so Compose re-runs the
        // button rather than skipping it.
        BigButton(
            text = `$text`,
            onClick = `$onClick`,
            composer,
            updateChangedFlags(changed or 1),
        )
    }
}

internal class LogDialogLambda(
    private val `$onClose`: Function0<Unit>,
    private val `$snapshot`: TableSnapshot,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, key: Int) {
        // Same force bit for the dialog.
        LogDialog(
            snapshot = `$snapshot`,
            onClose = `$onClose`,
            composer,
            updateChangedFlags(changed or 1),
        )
    }
}
