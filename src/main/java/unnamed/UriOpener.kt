/*
 * Single-method callback that opens a URI given as a string.
 */
package unnamed

fun interface UriOpener {
    fun openUri(uri: String)
}
