/*
 * A shared composable lambda that draws the root screen through Bot.RootScreen, or skips the call
 * when Compose reports nothing changed.
 */
package page.codeberg.lanticy.guandan;

import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import page.codeberg.lanticy.guandan.game.Bot;

public final class ComposableSingletons$MainActivityKt$lambda_1$1 implements Function2 {
    public static final ComposableSingletons$MainActivityKt$lambda_1$1 INSTANCE = new ComposableSingletons$MainActivityKt$lambda_1$1();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        ComposerImpl composer = (ComposerImpl) composerArg;
        int intValue = ((Number) changedArg).intValue();
        // Low two bits equal to 2 mean no inputs changed; the call is skipped only in that case
        // and only while the composer is skipping.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            Bot.RootScreen(0, composer);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
