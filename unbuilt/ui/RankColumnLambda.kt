/*
 * Re-invokes Bot.RankColumn for one saved column index with the same ranks, metrics, selected set
 * and toggle callback, so the column can be redrawn on its own.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import page.codeberg.lanticy.guandan.game.Bot

class RankColumnLambda(
    val ranks: List<page.codeberg.lanticy.guandan.game.Rank>,
    val index: Int,
    val metrics: TableMetrics,
    val selected: Set<Int>,
    val onToggle: (Int) -> Unit,
    val changed: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override operator fun invoke(composer: ComposerImpl, ignored: Int) {
        // Only the saved changed mask is used, with bit 0 set; the incoming Int is dropped.
        Bot.RankColumn(this.ranks, this.index, this.metrics, this.selected, this.onToggle, composer,
            AnchoredGroupPath.updateChangedFlags(this.changed or 0b0001))
    }
}
