/*
 * Tests GameEngine and Rules under Robolectric. Engine tests start from a fresh four-seat engine,
 * then either start a deal or set the levels, finish order and fail streaks directly. They then
 * drive apply or endDeal and check hands, turn, phase, result and team levels. The combo test
 * calls Rules.interpret, strongest and followCombo directly at level 5 to check which combos
 * answer which.
 */
package page.codeberg.lanticy.guandan.game

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import page.codeberg.lanticy.guandan.R
import page.codeberg.lanticy.guandan.get
import page.codeberg.lanticy.guandan.model.Card
import page.codeberg.lanticy.guandan.model.ComboType
import page.codeberg.lanticy.guandan.model.Suit
import page.codeberg.lanticy.guandan.net.ActionKind
import page.codeberg.lanticy.guandan.net.GamePhase
import page.codeberg.lanticy.guandan.net.PlayerAction

@RunWith(RobolectricTestRunner::class)
class GameEngineTest {
    /**
     * Four seats, A to D, each built with its second SeatConfig flag set to true.
     */
    private fun engine() = GameEngine(arrayListOf(
        SeatConfig("A", true), SeatConfig("B", true), SeatConfig("C", true), SeatConfig("D", true),
    ))

    @Test
    fun botsPlayAWholeDealToItsResult() {
        val e = engine()
        e.startDeal()
        // Four hands of 27 holding 108 distinct ids means no card id is dealt twice.
        assertEquals(List(4) { 27 }, e.hands.map { it.size })
        assertEquals(108, e.hands.flatMap { it }.map { it.id }.toSet().size)
        var turns = 0
        while (e.phase == GamePhase.PLAYING) {
            val seat = e.turn
            // Each seat plays Bot's choice for its own hand against the table combo and trump
            // level, and any result other than Ok fails the test.
            val r = e.apply(seat, Bot.chooseAction(e.hands[seat], e.currentCombo, e.dealTrumpLevel))
            assertEquals(ActionResult.Ok, r)
            // The 2000-turn cap fails a deal that never ends instead of looping forever.
            assertTrue(turns++ < 2000)
        }
        val res = e.result!!
        assertEquals(setOf(0, 1, 2, 3), res.finishOrderSeats.toSet())
        val winner = res.finishOrderSeats[0]
        // Step comes from the partner's place. For example, order [2, 0, 3, 1] has winner 2 and
        // partner 0 second, so the step is 3 and the team goes from 2 to 5.
        val step = when (res.finishOrderSeats.indexOf((winner + 2) % 4)) { 1 -> 3; 2 -> 2; else -> 1 }
        assertEquals(winner % 2, res.dealWinningTeam)
        // Both teams start the match at level 2.
        assertEquals(listOf(2, 2), res.teamLevelsBefore)
        assertEquals(2 + step, res.teamLevelsAfter[winner % 2])
        assertEquals(2, res.teamLevelsAfter[1 - winner % 2])
        assertEquals(GamePhase.DEAL_OVER, e.snapshot(0).phase)
        // the next deal is played at the winners' level
        e.startDeal()
        assertEquals(2 + step, e.dealTrumpLevel)
        assertEquals(2, e.dealNumber)
    }

    @Test
    fun refusedActionsChangeNothing() {
        val e = engine()
        e.startDeal()
        val leader = e.turn
        val other = (leader + 1) % 4
        val before = e.hands.map { it.toList() }
        assertEquals(ActionResult.Invalid(get(R.string.err_not_turn)), e.apply(other, PlayerAction.PASS))
        // The player leading a round may not pass.
        assertEquals(ActionResult.Invalid(get(R.string.err_must_lead)), e.apply(leader, PlayerAction.PASS))
        val foreign = e.hands[other][0].id
        // A card id held by another seat is refused.
        assertEquals(ActionResult.Invalid(get(R.string.err_bad_cards)), e.apply(leader, PlayerAction(ActionKind.PLAY, listOf(foreign))))
        // a lead that is no combo: two cards of different ranks that no wild card can join
        e.hands[leader] = mutableListOf(Card(Suit.SPADE, 3), Card(Suit.CLUB, 9), Card(Suit.CLUB, 10))
        assertEquals(ActionResult.Invalid(get(R.string.err_illegal)),
            e.apply(leader, PlayerAction(ActionKind.PLAY, e.hands[leader].take(2).map { it.id })))
        assertEquals(3, e.hands[leader].size)
        // a follow that does not beat the table
        e.apply(leader, PlayerAction(ActionKind.PLAY, listOf(e.hands[leader][2].id)))
        // At the first deal's level, a 4 of spades cannot beat the 10 on the table.
        e.hands[other] = mutableListOf(Card(Suit.SPADE, 4), Card(Suit.HEART, 14))
        assertEquals(ActionResult.Invalid(get(R.string.err_too_small)),
            e.apply(other, PlayerAction(ActionKind.PLAY, listOf(e.hands[other][0].id))))
        assertEquals(other, e.turn)
        assertEquals(2, e.hands[other].size)
        // The copy taken before the hand was replaced still shows the 27 dealt cards.
        assertEquals(before[other].size, 27)
    }

