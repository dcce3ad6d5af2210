package page.codeberg.lanticy.guandan.ui

import kotlinx.coroutines.CoroutineScope
import page.codeberg.lanticy.guandan.net.GameController

internal class MainMenuRefresh(private val controller: GameController) {
    /**
     * Effect body of the main menu: refreshes the saved-session state.
     */
    suspend fun CoroutineScope.refreshSession() {
        // Returns nothing to the effect. All of the work is done by the controller.
        controller.refreshSavedSession()
    }
}
