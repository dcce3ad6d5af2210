/*
 * Restart lambda that calls Bot.RootScreen again with the captured changed flags when Compose
 * recomposes that scope.
 */
package page.codeberg.lanticy.guandan;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import page.codeberg.lanticy.guandan.game.Bot;

public final /* synthetic */ class MainActivityKt$$ExternalSyntheticLambda0 implements Function2 {
    public final /* synthetic */ int f$0;

    public /* synthetic */ MainActivityKt$$ExternalSyntheticLambda0(int changed) {
        this.f$0 = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ComposerImpl composer = (ComposerImpl) composerArg;
        ((Integer) changedArg).intValue();
        // ORs in bit 0, which forces the call to run, and normalizes the result through
        // updateChangedFlags before passing it on.
        Bot.RootScreen(AnchoredGroupPath.updateChangedFlags(this.f$0 | 1), composer);
        return Unit.INSTANCE;
    }
}
