/*
 * Gives Java callers Kotlin's empty list through a static method.
 */
package unnamed

/**
 * Collection helpers.
 */
object ArrayUtils {

    @JvmStatic
    fun <T> emptyList(): List<T> = kotlin.collections.emptyList()
}
