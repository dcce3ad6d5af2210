/*
 * Calls a wrapped composable lambda directly, passing the current composer and a changed-flags
 * argument by hand, and picks the call shape and wrapper from the variant id.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// One probe class serves several variants; classId selects how the wrapped content is called.
class FittedTableSeatProbe(private val seatProbe: ComposableLambda, private val classId: Int) {
    @Composable
    operator fun invoke() {
        when(classId) {
        0 -> {
                // Variants 0, 1 and any unknown id all make the same bare call with flags 0.
                seatProbe(currentComposer, 0)
        }
        1 -> {
                seatProbe(currentComposer, 0)
        }
        2 -> {
                // This variant takes a width argument; the probe measures with zero.
                seatProbe(Dp(0f), currentComposer, 6)
        }
        3 -> {
                // Variant 3 places the content in a full-width Column aligned to the top and
                // start.
                Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    seatProbe(currentComposer, 0)
                }
        }
        else -> {
                seatProbe(currentComposer, 0)
        }
        }
    }
}
