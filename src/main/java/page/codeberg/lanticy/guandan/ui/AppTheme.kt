/*
 * Defines five fixed colour palettes, each pairing a string key and a name resource with
 * background, felt, accent, team and text colours. The companion builds every palette from
 * fractional RGB values and exposes them as one list for callers to choose from. A theme is an
 * immutable value; the background brush and the seat-to-team colour are derived from its fields
 * whenever they are asked for. The dark flag is false only for ivory, the one palette that uses
 * dark text on a light background.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import page.codeberg.lanticy.guandan.R

/**
 * As a data class, two themes with identical fields compare equal, and copy() can derive a variant
 * without touching the shared list.
 */
data class AppTheme(
    @JvmField val id: String,
    @StringRes val nameRes: Int,
    val dark: Boolean,
    val bgTop: Color,
    val bgBottom: Color,
    val felt: Color,
    val accent: Color,
    val onAccent: Color,
    val team0: Color,
    val team1: Color,
    val text: Color,
    val panel: Color,
) {
    /**
     * A new brush is built on each read. It runs from bgTop at the top to bgBottom at the bottom
     * of whatever area it fills.
     */
    val gradient: Brush
        get() = Brush.verticalGradient(listOf(bgTop, bgBottom))

    // Seats alternate between the two teams.
    fun teamColor(seat: Int): Color = if (seat % 2 == 0) team0 else team1

    companion object {
        private val white = Color.White
        private val black = Color.Black

        /**
         * Each component is a 0.0–1.0 fraction and alpha stays opaque. For example, rgb(0.05,
         * 0.25, 0.16) is about 13, 64 and 41 on a 0–255 scale.
         */
        private fun rgb(r: Double, g: Double, b: Double): Color =
            Color(r.toFloat(), g.toFloat(), b.toFloat())

        /**
         * The ids are all distinct. Panels are translucent black so they darken whatever lies
         * beneath them: ivory uses alpha 0.06, while the dark themes use 0.25 to 0.3.
         */
        val all = listOf(
            AppTheme(
                "emerald", R.string.theme_emerald, true,
                bgTop = rgb(0.05, 0.25, 0.16),
                bgBottom = rgb(0.03, 0.14, 0.10),
                felt = rgb(0.09, 0.30, 0.20),
                accent = rgb(0.92, 0.78, 0.36),
                onAccent = black,
                team0 = rgb(0.35, 0.62, 0.95),
                team1 = rgb(0.95, 0.55, 0.45),
                text = white,
                panel = black.copy(alpha = 0.25f),
            ),
            AppTheme(
                "midnight", R.string.theme_midnight, true,
                bgTop = rgb(0.10, 0.13, 0.24),
                bgBottom = rgb(0.03, 0.04, 0.10),
                felt = rgb(0.13, 0.17, 0.32),
                accent = rgb(0.42, 0.82, 0.96),
                onAccent = black,
                team0 = rgb(0.45, 0.72, 1.0),
                team1 = rgb(1.0, 0.62, 0.50),
                text = white,
                panel = black.copy(alpha = 0.3f),
            ),
            AppTheme(
                "violet", R.string.theme_violet, true,
                bgTop = rgb(0.19, 0.09, 0.30),
                bgBottom = rgb(0.08, 0.03, 0.15),
                felt = rgb(0.26, 0.14, 0.38),
                accent = rgb(0.98, 0.76, 0.46),
                onAccent = black,
                team0 = rgb(0.62, 0.62, 1.0),
                team1 = rgb(1.0, 0.56, 0.78),
                text = white,
                panel = black.copy(alpha = 0.28f),
            ),
            AppTheme(
                "crimson", R.string.theme_crimson, true,
                bgTop = rgb(0.28, 0.06, 0.09),
                bgBottom = rgb(0.13, 0.03, 0.04),
                felt = rgb(0.37, 0.10, 0.13),
                accent = rgb(0.96, 0.83, 0.46),
                onAccent = black,
                team0 = rgb(0.55, 0.78, 1.0),
                team1 = rgb(0.99, 0.72, 0.33),
                text = white,
                panel = black.copy(alpha = 0.28f),
            ),
            AppTheme(
                "ivory", R.string.theme_ivory, false,
                bgTop = rgb(0.97, 0.96, 0.92),
                bgBottom = rgb(0.89, 0.88, 0.82),
                felt = rgb(0.82, 0.87, 0.80),
                accent = rgb(0.85, 0.52, 0.18),
                onAccent = white,
                team0 = rgb(0.18, 0.44, 0.85),
                team1 = rgb(0.83, 0.32, 0.28),
                text = rgb(0.12, 0.12, 0.14),
                panel = black.copy(alpha = 0.06f),
            ),
        )
    }
}
