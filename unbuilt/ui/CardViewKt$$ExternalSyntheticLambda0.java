/*
 * One restart lambda class that serves two composables, chosen by $r8$classId. With 0 it calls
 * Bot.CardBack again with an int and a Modifier; with any other value it calls Bot.ScoreColumn
 * with an int and a ResultInfo. The captured arguments and the caller's changed flags are stored
 * so Compose can replay the call.
 */
package page.codeberg.lanticy.guandan.ui;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import page.codeberg.lanticy.guandan.game.Bot;
import page.codeberg.lanticy.guandan.net.ResultInfo;

public final /* synthetic */ class CardViewKt$$ExternalSyntheticLambda0 implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ int f$0;
    public final /* synthetic */ Object f$1;
    public final /* synthetic */ int f$2;

    public /* synthetic */ CardViewKt$$ExternalSyntheticLambda0(Object value, int number, int changed, int classId) {
        this.$r8$classId = classId;
        this.f$0 = number;
        this.f$1 = value;
        this.f$2 = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ComposerImpl composer = (ComposerImpl) composerArg;
        ((Integer) changedArg).getClass();
        switch (this.$r8$classId) {
            case 0:
                // Bit 0 is set to force the call to run; the default branch does the same.
                int updateChangedFlags = AnchoredGroupPath.updateChangedFlags(this.f$2 | 1);
                Modifier modifier = (Modifier) this.f$1;
                Bot.CardBack(this.f$0, updateChangedFlags, composer, modifier);
                break;
            // Any classId other than 0 lands here, so f$1 must then hold a ResultInfo or the cast
            // fails.
            default:
                int updateChangedFlags2 = AnchoredGroupPath.updateChangedFlags(this.f$2 | 1);
                // The argument order differs from CardBack: the flags come last here.
                Bot.ScoreColumn(this.f$0, (ResultInfo) this.f$1, composer, updateChangedFlags2);
                break;
        }
        return Unit.INSTANCE;
    }
}
