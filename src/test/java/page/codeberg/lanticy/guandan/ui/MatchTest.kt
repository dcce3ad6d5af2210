/*
 * Plays one deal against three bots through MainActivity's Compose UI under Robolectric. Screen
 * clicks labels looked up from string resources, while the test reads the GameController it gets
 * through ViewModelProvider to know the turn, the hand and the result. After the result screen it
 * checks the new team levels, moves to the next deal and checks its number and level. At the end
 * it resets the controller and drains the main looper.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import page.codeberg.lanticy.guandan.MainActivity
import page.codeberg.lanticy.guandan.R
import page.codeberg.lanticy.guandan.Screen
import page.codeberg.lanticy.guandan.get
import page.codeberg.lanticy.guandan.waitFor
import page.codeberg.lanticy.guandan.net.GameController
import page.codeberg.lanticy.guandan.net.GamePhase

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MatchTest {
    @Test
    fun aDealAgainstThreeBotsIsPlayedFromTheMenuToTheResultAndTheNextDeal() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = Screen(activity)
        // The controller is only read from; the game is driven through clicks alone.
        val controller = ViewModelProvider(activity)[GameController::class.java]
        screen.click(get(R.string.menu_create))
        waitFor("lobby") { screen.has(get(R.string.lobby_start)) }
        screen.click(get(R.string.lobby_start))
        waitFor("table") { screen.has(get(R.string.btn_hint)) }
        assertEquals(27, controller.snapshot.value!!.hand.size)

        // the player takes the hint on each turn, through the table's buttons, until the deal ends
        waitFor("deal over", 300) {
            val s = controller.snapshot.value!!
            // Clicking waits until the table's play button is on screen, not just for the turn
            // flag.
            if (s.isYourTurn && screen.has(get(R.string.btn_play))) {
                screen.click(get(R.string.btn_hint))
                // An empty hint means no play is suggested, so the player passes; otherwise the
                // hint has picked the cards and play sends them.
                screen.click(get(if (s.hint().isEmpty()) R.string.btn_pass else R.string.btn_play))
            }
            // Any phase other than PLAYING ends the loop.
            s.phase != GamePhase.PLAYING
        }
        waitFor("result screen") { screen.has(get(R.string.result_next)) }
        val result = controller.snapshot.value!!.result!!
        assertEquals(setOf(0, 1, 2, 3), result.finishOrderSeats.toSet())
        // Both teams start at level 2: the winners move above it and the other team stays there.
        assertTrue(result.teamLevelsAfter[result.dealWinningTeam] > 2)
        assertEquals(2, result.teamLevelsAfter[1 - result.dealWinningTeam])

        screen.click(get(R.string.result_next))
        waitFor("next deal") { controller.snapshot.value!!.phase == GamePhase.PLAYING && screen.has(get(R.string.btn_hint)) }
        assertEquals(2, controller.snapshot.value!!.dealNumber)
        // The second deal is played at the level the winning team reached.
        assertEquals(result.teamLevelsAfter[result.dealWinningTeam], controller.snapshot.value!!.level)
        controller.reset()
        // Runs the main-thread tasks that reset posted.
        ShadowLooper.idleMainLooper()
    }
}
