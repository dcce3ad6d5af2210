/*
 * Lets Compose restart a single ThemeCard with the theme, selection state and click handler it was
 * last drawn with.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class SettingsScreenLambda7(
    private val `$t`: AppTheme,
    private val `$selected`: Boolean,
    private val `$onClick`: Function0<Unit>,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, key: Int) {
        // Bit 0 is forced on so the card recomposes even if its inputs look unchanged.
        ThemeCard(
            t = `$t`,
            selected = `$selected`,
            onClick = `$onClick`,
            composer,
            updateChangedFlags(changed or 1),
        )
    }
}
