/*
 * Captures the snapshot, seat number and myHand flag passed to SeatBadge so the badge can be
 * redrawn with those same values.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import page.codeberg.lanticy.guandan.net.TableSnapshot

// Runs SeatBadge again with the captured arguments when its recompose scope restarts.
internal class SeatBadgeRestart(
    private val snapshot: TableSnapshot,
    private val seat: Int,
    private val myHand: Boolean,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Only the captured changed bits, with 0x1 added, reach SeatBadge; the invoke flags are
        // dropped.
        SeatBadge(
            snapshot,
            seat,
            myHand,
            composer,
            updateChangedFlags(changed or 0x1)
        )
    }
}
