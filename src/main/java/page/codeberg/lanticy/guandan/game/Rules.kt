package page.codeberg.lanticy.guandan.game

import page.codeberg.lanticy.guandan.model.Card
import page.codeberg.lanticy.guandan.model.Combo
import page.codeberg.lanticy.guandan.model.ComboType
import page.codeberg.lanticy.guandan.model.Suit

/**
 * Pure Guandan combination rules: what a hand is and whether it beats another.
 */
object Rules {

    // ── Hand classification ──────────────────────────────────────

    /**
     * Classifies a concrete set of cards (wildcards already resolved to a declared rank)
     * into all legal combinations. Most hands classify to at most one; a five-card run
     * of a single suit classifies as both a straight and a straight flush.
     */
    fun classifyConcrete(currentLevel: Int, cards: List<Card>): List<Combo> {
        val n = cards.size
        if (n < 1) return emptyList()
        val results = ArrayList<Combo>()
        val counts = HashMap<Int, Int>()
        for (c in cards) counts[c.rank] = (counts[c.rank] ?: 0) + 1
        val rankSet = counts.keys.toList()

        /** Map rank → effective rank relative to the current level. Level card is just above A. */
        fun er(r: Int) = if (r < 16 && r == currentLevel) 15 else r

        when (n) {
            1 -> results.add(Combo(ComboType.SINGLE, er(cards[0].rank), 1, cards))
            // With level 7, a pair of 7s gets primary 15 and beats a pair of aces (14).
            2 -> if (rankSet.size == 1) results.add(Combo(ComboType.PAIR, er(rankSet[0]), 2, cards))
            3 -> if (rankSet.size == 1) results.add(Combo(ComboType.TRIPLE, er(rankSet[0]), 3, cards))
            else -> {
                // 4+ with single rank → bomb
                if (rankSet.size == 1 && n >= 4) {
                    results.add(Combo(ComboType.BOMB, er(rankSet[0]), n, cards))
                }
                // two small jokers + two big jokers
                if (n == 4) {
                    // An absent joker rank yields a null count, which fails the == 2 test. Jokers
                    // keep ranks 16 and 17 because er() only remaps ranks below 16.
                    if (counts[16] == 2 && counts[17] == 2) {
                        results.add(Combo(ComboType.JOKER_BOMB, 999, 4, cards))
                    }
                }
                // triple with pair
                if (n == 5 && rankSet.size == 2) {
                    // Sorting by count puts the triple's rank first. Its rank is the primary, and
                    // the pair's rank is ignored.
                    val ranks = rankSet.sortedByDescending { counts[it] }
                    if (counts[ranks[0]] == 3 && counts[ranks[1]] == 2) {
                        results.add(Combo(ComboType.TRIPLE_WITH_PAIR, er(ranks[0]), 5, cards))
                    }
                }
                // straight (5 consecutive, all distinct); flush only if one suit and no joker
                if (n == 5 && rankSet.size == 5 && counts.values.all { it == 1 }) {
                    // rankSet is unordered, and runTop sorts it. The top is the raw rank, not
                    // er(), so a level card in a run counts at its face rank.
                    consecutiveTop(rankSet)?.let { top ->
                        results.add(Combo(ComboType.STRAIGHT, top, 5, cards))
                        if (cards.map { it.suit }.toSet().size == 1 &&
                            cards.none { it.isJoker }) {
                            results.add(Combo(ComboType.STRAIGHT_FLUSH, top, 5, cards))
                        }
                    }
                }
                // three consecutive pairs (连对)
                if (n == 6 && rankSet.size == 3 && counts.values.all { it == 2 }) {
                    consecutiveTop(rankSet)?.let { top ->
                        results.add(Combo(ComboType.THREE_CONSECUTIVE_PAIRS, top, 6, cards))
                    }
                }
                // two consecutive triples (钢板)
                if (n == 6 && rankSet.size == 2 && counts.values.all { it == 3 }) {
                    consecutiveTop(rankSet)?.let { top ->
                        results.add(Combo(ComboType.TWO_CONSECUTIVE_TRIPLES, top, 6, cards))
                    }
                }
            }
        }
        return results
    }

