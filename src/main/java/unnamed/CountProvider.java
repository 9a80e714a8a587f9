/*
 * Reports a single item count through size().
 */
package unnamed;

public interface CountProvider {
    int size();
}
