/*
 * Hosts the Compose UI. attachBaseContext swaps in a context localized to the saved language
 * before anything is built. onCreate then remembers the theme and card-size controllers across
 * recompositions and provides them to RootScreen as composition locals, together with the current
 * theme.
 */
package page.codeberg.lanticy.guandan

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import page.codeberg.lanticy.guandan.ui.CardSizeController
import page.codeberg.lanticy.guandan.ui.LocalCardSizeController
import page.codeberg.lanticy.guandan.ui.LocalTheme
import page.codeberg.lanticy.guandan.ui.LocalThemeController
import page.codeberg.lanticy.guandan.ui.RootScreen
import page.codeberg.lanticy.guandan.ui.ThemeController

class MainActivity : ComponentActivity() {
    override fun attachBaseContext(newBase: Context) {
        // Wrapping here, rather than in onCreate, makes resources loaded by this activity use the
        // chosen locale.
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val themes = remember { ThemeController(this) }
            val sizes = remember { CardSizeController(this) }
            CompositionLocalProvider(
                LocalTheme provides themes.current,
                LocalThemeController provides themes,
                LocalCardSizeController provides sizes,
            ) { RootScreen() }
        }
    }
}
