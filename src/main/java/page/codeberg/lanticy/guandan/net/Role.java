package page.codeberg.lanticy.guandan.net;

/**
 * Unlike the other enums in this package, Role carries no cached serializer.
 */
public enum Role {
    NONE,
    HOST,
    CLIENT
}
