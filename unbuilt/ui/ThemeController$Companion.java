/*
 * Declares an empty class with no fields or methods.
 */
package page.codeberg.lanticy.guandan.ui;

public final class ThemeController$Companion {
    }
