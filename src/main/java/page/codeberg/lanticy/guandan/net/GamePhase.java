package page.codeberg.lanticy.guandan.net;

import kotlin.LazyThreadSafetyMode;
import kotlin.ResultKt;

import page.codeberg.lanticy.guandan.game.Rules$$ExternalSyntheticLambda0;

public enum GamePhase {
    LOBBY,
    PLAYING,
    DEAL_OVER,
    MATCH_OVER;
    
    public static final GamePhase$Companion Companion = new GamePhase$Companion();
    /**
     * Built lazily and shared; the lambda variant passed differs for each enum.
     */
    public static final Object $cachedSerializer$delegate = ResultKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Rules$$ExternalSyntheticLambda0(9));

    private GamePhase() {
    }
}
