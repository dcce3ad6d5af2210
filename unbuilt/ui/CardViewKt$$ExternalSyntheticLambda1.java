/*
 * Restart lambda that replays a Bot.PlayingCard call with a card, two ints, a modifier and three
 * booleans captured at construction. When Compose recomposes that scope, invoke passes them back
 * with updated changed flags and the original defaults mask.
 */
package page.codeberg.lanticy.guandan.ui;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import page.codeberg.lanticy.guandan.game.Bot;
import page.codeberg.lanticy.guandan.model.Card;

public final /* synthetic */ class CardViewKt$$ExternalSyntheticLambda1 implements Function2 {
    public final /* synthetic */ Card f$0;
    public final /* synthetic */ int f$1;
    public final /* synthetic */ Modifier f$2;
    public final /* synthetic */ boolean f$3;
    public final /* synthetic */ int f$4;
    public final /* synthetic */ boolean f$5;
    public final /* synthetic */ boolean f$6;
    public final /* synthetic */ int f$7;
    /**
     * Passed through unchanged, unlike f$7, which gets bit 0 set before use.
     */
    public final /* synthetic */ int f$8;

    public /* synthetic */ CardViewKt$$ExternalSyntheticLambda1(Card card, int firstInt, Modifier modifier, boolean firstFlag, int secondInt, boolean secondFlag, boolean thirdFlag, int changed, int defaults) {
        this.f$0 = card;
        this.f$1 = firstInt;
        this.f$2 = modifier;
        this.f$3 = firstFlag;
        this.f$4 = secondInt;
        this.f$5 = secondFlag;
        this.f$6 = thirdFlag;
        this.f$7 = changed;
        this.f$8 = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ComposerImpl composer = (ComposerImpl) composerArg;
        ((Integer) changedArg).getClass();
        Bot.PlayingCard(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, composer, AnchoredGroupPath.updateChangedFlags(this.f$7 | 1), this.f$8);
        return Unit.INSTANCE;
    }
}
