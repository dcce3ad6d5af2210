/*
 * Launches MainActivity under Robolectric and reads its semantics labels through Screen to check
 * the main menu's title, name label, create and join entries, and a label equal to "robolectric".
 */
package page.codeberg.lanticy.guandan

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @Test
    fun startsToMainMenu() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = Screen(activity)
        val texts = screen.texts()
        // Every assertion message is the full label list, so a failure shows what the screen
        // actually held.
        assertTrue(texts.toString(), screen.has(activity.getString(R.string.menu_title)))
        // the name field, under its label, holds the player's name
        assertTrue(texts.toString(), screen.has(activity.getString(R.string.menu_your_name)))
        // Unlike has, which matches any label containing the text, contains on the list needs a
        // whole label equal to "robolectric".
        assertTrue(texts.toString(), texts.contains("robolectric"))
        assertTrue(texts.toString(), screen.has(activity.getString(R.string.menu_create)))
        assertTrue(texts.toString(), screen.has(activity.getString(R.string.menu_join)))
    }
}
