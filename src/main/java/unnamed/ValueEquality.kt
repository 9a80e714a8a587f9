/*
 * Contract for hashing and comparing values passed as plain Any.
 */
package unnamed

interface ValueEquality {
    public abstract fun hashOf(self: Any): Int

    public abstract fun valuesEqual(self: Any, other: Any): Boolean
}
