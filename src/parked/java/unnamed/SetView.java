/*
 * A Collection that also offers a Set form through asSet.
 */
package unnamed;

import java.util.Collection;
import java.util.Set;

public interface SetView<E> extends Collection<E> {
    Set<E> asSet();
}
