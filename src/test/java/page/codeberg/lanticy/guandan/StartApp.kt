/*
 * Launches MainActivity under Robolectric on a 400 by 800 dp xxhdpi configuration, prints every
 * non-blank label of the first screen, then draws the decor view into a bitmap and writes it as a
 * PNG.
 */
package page.codeberg.lanticy.guandan

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the app under Robolectric, prints what its first screen shows and saves a screenshot. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xxhdpi")
class StartApp {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Screen(activity).texts().forEach(::println)
        val view = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, which setup has already measured.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The relative path resolves against the working directory, and opening the stream throws
        // if target does not exist.
        val file = File("target/main-menu.png")
        // PNG is lossless, so the quality value 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
