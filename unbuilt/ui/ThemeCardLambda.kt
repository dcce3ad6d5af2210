/*
 * Wraps Bot.ThemeCard in an object whose invoke passes along the stored theme, selected flag and
 * click handler, so it can be called like a composable lambda.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.Composable
import page.codeberg.lanticy.guandan.game.Bot

/** Renders a ThemeCard for the captured theme, selection state and click handler. */
class ThemeCardLambda(
    private val theme: AppTheme,
    private val selected: Boolean,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() = Bot.ThemeCard(theme, selected, onClick)
}
