/*
 * Composition locals for the active theme, defaulting to AppTheme.all's first entry; reading
 * LocalThemeController without a provider throws.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.staticCompositionLocalOf

val LocalTheme = staticCompositionLocalOf { AppTheme.all.first() }
val LocalThemeController = staticCompositionLocalOf<ThemeController> { error("no ThemeController") }
