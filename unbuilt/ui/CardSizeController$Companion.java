/*
 * Empty companion holder for CardSizeController; it declares no members.
 */
package page.codeberg.lanticy.guandan.ui;

public final class CardSizeController$Companion {
}
