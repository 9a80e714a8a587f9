package unnamed

import android.graphics.drawable.Drawable

/**
 * Provides an icon
 */
interface IconProvider: DrawableSource {

    /**
     * Get icon
     */
    fun getIcon(): Drawable
}
