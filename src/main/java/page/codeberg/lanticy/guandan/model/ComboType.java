/*
 * Enumerates the kinds of card combination, each tied to a string resource for its display name.
 */
package page.codeberg.lanticy.guandan.model;


import page.codeberg.lanticy.guandan.R;

public enum ComboType {
    SINGLE(R.string.combo_single),
    PAIR(R.string.combo_pair),
    TRIPLE(R.string.combo_triple),
    TRIPLE_WITH_PAIR(R.string.combo_triple_pair),
    STRAIGHT(R.string.combo_straight),
    THREE_CONSECUTIVE_PAIRS(R.string.combo_three_pairs),
    TWO_CONSECUTIVE_TRIPLES(R.string.combo_two_triples),
    BOMB(R.string.combo_bomb),
    STRAIGHT_FLUSH(R.string.combo_straight_flush),
    JOKER_BOMB(R.string.combo_joker_bomb);
    
    /**
     * String resource id for this combo's label.
     */
    public final int nameRes;

    private ComboType(int nameRes) {
        this.nameRes = nameRes;
    }
}
