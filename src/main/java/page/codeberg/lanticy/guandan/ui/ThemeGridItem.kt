/*
 * Shows the theme at the given index as a card, selected when its id equals the controller's
 * current id. A click sets the controller's theme, which saves the id under "themeId" with apply,
 * which writes in the background.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/** A theme card in the settings grid; clicking it applies and saves that theme. */
class ThemeGridItem(
    private val themes: List<AppTheme>,
    private val controller: ThemeController,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val t = themes[index]
        val selected = t.id == controller.current.id
        ThemeCard(t, selected) {
            controller.current = t
        }
    }
}
