/*
 * Calls a hand composable with the stored card area, read as dp.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class FittedTableHandPlaceable(private val hand: @Composable (Dp) -> Unit, private val cardArea: Float) {
    @Composable
    operator fun invoke() {
        hand(cardArea.dp)
    }
}
