package page.codeberg.lanticy.guandan.model;

import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import page.codeberg.lanticy.guandan.game.Rules$$ExternalSyntheticLambda0;

public enum Suit {
    /**
     * isRed is true only for HEART and DIAMOND; JOKER counts as not red.
     */
    SPADE("♠", false),
    HEART("♥", true),
    CLUB("♣", false),
    DIAMOND("♦", true),
    JOKER("🃏", false);
    
    public static final Suit$Companion Companion = new Suit$Companion();
    /**
     * PUBLICATION lets the initializer run more than once under a race, but every caller gets the
     * first stored value.
     */
    public static final Object $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Rules$$ExternalSyntheticLambda0(7));
    public final boolean isRed;
    public final String symbol;

    private Suit(String symbol, boolean isRed) {
        this.symbol = symbol;
        this.isRed = isRed;
    }
}
