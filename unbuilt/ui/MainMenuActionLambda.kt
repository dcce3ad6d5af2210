/*
 * Writes to one shared state: true for classId 0 or 1, an empty set for 2, and false for any other
 * id.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.MutableState

internal class MainMenuActionLambda(
    private val state: MutableState<Any?>,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0, 1 -> state.value = true
            2 -> state.value = emptySet<Any?>()
            else -> state.value = false
        }
    }
}
