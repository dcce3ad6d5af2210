/*
 * Places three measured children in a single column at x = 0, each one starting where the one
 * above it ends.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.ui.layout.Placeable

class StackedPlacement(
    val top: Placeable,
    val middle: Placeable,
    val bottom: Placeable,
) : (Placeable.PlacementScope) -> Unit {
    override operator fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            top.place(0, 0)
            // Running y offset: a 100 px top and a 300 px middle put the bottom at 400.
            var y = top.height
            middle.place(0, y)
            y += middle.height
            bottom.place(0, y)
        }
    }
}
