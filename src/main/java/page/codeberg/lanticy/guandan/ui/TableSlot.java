/*
 * Names six slots used to place parts of the table layout.
 */
package page.codeberg.lanticy.guandan.ui;

public enum TableSlot {
    Header,
    HandChrome,
    SeatProbe,
    CenterProbe,
    Middle,
    Hand
}
