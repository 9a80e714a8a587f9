/*
 * Has no members, and its private constructor blocks any instance.
 */
package unnamed;

public final class StaticHolder {
    private StaticHolder() {}
}
