/*
 * Declares two composition locals, one for the theme and one for the theme controller; their
 * default values come from Rules$$ExternalSyntheticLambda0 with selectors 14 and 15.
 */
package page.codeberg.lanticy.guandan.ui;

import androidx.compose.runtime.StaticProvidableCompositionLocal;

import page.codeberg.lanticy.guandan.game.Rules$$ExternalSyntheticLambda0;

public abstract class ThemeKt {
    public static final StaticProvidableCompositionLocal LocalTheme;
    public static final StaticProvidableCompositionLocal LocalThemeController;

    static {
        LocalTheme = new StaticProvidableCompositionLocal(new Rules$$ExternalSyntheticLambda0(14));
        LocalThemeController = new StaticProvidableCompositionLocal(new Rules$$ExternalSyntheticLambda0(15));
    }
}
