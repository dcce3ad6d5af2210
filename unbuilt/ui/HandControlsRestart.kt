/*
 * Stores the snapshot, selection, label override and five callbacks from one HandControls call so
 * the scope can replay that exact call; nothing here reads or changes them.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import page.codeberg.lanticy.guandan.model.Card
import page.codeberg.lanticy.guandan.net.TableSnapshot

// Runs HandControls again with the captured arguments when its recompose scope restarts.
internal class HandControlsRestart(
    private val snapshot: TableSnapshot,
    private val selected: Set<Card>,
    private val labelOverride: String,
    private val onSelected: Function1<Set<Card>, Unit>,
    private val onPlay: Function0<Unit>,
    private val onPass: Function0<Unit>,
    private val onHintTap: Function0<Unit>,
    private val onReset: Function0<Unit>,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Arguments go back in their captured order, followed by the composer and the captured
        // changed bits with the lowest bit forced on.
        HandControls(
            snapshot,
            selected,
            labelOverride,
            onSelected,
            onPlay,
            onPass,
            onHintTap,
            onReset,
            composer,
            updateChangedFlags(changed or 0x1)
        )
    }
}
