/*
 * Declares one read-only imageLoader property of type coil.c.
 */
package unnamed

interface ImageLoaderProvider {
    val imageLoader: coil.c
}
