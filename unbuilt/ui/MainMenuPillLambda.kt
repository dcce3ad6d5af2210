/*
 * Draws a PillButton from the captured text, icon, background and content colours, and passes
 * onClick through unchanged. The composer and the captured changed value with bit 0b0001 set go
 * through updateChangedFlags, not the incoming composerChanged.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal class MainMenuPillLambda(
    private val text: String,
    private val icon: ImageVector,
    private val color: Color,
    private val contentColor: Color,
    private val onClick: () -> Unit,
    private val changed: Int,
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, composerChanged: Int) {
        PillButton(
            text,
            icon,
            color,
            contentColor,
            onClick,
            composer,
            updateChangedFlags(changed or 0b0001),
        )
    }
}
