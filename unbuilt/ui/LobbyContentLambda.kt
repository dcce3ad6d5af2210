/*
 * Shows LobbyScreen for classId 0 and MainMenuScreen for any other id, passing the composer and
 * the stored changed value with bit 0b0001 set through updateChangedFlags.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import page.codeberg.lanticy.guandan.net.GameController

internal class LobbyContentLambda(
    private val controller: GameController,
    private val changed: Int,
    private val classId: Int,
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, composerChanged: Int) {
        when (classId) {
            0 -> LobbyScreen(controller, composer, updateChangedFlags(changed or 0b0001))
            else -> MainMenuScreen(controller, composer, updateChangedFlags(changed or 0b0001))
        }
    }
}
