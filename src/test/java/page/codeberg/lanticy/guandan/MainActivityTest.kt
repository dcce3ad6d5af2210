package page.codeberg.lanticy.guandan

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsToMainMenu() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val screen = Screen(activity)
        val texts = screen.texts()
        assertTrue(texts.toString(), screen.has(activity.getString(R.string.app_name)))
        assertTrue(texts.toString(), screen.has(activity.getString(R.string.menu_create)))
        assertTrue(texts.toString(), screen.has(activity.getString(R.string.menu_join)))
    }
}
