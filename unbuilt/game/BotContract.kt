/*
 * Kept out of the build: a bot contract from another version of the game (GameState, tributes),
 * which nothing in this version calls. See README.
 */
package page.codeberg.lanticy.guandan.game

import page.codeberg.lanticy.guandan.model.Card

/**
 * Both fields have defaults, so a caller names only the one it sets, for example BotAction(play =
 * cards) or BotAction(declineTribute = true).
 */
data class BotAction(
    val declineTribute: Boolean = false,
    val play: List<Card>? = null,
)

/**
 * Subclasses supply all three decisions, and every Int argument identifies the seat the decision
 * is made for.
 */
abstract class Bot {

    /**
     * Choose this bot's play (or decline) for the given seat.
     */
    abstract fun act(state: GameState, self: Int): BotAction

    /** Tribute-giving decision: which card we give up. */
    abstract fun giveTribute(state: GameState, contributor: Int): Card

    /** Return-tribute decision: which card we send back. */
    abstract fun returnTribute(state: GameState, winner: Int): Card
}
