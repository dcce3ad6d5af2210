/*
 * Enumerates the kinds of card combination, each tied to a string resource for its display name.
 */
package page.codeberg.lanticy.guandan.model;

import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import page.codeberg.lanticy.guandan.R;
import page.codeberg.lanticy.guandan.game.Rules$$ExternalSyntheticLambda0;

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
    
    public static final ComboType$Companion Companion;
    public static final /* synthetic */ Object $cachedSerializer$delegate;
    /**
     * String resource id for this combo's label.
     */
    public final int nameRes;

    static {
        ComboType$Companion comboType$Companion;
        comboType$Companion = new ComboType$Companion();
        Companion = comboType$Companion;
        // The cached value is built lazily by Rules$$ExternalSyntheticLambda0 with selector 6;
        // PUBLICATION mode lets concurrent threads race to build it, but all of them see the
        // single stored result.
        $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Rules$$ExternalSyntheticLambda0(6));
    }

    private ComboType(int i) {
        this.nameRes = i;
    }
}
