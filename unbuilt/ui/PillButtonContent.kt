/*
 * Recomposes Bot.PillButton_eaDK9VM from a stored label, icon, two colours and click handler, then
 * returns Unit.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.vector.ImageVector
import page.codeberg.lanticy.guandan.game.Bot

class PillButtonContent(
    private val label: String,
    private val icon: ImageVector,
    private val containerColor: Long,
    private val contentColor: Long,
    private val onClick: () -> Unit,
    private val flags: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        val composerImpl = composer as ComposerImpl
        val changedFlags = AnchoredGroupPath.updateChangedFlags(flags or 1)
        // The colours are held as Long values and passed on unchanged. The flags get bit 1 set
        // before updateChangedFlags, and the changed argument goes unused.
        Bot.PillButton_eaDK9VM(label, icon, containerColor, contentColor, onClick, composerImpl, changedFlags)
        return Unit
    }
}
