/*
 * Singleton object whose get() returns itself, made static on the JVM by JvmStatic.
 */
package unnamed

object SharedInstance {
    @JvmStatic
    fun get(): SharedInstance = this
}
