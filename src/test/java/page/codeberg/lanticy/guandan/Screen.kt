package page.codeberg.lanticy.guandan

import android.app.Activity
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

/** Reads and taps the Compose screen of an activity through its semantics tree. */
class Screen(private val activity: Activity) {
    private fun root(v: View): RootForTest? = when (v) {
        is RootForTest -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { root(v.getChildAt(it)) }
        else -> null
    }

    fun nodes(): List<SemanticsNode> {
        ShadowLooper.idleMainLooper()
        val root = root(activity.window.decorView)!!
        // Compose measures and lays out new content when its view draws, as a screen does each frame
        (root as View).draw(Canvas())
        ShadowLooper.idleMainLooper()
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    private fun label(n: SemanticsNode): String =
        (n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).joinToString(" ")

    fun texts(): List<String> = nodes().map(::label).filter { it.isNotBlank() }

    fun has(text: String) = texts().any { text in it }

    /** Taps the innermost clickable node that holds [text] (an exact label first), or whose child does. */
    fun click(text: String) {
        val all = nodes()
        val target = all.firstOrNull { label(it) == text } ?: all.first { text in label(it) }
        var n: SemanticsNode? = target
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        n!!.config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }

    /** Taps the first switch on the screen. */
    fun clickSwitch() {
        nodes().first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ShadowLooper.idleMainLooper()
    }
}

/** Waits up to [seconds] for [check], running the main looper between tries; a timeout fails naming [what]. */
fun waitFor(what: String, seconds: Int = 20, check: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!check()) {
        assertTrue("timed out: $what", System.currentTimeMillis() < end)
        ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}
