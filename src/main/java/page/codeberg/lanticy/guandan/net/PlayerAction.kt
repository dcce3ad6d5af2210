/*
 * Serializable move by a seat; PASS is a shared pass with no card ids.
 */
package page.codeberg.lanticy.guandan.net

import kotlinx.serialization.Serializable

/** 一个座位的动作：出牌（所出牌的 id）或过牌。 */
@Serializable
data class PlayerAction(
    val kind: ActionKind,
    val cardIds: List<String> = emptyList(),
) {
    companion object {
        val PASS = PlayerAction(ActionKind.PASS)
    }
}
