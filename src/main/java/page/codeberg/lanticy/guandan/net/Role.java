/*
 * Three roles: NONE, HOST or CLIENT; declaration order sets each ordinal.
 */
package page.codeberg.lanticy.guandan.net;

public enum Role {
    NONE,
    HOST,
    CLIENT
}
