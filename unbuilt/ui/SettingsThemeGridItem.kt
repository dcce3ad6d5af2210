/*
 * Renders one theme grid cell: the theme at the index is marked selected when its id matches the
 * current theme. ThemeCard gets a remembered click handler that makes that theme current and saves
 * its id under themeId.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer

internal class SettingsThemeGridItem(
    private val `$items`: List<AppTheme>,
    private val `$themes`: ThemeController,
) : Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        LazyVerticalGrid: LazyGridItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        if (changed and 6 == 0) {
            // Bits 1-2 describe the scope argument and bits 4-5 the index. A value of 4 or 32
            // means changed and 2 or 16 means unchanged, and these are filled in only when the
            // caller left them unknown.
            dirty = dirty or (if (composer.changed(LazyVerticalGrid)) 4 else 2)
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skip when neither the scope nor the index changed.
        if (dirty and 0x93 == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val t: AppTheme = `$items`.get(index)
        composer.startReplaceGroup(140386220)
        val selected: Boolean = t.id == `$themes`.current.id
        composer.startReplaceGroup(-688206244)
        // The handler is rebuilt only when the controller instance or the theme changes, or when
        // nothing is stored yet.
        val invalid = composer.changedInstance(`$themes`) or composer.changed(t)
        var remembered = composer.rememberedValue()
        if (invalid || remembered === Composer.Empty) {
            remembered = {
                `$themes`.current = t
                `$themes`.prefs.edit().putString("themeId", t.id).apply()
            }
            composer.updateRememberedValue(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val onClick: () -> Unit = remembered as () -> Unit
        composer.endReplaceGroup()
        ThemeCard(
            t = t,
            selected = selected,
            onClick = onClick,
            composer,
            0,
        )
        composer.endReplaceGroup()
    }
}
