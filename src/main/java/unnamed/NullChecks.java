/*
 * Passes a value straight through, returning exactly the argument it receives.
 */
package unnamed;

public final class NullChecks {

    public static <T> T checkNotNull(T obj) {
        return obj;
    }
}
