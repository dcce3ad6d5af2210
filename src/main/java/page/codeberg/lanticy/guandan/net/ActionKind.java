package page.codeberg.lanticy.guandan.net;

import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import page.codeberg.lanticy.guandan.game.Rules$$ExternalSyntheticLambda0;

public enum ActionKind {
    PLAY,
    PASS;
    
    public static final ActionKind$Companion Companion = new ActionKind$Companion();
    /**
     * Built lazily and shared; the lambda variant passed differs for each enum.
     */
    public static final Object $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Rules$$ExternalSyntheticLambda0(8));

    private ActionKind() {
    }
}
