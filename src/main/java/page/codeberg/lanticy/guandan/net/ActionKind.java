/*
 * Two action kinds, PLAY and PASS, with no data attached to either.
 */
package page.codeberg.lanticy.guandan.net;



public enum ActionKind {
    PLAY,
    PASS
}
