package unnamed

import android.content.Context
import coil.ImageLoaders

/**
 * Holds the shared image loader.
 */
internal object ImageLoaderHolder {
    private var imageLoader: coil.c? = null

    private var imageLoaderFactory: ImageLoaderProvider? = null

    /**
     * The fast path reads the cached loader without locking; only a call that finds none enters
     * the synchronized resolve.
     */
    @JvmStatic
    fun getImageLoader(context: Context): coil.c =
        imageLoader ?: resolveImageLoader(context)

    @Synchronized
    private fun resolveImageLoader(context: Context): coil.c {
        // Double check.
        val imageLoader = imageLoader
        if (imageLoader != null) return imageLoader

        // Prefer factory from app, if configured.
        val newImageLoader = imageLoaderFactory?.imageLoader
            // Fall back to application.
            ?: (context.applicationContext as? ImageLoaderProvider)?.imageLoader
            // Fall back to the default image loader.
            ?: ImageLoaders.a(context)
        // The factory is consulted once and then dropped; every later call gets the cached loader.
        this.imageLoaderFactory = null
        this.imageLoader = newImageLoader
        return newImageLoader
    }
}
