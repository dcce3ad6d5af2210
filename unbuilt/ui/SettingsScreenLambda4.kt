/*
 * Restart callbacks that Compose invokes to recompose SettingsScreen with its close handler, or
 * CenterTable with its snapshot.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import page.codeberg.lanticy.guandan.net.TableSnapshot

internal class SettingsScreenLambda4(
    private val `$onClose`: Function0<Unit>,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, key: Int) {
        // Captured flags are passed back with bit 0 set, which forces this call to run its body
        // again, and the key is ignored.
        SettingsScreen(
            onClose = `$onClose`,
            composer,
            updateChangedFlags(changed or 1),
        )
    }
}

internal class CenterTableLambda(
    private val `$snapshot`: TableSnapshot,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, key: Int) {
        // Same forced restart.
        CenterTable(
            snapshot = `$snapshot`,
            composer,
            updateChangedFlags(changed or 1),
        )
    }
}
