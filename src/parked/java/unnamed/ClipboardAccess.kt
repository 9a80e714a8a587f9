/*
 * Suspending get and set of a nullable ClipDataHolder clip entry.
 */
package unnamed

interface ClipboardAccess {

    suspend fun setClipEntry(clipEntry: ClipDataHolder?)

    suspend fun getClipEntry(): ClipDataHolder?

}
