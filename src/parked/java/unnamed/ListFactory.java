package unnamed;

import java.util.List;

/**
 * Builds a one-element list by wrapping the object in an array for ListSupport.fromArray.
 */
public final class ListFactory {
    public static List listOf(Object obj) {
        return ListSupport.fromArray(new Object[]{obj});
    }
}
