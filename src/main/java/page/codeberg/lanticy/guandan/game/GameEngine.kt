/*
 * Holds the rules and state of one four-seat Guandan table: team levels, each seat's hand, the
 * current trick and the finishing order. startDeal shuffles a double deck, deals 27 cards to each
 * seat and sets the phase to PLAYING. apply then checks each pass or play from the seat whose turn
 * it is, updates the trick state and the log, and calls endDeal once three seats have emptied
 * their hands or no seat holds cards. endDeal ranks the seats, moves the winning team's level and
 * stores a ResultInfo. snapshot builds one viewer's view, and teams are seat parity, so seats 0
 * and 2 form team 0.
 */
package page.codeberg.lanticy.guandan.game

import page.codeberg.lanticy.guandan.R
import page.codeberg.lanticy.guandan.appContext
import page.codeberg.lanticy.guandan.get
import page.codeberg.lanticy.guandan.game.ActionResult.Invalid
import page.codeberg.lanticy.guandan.game.ActionResult.Ok
import page.codeberg.lanticy.guandan.model.Card
import page.codeberg.lanticy.guandan.model.Combo
import page.codeberg.lanticy.guandan.model.Suit
import page.codeberg.lanticy.guandan.net.ActionKind
import page.codeberg.lanticy.guandan.net.GamePhase
import page.codeberg.lanticy.guandan.net.PlayerAction
import page.codeberg.lanticy.guandan.net.ResultInfo
import page.codeberg.lanticy.guandan.net.SeatPublic
import page.codeberg.lanticy.guandan.net.TableSnapshot
import kotlin.random.Random

/** 一桌掼蛋的规则与状态持有者。 */
class GameEngine(val seats: ArrayList<SeatConfig>) {
    init {
        // Every seat index below assumes exactly four seats, with partners two seats apart modulo
        // 4.
        require(seats.size == 4)
    }

    var teamLevels = mutableListOf(2, 2)
    var dealTrumpLevel = 2
    /**
     * Per team, counts consecutive deals at level A where the team won but the partner came last;
     * any other outcome resets it.
     */
    val aFailStreak = intArrayOf(0, 0)
    var dealNumber = 0
    val hands: Array<MutableList<Card>> = Array(4) { mutableListOf() }
    var turn = 0
    var leader = 0
    var currentCombo: Combo? = null
    var currentOwner: Int? = null
    var lastPlayer: Int? = null
    /**
     * Passes since the last play; apply compares this with the number of other seats that still
     * hold cards.
     */
    var passesInARow = 0
    /**
     * Seats in the order they went out, with index 0 first; endDeal appends the seats that did not
     * finish.
     */
    val finished = arrayListOf<Int>()
    var result: ResultInfo? = null
    var lastWinnerTeam: Int? = null
    var phase = GamePhase.LOBBY
    val log = arrayListOf<String>()

    fun startDeal() {
        dealNumber++
        dealTrumpLevel = lastWinnerTeam?.let { teamLevels[it] } ?: 2

        // 发牌：两副，每人27张（掼蛋不去小牌）
        val deck = ArrayList<Card>(108)
        // Each pass adds 4 suits × 13 ranks (2..14) plus jokers 16 and 17, so two passes make 108
        // cards.
        repeat(2) {
            for (suit in listOf(Suit.SPADE, Suit.HEART, Suit.CLUB, Suit.DIAMOND)) {
                for (rank in 2..14) deck.add(Card(suit, rank))
            }
            deck.add(Card(Suit.JOKER, 16))
            deck.add(Card(Suit.JOKER, 17))
        }
        deck.shuffle()
        var idx = 0
        for (p in 0..3) {
            val level = dealTrumpLevel
            // 级牌排在 A 之上、王之下
            hands[p] = deck.subList(idx, idx + 27).toList()
                .sortedWith(compareBy<Card>({ if (it.rank == level) 15 else it.rank }, { it.suit }))
                .toMutableList()
            idx += 27
        }
        // The first leader of each deal is random, not the previous winner.
        turn = Random.nextInt(0, 4)
        leader = turn
        currentCombo = null
        currentOwner = null
        lastPlayer = null
        passesInARow = 0
        finished.clear()
        result = null
        phase = GamePhase.PLAYING
        log.clear()
        log.add(get(R.string.log_deal, dealNumber, levelLabel(dealTrumpLevel)))
        log.add(get(R.string.log_first, seats[leader].name))
    }

