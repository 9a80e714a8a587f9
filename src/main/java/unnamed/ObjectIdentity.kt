/*
 * Wraps System.identityHashCode as a static call; a null argument yields zero.
 */
package unnamed

object ObjectIdentity {
    @JvmStatic
    fun identityHash(instance: Any?): Int {
        return System.identityHashCode(instance)
    }
}
