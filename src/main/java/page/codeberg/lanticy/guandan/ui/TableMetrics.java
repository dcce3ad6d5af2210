/*
 * Derives card and layout dimensions for the table from three layout flags. A layout is roomy
 * unless it is compact without a side hand. Roomy picks the larger of two size tiers, and large
 * picks the bigger value within a tier.
 */
package page.codeberg.lanticy.guandan.ui;

public final class TableMetrics {
    public final boolean compact;
    public final int card;
    public final int handHeight;
    public final boolean large;
    public final float playedCard;
    public final boolean sideHand;
    public final int tableMinHeight;
    public final float stackStep;

    public TableMetrics(boolean compact, boolean large, boolean sideHand) {
        this.compact = compact;
        this.large = large;
        this.sideHand = sideHand;
        boolean roomy = sideHand || !compact;
        // Example: compact=true, sideHand=false and large=true give roomy=false, so card=36,
        // stackStep=14, handHeight=112 and playedCard=36.
        this.card = roomy ? large ? 62 : 50 : large ? 36 : 30;
        this.stackStep = roomy ? large ? 25.0f : 20.0f : large ? 14.0f : 12.0f;
        this.handHeight = roomy ? large ? 196 : 158 : large ? 112 : 96;
        this.playedCard = roomy ? large ? 52.0f : 40.0f : large ? 36.0f : 30.0f;
        // This is the same condition as roomy, so the minimum table height is 120 whenever roomy
        // and 56 otherwise.
        this.tableMinHeight = (!compact || sideHand) ? 120 : 56;
    }
}
