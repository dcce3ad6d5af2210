/*
 * Empty companion holder for LanguageMode; it declares no members.
 */
package page.codeberg.lanticy.guandan;

public final class LanguageMode$Companion {
}
