/*
 * Holds the composition local through which composables get the shared CardSizeController; its
 * default value comes from Rules$$ExternalSyntheticLambda0 with selector 11.
 */
package page.codeberg.lanticy.guandan.ui;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

import page.codeberg.lanticy.guandan.game.Rules$$ExternalSyntheticLambda0;

public abstract class CardSizeKt {
    public static final StaticProvidableCompositionLocal LocalCardSizeController;

    static {
        LocalCardSizeController = new StaticProvidableCompositionLocal(new Rules$$ExternalSyntheticLambda0(11));
    }
}
