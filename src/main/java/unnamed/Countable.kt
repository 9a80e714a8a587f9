/*
 * Contract for any type that reports its element count.
 */
package unnamed

public interface Countable {
    public fun count(): Int
}