    /**
     * Returns the consecutive-run top for [ranksSorted] (each count==1), or the special
     * "A at the low end" run, or null. A = 14.
     */
    fun consecutiveTop(ranksSorted: List<Int>): Int? {
        fun runTop(sorted: List<Int>): Int? {
            // Works on a sorted copy, so the caller's list needn't be ordered despite the
            // parameter name.
            val s = if (sorted.size <= 1) sorted.toList() else sorted.sorted()
            for (i in 1 until s.size) if (s[i] != s[i - 1] + 1) return null
            return s.last()
        }

        if (ranksSorted.isEmpty()) return null
        // Quick reject: any joker rank present
        if (ranksSorted.any { it >= 16 }) return null
        // Standard run
        runTop(ranksSorted)?.let { return it }
        // A as 1 for a low run
        if (14 in ranksSorted) {
            // Counting A as 1 lets A-2-3-4-5 form a run with top 5. The standard run is tried
            // first, so A-high 10-J-Q-K-A returns 14.
            val asLow = ranksSorted.map { if (it == 14) 1 else it }
            runTop(asLow)?.let { return it }
        }
        return null
    }

    // ── Response validation ──────────────────────────────────────

    /**
     * Returns the strongest interpretation of [selected] that beats [current], or null.
     *
     * Tries every wildcard-resolution variant generated from [selected]'s wildcards,
     * then classifies and compares.
     */
    fun followCombo(selected: List<Card>, current: Combo, level: Int): Combo? {
        val candidates = interpret(level, selected)
        // With no candidate passing the filter, strongest returns null.
        return strongest(candidates.filter { c ->
            // Bomb beats non-bomb automatically
            if (c.isBomb && !current.isBomb) true
            else if (c.isBomb || current.isBomb) {
                // both bombs: use bombScore; a non-bomb never beats a bomb
                if (c.isBomb && current.isBomb) c.bombScore > current.bombScore
                else false
            } else {
                // Non-bombs compare only within the same type and card count, e.g. a pair never
                // beats a single.
                c.type == current.type && c.size == current.size && c.primary > current.primary
            }
        })
    }

    /** Try all wildcard resolutions, collect all distinct candidate combos. */
    fun interpret(level: Int, selected: List<Card>): List<Combo> {
        /** Re-stamp candidate combos with the user's actual cards instead of resolved variants. */
        fun addWithCards(out: MutableList<Combo>, userCards: List<Card>, combos: List<Combo>) {
            for (tmpl in combos) {
                out.add(Combo(tmpl.type, tmpl.primary, tmpl.size, userCards))
            }
        }

        if (selected.isEmpty()) return emptyList()
        val wildcards = selected.filter { it.isWild(level) }
        val concrete = selected.filter { !it.isWild(level) }
        val out = ArrayList<Combo>()
        when (wildcards.size) {
            0 -> addWithCards(out, selected, classifyConcrete(level, selected))
            1 -> {
                for (w in wildResolutions) {
                    val resolved = concrete + w
                    addWithCards(out, selected, classifyConcrete(level, resolved))
                }
            }
            else -> {
                for (w1 in wildResolutions) for (w2 in wildResolutions) {
                    val resolved = concrete + w1 + w2
                    addWithCards(out, selected, classifyConcrete(level, resolved))
                }
            }
        }
        // dedupe by (type, primary, size)
        val seen = HashSet<String>()
        // HashSet.add returns false for a key already seen, so only the first combo for each
        // (type, primary, size) is kept.
        return out.filter { seen.add("${it.type}-${it.primary}-${it.size}") }
    }

    // Every non-joker card a wildcard can stand for: 4 suits × ranks 2..14
    private val wildResolutions by lazy {
        ArrayList<Card>().apply {
            for (s in listOf(Suit.SPADE, Suit.HEART, Suit.CLUB, Suit.DIAMOND))
                // Jokers are excluded, so a wildcard can never complete a joker bomb.
                for (r in 2..14) add(Card("w-$s-$r", s, r))
        }
    }

    fun strengthKey(c: Combo): Pair<Int, Double> {
        // bombs ranked above non-bombs; among bombs, higher bombScore wins
        return if (c.isBomb) 1 to c.bombScore else 0 to c.primary.toDouble()
    }

    /** [strengthKey] as one number, so any bomb weighs more than any non-bomb. */
    fun comboStrengthKey(c: Combo): Double = strengthKey(c).let { (kind, value) -> kind * 1_000_000.0 + value }

    /** Highest combo by [strengthKey]; the first one wins ties. */
    fun strongest(list: List<Combo>): Combo? = list.maxWithOrNull { a, b ->
        val ka = strengthKey(a)
        val kb = strengthKey(b)
        val byKind = ka.first.compareTo(kb.first)
        if (byKind != 0) byKind else ka.second.compareTo(kb.second)
    }
}
