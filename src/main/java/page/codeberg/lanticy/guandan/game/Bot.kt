/*
 * Chooses a bot's move in a card game: `chooseAction` groups the hand by rank, collects candidate
 * card selections, and asks `Rules` which selections form combos. When leading, it uses the
 * strongest reading of each selection; when following, it uses `followCombo` against the table
 * combo. It then plays the selection with the lowest `comboStrengthKey`. The same rank map feeds
 * `runSelections` to build runs.
 */
package page.codeberg.lanticy.guandan.game

import page.codeberg.lanticy.guandan.model.Card
import page.codeberg.lanticy.guandan.model.Combo
import page.codeberg.lanticy.guandan.net.ActionKind
import page.codeberg.lanticy.guandan.net.PlayerAction

// Builds candidate plays from a hand (singles, pairs, triples, bombs, runs and full houses),
// keeps those that are legal against the current combo, and picks one to return as a PlayerAction.
object Bot {

    /**
     * 决策入口。[combo] 为 null 表示可以自由出牌（轮到该玩家主动领出）。
     */
    fun chooseAction(hand: List<Card>, combo: Combo?, level: Int): PlayerAction {
        // Each rank maps to its cards in hand order, so every `take(n)` picks the first n cards of
        // that rank.
        val groups = HashMap<Int, MutableList<Card>>()
        for (card in hand) groups.getOrPut(card.rank) { ArrayList() }.add(card)
        // 枚举候选牌组
        val candidates = mutableListOf<List<Card>>()
        // 单张、对子、三条、炸弹组合
        for (card in hand) candidates += listOf(card)
        for ((_, cards) in groups) {
            if (cards.size >= 2) candidates += cards.take(2)
            if (cards.size >= 3) candidates += cards.take(3)
            // A rank held five times yields both a 4-card and a 5-card selection; `Rules` decides
            // what each one counts as.
            if (cards.size >= 4) for (k in 4..cards.size) candidates += cards.take(k)
        }
        // 天炸
        val jokers = hand.filter { it.rank == 16 }
        val bigJokers = hand.filter { it.rank == 17 }
        // Needs at least two cards of rank 16 and two of rank 17.
        if (jokers.size >= 2 && bigJokers.size >= 2) {
            candidates += jokers.take(2) + bigJokers.take(2)
        }
        // 三带二：所有 (三条, 对子) 组合
        val tripleRanks = groups.filter { it.value.size >= 3 }.keys
        val pairRanks = groups.filter { it.value.size >= 2 }.keys
        for (t in tripleRanks) for (p in pairRanks) {
            if (t != p) {
                // `t != p` stops one rank filling both parts; ranks 5 (three cards) and 9 (two
                // cards) give 5,5,5,9,9.
                candidates += groups[t]!!.take(3) + groups[p]!!.take(2)
            }
        }
        // These calls ask for runs of five singles, three pairs and two triples.
        candidates.addAll(runSelections(groups, 5, 1))
        candidates.addAll(runSelections(groups, 3, 2))
        candidates.addAll(runSelections(groups, 2, 3))

        // 解释所有候选，保留合法的牌型
        val scored = candidates.mapNotNull { selected ->
            val found = if (combo != null) Rules.followCombo(selected, combo, level)
            else Rules.strongest(Rules.interpret(level, selected))
            found?.let { selected to it }
        }
        if (combo == null) {
            // If no candidate is legal when leading, the first card is played; an empty hand
            // throws here.
            if (scored.isEmpty()) return PlayerAction(ActionKind.PLAY, listOf(hand[0].id))
            // 出最弱（且非炸）的牌型
            val nonBomb = scored.filter { !it.second.isBomb }
            // Bombs are used to lead only when nothing else is legal; `scored` is non-empty here,
            // so the minimum exists.
            val pick = (if (nonBomb.isNotEmpty()) nonBomb else scored).minWithOrNull(
                Comparator { a, b ->
                    val sa = Rules.comboStrengthKey(a.second); val sb = Rules.comboStrengthKey(b.second)
                    when { sa < sb -> -1; sa > sb -> 1; else -> 0 }
                })!!
            return PlayerAction(ActionKind.PLAY, pick.first.map { it.id })
        }
        // 跟牌：用最小能压过的牌，不使用炸弹
        val nonBombFollow = scored.filter { !it.second.isBomb }
        val follow = nonBombFollow.minWithOrNull(
            Comparator { a, b ->
                val sa = Rules.comboStrengthKey(a.second); val sb = Rules.comboStrengthKey(b.second)
                when { sa < sb -> -1; sa > sb -> 1; else -> 0 }
            })
        // With no non-bomb answer the bot passes, even if it holds a legal bomb.
        return if (follow != null) PlayerAction(ActionKind.PLAY, follow.first.map { it.id })
        else PlayerAction.PASS
    }

    // 顺子、连对、钢板：点数 1 取 A（14）的牌
    fun runSelections(groups: HashMap<Int, MutableList<Card>>, len: Int, mult: Int): ArrayList<List<Card>> {
        val result = ArrayList<List<Card>>()
        if (len > 14) return result
        // With len 5, starts run from 1 to 10; start 1 reads rank 14 in place of 1, so A-2-3-4-5
        // is built from rank 14 cards.
        for (start in 1..15 - len) {
            val ranks = (start until start + len)
            val cardsList = mutableListOf<Card>()
            var ok = true
            for (r in ranks) {
                val rr = if (r == 1) 14 else r
                val cs = groups[rr]
                // One missing or short rank drops the whole window.
                if (cs == null || cs.size < mult) { ok = false; break }
                cardsList += cs.take(mult)
            }
            if (ok) result += cardsList
        }
        return result
    }
}
