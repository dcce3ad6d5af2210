/*
 * Keeps the cards, rank value, selection and select callback of one RankColumn call so a restarted
 * scope can replay it unchanged.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import page.codeberg.lanticy.guandan.model.Card

// Runs RankColumn again with the captured arguments when its recompose scope restarts.
internal class RankColumnRestart(
    private val cards: List<Card>,
    private val rankValue: Int,
    private val selected: Set<Card>,
    private val onSelect: Function1<Card, Unit>,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // The flags parameter is ignored; RankColumn receives the captured changed value with bit
        // 0x1 set.
        RankColumn(
            cards,
            rankValue,
            selected,
            onSelect,
            composer,
            updateChangedFlags(changed or 0x1)
        )
    }
}
