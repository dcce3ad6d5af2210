/*
 * Ok accepts the move; Invalid carries the rejection message.
 */
package page.codeberg.lanticy.guandan.game

/** 引擎对一次出牌或过牌的裁决。 */
sealed class ActionResult {
    object Ok : ActionResult()
    data class Invalid(val message: String) : ActionResult()
}
