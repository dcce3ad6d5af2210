/*
 * Holds a label and a color and, when invoked inside composition, passes them to Bot.MiniCard, so
 * the object acts like a composable lambda.
 */
package page.codeberg.lanticy.guandan.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import page.codeberg.lanticy.guandan.game.Bot

/** Renders a MiniCard for the captured label and color. */
class MiniCardLambda(
    private val label: String,
    private val tone: Color,
) {
    @Composable
    operator fun invoke() = Bot.MiniCard(label, tone)
}
