/*
 * Holds the metrics, modifier and five composable slot lambdas for one Bot.FittedTable call so the
 * whole fitted table can be rerun with a new composer, passing every stored value in the order it
 * was captured.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import page.codeberg.lanticy.guandan.game.Bot

class FittedTableLambda(
    val metrics: TableMetrics,
    val modifier: Modifier,
    val headerContent: ComposableLambdaImpl,
    val handContent: ComposableLambdaImpl,
    val seatProbeContent: ComposableLambdaImpl,
    val centerProbeContent: ComposableLambdaImpl,
    val middleContent: ComposableLambdaImpl,
    val changed: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override operator fun invoke(composer: ComposerImpl, ignored: Int) {
        // The slot lambdas are passed as stored; only the changed mask changes, gaining bit 0
        // before updateChangedFlags.
        Bot.FittedTable(this.metrics, this.modifier, this.headerContent, this.handContent, this.seatProbeContent,
            this.centerProbeContent, this.middleContent, composer,
            AnchoredGroupPath.updateChangedFlags(this.changed or 0b0001))
    }
}
