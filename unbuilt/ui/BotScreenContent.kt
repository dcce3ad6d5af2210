/*
 * Acts as a recomposition callback that calls one of three Bot screens: the lobby, the main menu
 * or the settings screen. classId picks the screen and also decides whether target is cast to a
 * GameController or to a () -> Unit callback.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import page.codeberg.lanticy.guandan.game.Bot
import page.codeberg.lanticy.guandan.net.GameController

class BotScreenContent(
    private val flags: Int,
    private val classId: Int,
    private val target: Any,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val composerImpl = composer as ComposerImpl
        return when (classId) {
            0 -> {
                // Every branch sets bit 1 of the stored flags before passing them through
                // updateChangedFlags. The changed argument is never read.
                val changedFlags = AnchoredGroupPath.updateChangedFlags(flags or 1)
                Bot.LobbyScreen(target as GameController, composerImpl, changedFlags)
                Unit
            }
            1 -> {
                val changedFlags = AnchoredGroupPath.updateChangedFlags(flags or 1)
                Bot.MainMenuScreen(target as GameController, composerImpl, changedFlags)
                Unit
            }
            else -> {
                val changedFlags = AnchoredGroupPath.updateChangedFlags(flags or 1)
                Bot.SettingsScreen(target as () -> Unit, composerImpl, changedFlags)
                Unit
            }
        }
    }
}
