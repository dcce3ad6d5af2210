/*
 * Stores the arguments of one Bot.ComboCards call so it can be rerun with a new composer; invoke
 * ignores its Int and passes the stored mask, with bit 0 set, through updateChangedFlags.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import page.codeberg.lanticy.guandan.game.Bot

class ComboCardsLambda(
    val width: Float,
    val index: Int,
    val changed: Int,
    val cards: List<page.codeberg.lanticy.guandan.game.Card?>,
) : Function2<ComposerImpl, Int, Unit> {
    override operator fun invoke(composer: ComposerImpl, ignored: Int) {
        Bot.ComboCards(this.cards, this.index, this.width, composer,
            AnchoredGroupPath.updateChangedFlags(this.changed or 0b0001))
    }
}
