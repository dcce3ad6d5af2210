/*
 * Checks that a saved deal outlives the activity. A first activity hosts a room, starts a deal and
 * waits for the host's turn. It then waits until SessionStore's file holds that same turn and
 * destroys the activity. A second activity must offer resume on the menu. After the click, the new
 * controller's snapshot must match the saved hand, turn, team levels, level and card counts. The
 * test then opens and closes the log dialog from the top bar.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import page.codeberg.lanticy.guandan.net.SavedSession
import page.codeberg.lanticy.guandan.net.SessionStore

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResumeTest {
    @Test
    fun aSavedDealIsResumedFromTheMenuAfterTheActivityIsRecreated() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        val host = ViewModelProvider(first.get())[GameController::class.java]
        // No other player joins before the deal starts.
        host.createRoom()
        host.startGame()
        // The snapshot is taken on the host's turn so the resumed deal can be compared at the same
        // point.
        waitFor("host's turn") { host.snapshot.value?.isYourTurn == true }
        val before = host.snapshot.value!!
        // the save is written just after the snapshot; it is read once it is whole
        val store = SessionStore(first.get().application)
        // runCatching turns a failed read or decode of a part-written file into false, so polling
        // goes on; matching the turn ties the save to the captured snapshot.
        waitFor("deal saved") { runCatching { store.json.decodeFromString(SavedSession.serializer(), store.file.readText()).state.turn == before.turnSeat }.getOrDefault(false) }
        // The whole lifecycle is torn down, so the second activity gets a new controller.
        first.pause().stop().destroy()

        val restarted = Robolectric.buildActivity(MainActivity::class.java).setup()
        val second = restarted.get()
        val screen = Screen(second)
        waitFor("resume offered") { screen.has(get(R.string.menu_resume)) }
        screen.click(get(R.string.menu_resume))
        val resumed = ViewModelProvider(second)[GameController::class.java]
        // The resumed controller must again be at the host's turn with the table shown.
        waitFor("deal resumed") { resumed.snapshot.value?.isYourTurn == true && screen.has(get(R.string.btn_hint)) }
        val after = resumed.snapshot.value!!
        assertEquals(before.hand, after.hand)
        assertEquals(before.turnSeat, after.turnSeat)
        assertEquals(before.teamLevels, after.teamLevels)
        assertEquals(before.level, after.level)
        // Card counts are compared seat by seat.
        assertEquals(before.seats.map { it.cardCount }, after.seats.map { it.cardCount })

        // the log dialog from the top bar lists the whole log, not just its newest line
        val opening = after.log.first()
        assertFalse(screen.has(opening))
        screen.click(get(R.string.cd_log))
        // The dialog shows both the opening entry and the restored marker.
        assertTrue(screen.has(opening) && screen.has(get(R.string.log_restored)))
        screen.click(get(R.string.cd_close))
        assertFalse(screen.has(opening))
        // The game is left before teardown.
        resumed.leaveToMenu()
        restarted.pause().stop().destroy()
        // runs what the destroy handed to Compose's dispatcher, which the next test shares
        ShadowLooper.idleMainLooper()
    }
}
