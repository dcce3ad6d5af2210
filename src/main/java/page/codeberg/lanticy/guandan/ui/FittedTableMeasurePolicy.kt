/*
 * Lays out a table screen in three vertical bands: header, middle and hand. It measures the header
 * and the hand chrome (hand content at 0 dp) first, then two probe slots whose taller height is
 * the least the center needs. From that it shrinks the hand when space runs short and gives the
 * middle exactly the height that is left. Each slot key is subcomposed once per pass, and
 * StackedPlacement stacks the results.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.max

class FittedTableMeasurePolicy(
    val metrics: TableMetrics,
    val headerContent: @Composable () -> Unit,
    val handContent: @Composable (Dp) -> Unit,
    val seatProbeContent: @Composable () -> Unit,
    val centerProbeContent: @Composable () -> Unit,
    val middleContent: @Composable () -> Unit,
) : (SubcomposeMeasureScope, Constraints) -> MeasureResult {
    override operator fun invoke(
        subcomposeMeasureScope: SubcomposeMeasureScope,
        constraints: Constraints,
    ): MeasureResult {
        val maxWidth = constraints.maxWidth
        val maxHeight = constraints.maxHeight
        // Every slot spans the full width; only the height stays open
        val fixedConstraints = constraints.copy(minWidth = maxWidth, maxWidth = maxWidth, minHeight = 0)
        // first() throws if a slot emits no layout, so each content lambda must emit at least one.
        val header = subcomposeMeasureScope
            .subcompose(TableSlot.Header) {
                headerContent()
            }
            .first()
            .measure(fixedConstraints)
        val handChrome = subcomposeMeasureScope
            .subcompose(TableSlot.HandChrome) {
                handContent(0.dp)
            }
            .first()
            .measure(fixedConstraints)
        // The probes are measured only to read their height; they are never placed.
        val centerH = max(
            subcomposeMeasureScope
                .subcompose(TableSlot.SeatProbe) {
                    seatProbeContent()
                }
                .first()
                .measure(fixedConstraints).height,
            subcomposeMeasureScope
                .subcompose(TableSlot.CenterProbe) {
                    centerProbeContent()
                }
                .first()
                .measure(fixedConstraints).height,
        )
        val handMaxPx = with(subcomposeMeasureScope) { metrics.handHeight.dp.roundToPx() }
        // Clamped at 0 so a header plus chrome taller than the screen can't give a negative space.
        val availableMiddle = (maxHeight - header.height - handChrome.height).coerceAtLeast(0)
        // The hand keeps its full height only while the center still fits beside it
        val handDp = if (availableMiddle >= handMaxPx + centerH) {
            metrics.handHeight.dp
        } else {
            with(subcomposeMeasureScope) {
                (availableMiddle - centerH).coerceAtLeast(0).toDp()
            }
        }
        val hand = subcomposeMeasureScope
            .subcompose(TableSlot.Hand) {
                handContent(handDp)
            }
            .first()
            .measure(fixedConstraints)
        // Uses the real hand height, not handDp, so whatever the hand adds around its cards is
        // taken off too.
        val middleMax = (maxHeight - header.height - hand.height).coerceAtLeast(0)
        val middle = subcomposeMeasureScope
            .subcompose(TableSlot.Middle) {
                middleContent()
            }
            .first()
            .measure(fixedConstraints.copy(minHeight = middleMax, maxHeight = middleMax))
        // Placed in the order header, middle, hand, so the hand sits at the bottom.
        return subcomposeMeasureScope.layout(maxWidth, maxHeight, emptyMap(),
            StackedPlacement(header, middle, hand))
    }
}
