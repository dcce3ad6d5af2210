/*
 * Empty companion holder for CardSizeMode; it declares no members.
 */
package page.codeberg.lanticy.guandan.ui;

public final class CardSizeMode$Companion {
}
