/*
 * Recomposes one Bot.SeatRow from the label, subtitle, highlight, index and selection captured at
 * construction, and ignores the changed argument.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import page.codeberg.lanticy.guandan.game.Bot

class SeatRowContent(
    private val label: String,
    private val subtitle: String,
    private val highlighted: Boolean,
    private val index: Int,
    private val selected: Boolean,
    private val flags: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val composerImpl = composer as ComposerImpl
        // Bit 1 is set on the stored flags before updateChangedFlags, as in the other content
        // callbacks.
        val changedFlags = AnchoredGroupPath.updateChangedFlags(flags or 1)
        Bot.SeatRow(label, subtitle, highlighted, index, selected, composerImpl, changedFlags)
        return Unit
    }
}
