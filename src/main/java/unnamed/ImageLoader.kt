package unnamed

import android.widget.ImageView

/**
 * Loads images into the rows of a list.
 */
interface ImageLoader {
    /** Loads [url] into [imageView]. */
    fun load(imageView: ImageView, url: String?)

    /** Loads [url] into [imageView], showing [placeholderRes] until it arrives or if it fails. */
    fun loadWithPlaceholder(imageView: ImageView, url: String?, placeholderRes: Int)

    /**
     * Loads [url] into [imageView] cropped to a circle, with [placeholderRes] meanwhile and a ring of
     * [borderWidth] pixels in [borderColor] around it.
     */
    fun load(imageView: ImageView, url: String?, placeholderRes: Int, borderWidth: Float, borderColor: Int)

    fun loadImage(imageView: ImageView, url: String?) = load(imageView, url)

    /** The same, as the driver profile calls it. */
    fun loadImage(imageView: ImageView, url: String?, placeholderRes: Int, borderWidth: Int, borderColor: Int) =
        load(imageView, url, placeholderRes, borderWidth.toFloat(), borderColor)
}
