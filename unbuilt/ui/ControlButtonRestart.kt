/*
 * Captures each argument of one ControlButton call so the button can be redrawn from these values
 * alone, in the Composer-and-Int shape that a recompose scope's update block takes.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

// Runs ControlButton again with the captured arguments when its recompose scope restarts.
internal class ControlButtonRestart(
    private val label: String,
    private val icon: ImageVector,
    private val enabled: Boolean,
    private val containerColor: Color,
    private val contentColor: Color,
    private val modifier: Modifier,
    private val onClick: Function0<Unit>,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // The scope's flags argument is unused; instead the captured changed bits get their lowest
        // bit set and pass through updateChangedFlags before the call.
        ControlButton(
            label,
            icon,
            enabled,
            containerColor,
            contentColor,
            modifier,
            onClick,
            composer,
            updateChangedFlags(changed or 0x1)
        )
    }
}
