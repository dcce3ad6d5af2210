/*
 * Writes a fixed value, chosen by classId, into one MutableState.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.MutableState

class MainMenuStateSetter(
    private val state: MutableState<Any?>,
    private val classId: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (classId) {
            0 -> state.value = true
            // Unlike the other branches this stores an empty set rather than a Boolean. Unlisted
            // ids store false.
            1 -> state.value = emptySet<Any?>()
            2 -> state.value = false
            3 -> state.value = true
            4 -> state.value = true
            5 -> state.value = true
            6 -> state.value = true
            else -> state.value = false
        }
        return Unit
    }
}
