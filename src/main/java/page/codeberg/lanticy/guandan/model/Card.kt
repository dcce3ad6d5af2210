/*
 * Models a playing card with a unique id, a suit and a rank, and derives from them a joker flag,
 * the heart level-card wild check, display labels and a sort rank. The sort rank uses the shared
 * key from the companion, so the level card orders above A.
 */
package page.codeberg.lanticy.guandan.model

import java.util.UUID
import kotlinx.serialization.Serializable

/** 牌 */
@Serializable
data class Card(
    val id: String = UUID.randomUUID().toString(),
    val suit: Suit,    // 花色
    val rank: Int   // 点数：2-14 普通，16 小王，17 大王
) {
    val isJoker: Boolean get() = rank >= 16     // 王
    fun isWild(level: Int): Boolean            // 红桃升级牌（也是万能牌）
        = !isJoker && suit == Suit.HEART && rank == level

    /** 用于显示的牌面文字 */
    fun getRankLabel(): String = when (rank) {
        in 2..10 -> rank.toString()
        11 -> "J"
        12 -> "Q"
        13 -> "K"
        14 -> "A"
        16 -> "小王"
        17 -> "大王"
        else -> "?"
    }

    /** 日志用的短牌面：花色加点数，王只写名字 */
    val shortLabel: String get() = if (isJoker) getRankLabel() else suit.symbol + getRankLabel()

    /** 排序用点数，级牌排在 A 之上 */
    fun sortRank(level: Int): Int = levelRankKey(level)(this)

    /**
     * Each call generates a fresh random id, so two cards of the same suit and rank still stay
     * distinct.
     */
    constructor(suit: Suit, rank: Int) : this(UUID.randomUUID().toString(), suit, rank)

    /**
     * For example, at level 5 any non-joker 5 sorts as 15. That places it above A (14) and below
     * the small joker (16).
     */
    companion object {
        /** 排序键：非王的级牌计为 15，其余保持原点数 */
        fun levelRankKey(level: Int): (Card) -> Int =
            { if (!it.isJoker && it.rank == level) 15 else it.rank }
    }
}