    /** 应用一个动作；成功返回 Ok，否则返回带错误消息的 Invalid。 */
    fun apply(seat: Int, action: PlayerAction): ActionResult {
        if (phase != GamePhase.PLAYING) return Invalid(get(R.string.err_not_playing))
        // endDeal sets turn to -1, so after a deal no seat matches here.
        if (seat != turn) return Invalid(get(R.string.err_not_turn))
        return when (action.kind) {
            ActionKind.PASS -> {
                // A pass is refused when there is no combo to follow, so the leader must play.
                if (currentCombo == null) Invalid(get(R.string.err_must_lead))
                else {
                    passesInARow++
                    log.add(get(R.string.log_pass, seats[seat].name))
                    val remaining = (0..3).filter { hands[it].isNotEmpty() }.size
                    // Example: all four hands hold cards and the last player still has cards, so
                    // expected is 4 − 1 = 3. If the last player has just gone out, 3 seats remain
                    // and all 3 must pass.
                    val expected = remaining - (if (lastPlayer == null) 0 else if (hands[lastPlayer!!].isNotEmpty()) 1 else 0)
                    if (passesInARow >= expected) {
                        // 这一轮结束，由上一个出牌者领出；其已出完则由搭档或下家接风
                        val w0 = lastPlayer ?: return Ok
                        // The lead goes to the last player if they still hold cards, else to their
                        // partner, else to the next seat with cards. If no seat holds cards, the
                        // deal ends.
                        val w = when {
                            hands[w0].isNotEmpty() -> w0
                            hands[(w0 + 2) % 4].isNotEmpty() -> (w0 + 2) % 4
                            else -> nextActive(w0) ?: run { endDeal(); return Ok }
                        }
                        currentCombo = null
                        currentOwner = null
                        lastPlayer = null
                        passesInARow = 0
                        leader = w
                        turn = w
                        log.add(get(R.string.log_trick_end, seats[w].name))
                    } else nextActive(seat)?.let { turn = it }
                    Ok
                }
            }
            ActionKind.PLAY -> {
                val ids = action.cardIds.toSet()
                val chosen = hands[seat].filter { it.id in ids }
                // Ids missing from the hand or repeated in the request make the two sizes differ,
                // so the play is refused.
                if (chosen.size != action.cardIds.size || chosen.isEmpty())
                    Invalid(get(R.string.err_bad_cards))
                else {
                    // A lead takes the strongest reading of the chosen cards. A follow must fit
                    // against the current combo at this trump level.
                    val combo = if (currentCombo == null)
                        Rules.strongest(Rules.interpret(dealTrumpLevel, chosen))
                    else Rules.followCombo(chosen, currentCombo!!, dealTrumpLevel)
                    if (combo == null) {
                        Invalid(
                            if (currentCombo == null) get(R.string.err_illegal) else get(R.string.err_too_small)
                        )
                    } else {
                        // Cards leave the hand only after the combo is accepted, so a refused play
                        // changes nothing.
                        hands[seat].removeAll { it.id in ids }
                        currentCombo = combo
                        currentOwner = seat
                        lastPlayer = seat
                        passesInARow = 0
                        log.add(
                            get(
                                R.string.log_play, seats[seat].name,
                                get(combo.type.nameRes),
                                chosen.joinToString(" ") { it.shortLabel }
                            )
                        )
                        if (hands[seat].isEmpty()) {
                            finished.add(seat)
                            val ranks = appContext.resources.getStringArray(R.array.finish_ranks)
                            // The first seat out gets ranks[0], and later finishers are clamped to
                            // the array's last entry.
                            val label = ranks[minOf(finished.count() - 1, ranks.size - 1)]
                            log.add(get(R.string.log_out, seats[seat].name, label))
                        }
                        // The remaining count is logged only while a seat has between 1 and 6
                        // cards left.
                        if (hands[seat].isNotEmpty() && hands[seat].size <= 6) {
                            log.add(get(R.string.log_left, seats[seat].name, hands[seat].size))
                        }
                        // The third seat out ends the deal, and endDeal ranks the fourth seat
                        // last.
                        if (finished.size >= 3) {
                            endDeal()
                        } else {
                            turn = nextActive(seat) ?: run { endDeal(); return Ok }
                        }
                        Ok
                    }
                }
            }
        }
    }

