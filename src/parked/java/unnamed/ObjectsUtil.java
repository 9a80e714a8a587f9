/*
 * Gives null-safe equality, where two nulls are equal, and Arrays.hashCode over the given objects.
 */
package unnamed;

import java.util.Arrays;

public final class ObjectsUtil extends BaseObjects {
    public static boolean objectsEqual(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    public static int hashObjects(Object... o) {
        return Arrays.hashCode(o);
    }
}
