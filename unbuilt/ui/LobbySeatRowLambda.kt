/*
 * Draws one SeatRow from the captured name, detail, active flag, seat index and ready flag,
 * passing the composer and the captured changed value with bit 0b0001 set through
 * updateChangedFlags.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class LobbySeatRowLambda(
    private val name: String,
    private val detail: String,
    private val active: Boolean,
    private val seat: Int,
    private val ready: Boolean,
    private val changed: Int,
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, composerChanged: Int) {
        SeatRow(
            name,
            detail,
            active,
            seat,
            ready,
            composer,
            updateChangedFlags(changed or 0b0001),
        )
    }
}