    /**
     * Scans clockwise from the seat after `after`, reaching `after` itself at k = 4, and returns
     * null only if every hand is empty.
     */
    fun nextActive(after: Int): Int? {
        for (k in 1..4) {
            val s = (after + k) % 4
            if (hands[s].isNotEmpty()) return s
        }
        return null
    }

    fun endDeal() {
        // 未出完的座位按座位号补在名次最后
        for (p in 0..3) if (p !in finished) finished.add(p)
        currentCombo = null
        // A turn of -1 matches no seat, so apply refuses actions until the next startDeal.
        turn = -1
        val order = finished.map { seats[it].name }
        val winner = finished[0]
        val wTeam = winner % 2
        val partner = (winner + 2) % 4
        val pi = finished.indexOf(partner)
        // Partner second gives a step of 3, third gives 2, last gives 1. Example: order [1, 3, 0,
        // 2] puts partner 3 at index 1, so team 1 climbs 3 levels.
        val step = if (pi == 1) 3 else if (pi == 2) 2 else 1
        // Copies the levels before this deal changes them, so the result shows both before and
        // after.
        val levelsBefore = teamLevels.toList()
        var summary = get(R.string.summary_head, seats[winner].name) + when (pi) {
            1 -> get(R.string.summary_partner_second)
            2 -> get(R.string.summary_partner_third)
            else -> get(R.string.summary_partner_last)
        }
        var matchOver = false
        var winnerTeam: Int? = null

        val cur = teamLevels[wTeam]
        // Level 14 is A. There only the partner finishing second wins the match, and a third
        // last-place finish in a row drops the team to 2.
        if (cur >= 14) {
            // 打 A：搭档二游则赢得比赛；搭档末游连续三次则降回 2
            if (pi == 1) { summary += get(R.string.summary_win_match); aFailStreak[wTeam] = 0; matchOver = true; winnerTeam = wTeam }
            else {
                summary += get(R.string.summary_fail_a)
                if (pi == 3) {
                    aFailStreak[wTeam]++
                    if (aFailStreak[wTeam] >= 3) { teamLevels[wTeam] = 2; aFailStreak[wTeam] = 0; summary += get(R.string.summary_fail_drop) }
                } else aFailStreak[wTeam] = 0
            }
        } else {
            // Capped at 14, so level 13 with a step of 3 becomes 14, not 16.
            teamLevels[wTeam] = minOf(cur + step, 14)
            aFailStreak[wTeam] = 0
            summary += get(R.string.summary_up, step)
        }
        // The losing team's A streak always resets.
        aFailStreak[1 - wTeam] = 0
        lastWinnerTeam = wTeam
        val teams = listOf(seatsOf(0).map { seats[it].name }, seatsOf(1).map { seats[it].name })
        val matchWinners = if (winnerTeam != null) seatsOf(winnerTeam).map { seats[it].name } else emptyList()
        result = ResultInfo(dealNumber, dealTrumpLevel, finished.toList(), order, wTeam, summary, levelsBefore, teamLevels.toList(), teams, matchOver, winnerTeam, matchWinners)
        phase = if (matchOver) GamePhase.MATCH_OVER else GamePhase.DEAL_OVER
    }

    fun snapshot(viewer: Int) = TableSnapshot(
        phase = phase, youSeat = viewer, level = dealTrumpLevel,
        teamLevels = teamLevels.toList(), dealNumber = dealNumber,
        hand = hands[viewer].toList(),
        seats = (0..3).map { SeatPublic(it, seats[it].name, hands[it].size, seats[it].isBot, seats[it].connected, finished.indexOf(it).let { i -> if (i >= 0) i + 1 else null }, it % 2) },
        turnSeat = turn, leaderSeat = leader, currentCombo = currentCombo, currentComboOwner = currentOwner,
        log = log.takeLast(40), result = result
    )

    companion object {
        // A team is the seats whose number has its parity, e.g. team 1 → [1, 3].
        fun seatsOf(team: Int) = (0..3).filter { it % 2 == team }

        fun levelLabel(level: Int): String = when (level) {
            11 -> "J"
            12 -> "Q"
            13 -> "K"
            14 -> "A"
            else -> level.toString()
        }
    }
}