    @Test
    fun roundEndsAfterThreePassesAndTheLastPlayerLeads() {
        val e = engine()
        e.startDeal()
        val leader = e.turn
        e.apply(leader, PlayerAction(ActionKind.PLAY, listOf(e.hands[leader][0].id)))
        // Each pass must be accepted, and after three of them the round closes.
        repeat(3) { assertEquals(ActionResult.Ok, e.apply(e.turn, PlayerAction.PASS)) }
        // Lead returns to the seat that played last, and the table combo is cleared.
        assertEquals(leader, e.turn)
        assertNull(e.currentCombo)
    }

    @Test
    fun playingAtAceWinsOrDropsBack() {
        val e = engine()
        // Team 0 is at level 14, the ace. Its seats 0 and 2 finish first and second, which ends
        // the match with team 0 as winner.
        e.teamLevels = mutableListOf(14, 5)
        e.finished.addAll(listOf(0, 2, 1, 3))
        e.endDeal()
        assertEquals(GamePhase.MATCH_OVER, e.phase)
        assertEquals(0, e.result!!.matchWinningTeam)

        val f = engine()
        f.teamLevels = mutableListOf(14, 5)
        // With two failures already counted, a deal at level 14 where team 0's partner finishes
        // last sends team 0 back to level 2 and clears the count. The other team stays at 5.
        f.aFailStreak[0] = 2
        f.finished.addAll(listOf(0, 1, 3, 2))
        f.endDeal()
        assertEquals(GamePhase.DEAL_OVER, f.phase)
        assertEquals(listOf(2, 5), f.teamLevels)
        assertEquals(0, f.aFailStreak[0])

        val g = engine()
        // Partner second would add 3 to 13, giving 16, but the level stops at 14.
        g.teamLevels = mutableListOf(13, 5)
        g.finished.addAll(listOf(2, 0, 1, 3))
        g.endDeal()
        assertEquals(listOf(14, 5), g.teamLevels)
    }

    @Test
    fun combosFollowTheRules() {
        val level = 5
        fun cards(vararg r: Pair<Suit, Int>) = r.map { Card(it.first, it.second) }
        // A mixed-suit run from 3 to 7 at level 5 still reads as a straight.
        val straight = Rules.strongest(Rules.interpret(level, cards(Suit.SPADE to 3, Suit.CLUB to 4, Suit.SPADE to 5, Suit.SPADE to 6, Suit.SPADE to 7)))!!
        assertEquals(ComboType.STRAIGHT, straight.type)
        // Four 2s, including two spades from the double deck, make a bomb that beats the straight.
        val bomb = cards(Suit.SPADE to 2, Suit.CLUB to 2, Suit.DIAMOND to 2, Suit.SPADE to 2)
        assertEquals(ComboType.BOMB, Rules.followCombo(bomb, straight, level)!!.type)
        // A club straight flush from 9 to 13 answers the four-card bomb.
        val flush = Rules.followCombo(cards(Suit.CLUB to 9, Suit.CLUB to 10, Suit.CLUB to 11, Suit.CLUB to 12, Suit.CLUB to 13), Rules.strongest(Rules.interpret(level, bomb))!!, level)
        assertEquals(ComboType.STRAIGHT_FLUSH, flush!!.type)
        // Two of each joker rank make a joker bomb over the straight flush.
        val jokers = cards(Suit.JOKER to 16, Suit.JOKER to 16, Suit.JOKER to 17, Suit.JOKER to 17)
        assertEquals(ComboType.JOKER_BOMB, Rules.followCombo(jokers, flush, level)!!.type)
        // the heart level card is wild and makes a pair; the level rank beats an ace
        val wildPair = Rules.strongest(Rules.interpret(level, cards(Suit.CLUB to 9, Suit.HEART to level)))!!
        assertEquals(ComboType.PAIR, wildPair.type)
        val levelPair = cards(Suit.CLUB to level, Suit.SPADE to level)
        val acePair = Rules.strongest(Rules.interpret(level, cards(Suit.CLUB to 14, Suit.SPADE to 14)))!!
        assertNotNull(Rules.followCombo(levelPair, acePair, level))
        // a pair never answers a single
        assertNull(Rules.followCombo(levelPair, Rules.strongest(Rules.interpret(level, cards(Suit.CLUB to 3)))!!, level))
    }
}
