/*
 * Changes card size, theme, sound and language through the settings screen on a 400 by 1400 dp
 * screen. It then recreates MainActivity and checks that each controller reads the stored choice
 * back. It also checks that playing a sound with sound off starts no "sound" thread. At the end it
 * clears the preferences file so later tests start from defaults.
 */
package page.codeberg.lanticy.guandan.ui

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import page.codeberg.lanticy.guandan.LanguageMode
import page.codeberg.lanticy.guandan.LocaleHelper
import page.codeberg.lanticy.guandan.MainActivity
import page.codeberg.lanticy.guandan.R
import page.codeberg.lanticy.guandan.Screen
import page.codeberg.lanticy.guandan.audio.SoundPlayer

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
class SettingsTest {
    @Test
    fun chosenThemeCardSizeLanguageAndSoundStayAfterARestart() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = first.get()
        val screen = Screen(activity)
        screen.click(activity.getString(R.string.cd_settings))
        screen.click(activity.getString(R.string.card_size_large))
        screen.click(activity.getString(R.string.theme_midnight))
        // The later check on SoundPlayer.enabled expects this switch to turn sound off.
        screen.clickSwitch()
        // The language is picked by its shown label.
        screen.click("\u7e41\u9ad4\u4e2d\u6587")

        // a restart reads what was chosen
        first.pause().stop().destroy()
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each controller is built fresh on the new activity, so it can only know the choice from
        // storage.
        assertEquals(CardSizeMode.LARGE, CardSizeController(second).mode)
        assertEquals(R.string.theme_midnight, ThemeController(second).current.nameRes)
        assertEquals(LanguageMode.TRADITIONAL_CHINESE, LocaleHelper.current(second))
        // The menu must show its label in the chosen language; the screen's texts are the failure
        // message.
        assertTrue(Screen(second).texts().toString(), Screen(second).has("\u5efa\u7acb\u623f\u9593"))

        // with the sound off, playing starts no sound
        assertFalse(SoundPlayer.enabled)
        SoundPlayer.play(SoundPlayer.Sound.WIN)
        // No thread named "sound" may exist after play.
        assertTrue(Thread.getAllStackTraces().keys.none { it.name == "sound" })
        // commit writes at once, before the next test reads the preferences.
        second.getSharedPreferences("guandan_prefs", Context.MODE_PRIVATE).edit().clear().commit()
    }
}
