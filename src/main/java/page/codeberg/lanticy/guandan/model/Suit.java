/*
 * Five suits, each pairing a display symbol with a red flag; only HEART and DIAMOND are red.
 */
package page.codeberg.lanticy.guandan.model;



public enum Suit {
    SPADE("♠", false),
    HEART("♥", true),
    CLUB("♣", false),
    DIAMOND("♦", true),
    JOKER("🃏", false);
    
    public final boolean isRed;
    public final String symbol;

    private Suit(String symbol, boolean isRed) {
        this.symbol = symbol;
        this.isRed = isRed;
    }
}
