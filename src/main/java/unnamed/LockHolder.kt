/*
 * Provides one shared object instance for callers to synchronize on.
 */
package unnamed

object LockHolder {
    val lock = Any()
}
