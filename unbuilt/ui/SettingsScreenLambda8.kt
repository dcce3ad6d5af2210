/*
 * Lets Compose restart a MiniCard with its captured title and colour value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color

internal class SettingsScreenLambda8(
    private val `$title`: String,
    private val `$value`: Color,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, key: Int) {
        // The or 1 marks the restart as forced, so the card body runs instead of being skipped.
        MiniCard(
            title = `$title`,
            value = `$value`,
            composer,
            updateChangedFlags(changed or 1),
        )
    }
}
