/*
 * A sealed type whose subclasses each give an optional drawable and its descriptor.
 */
package unnamed

import android.graphics.drawable.Drawable

sealed class DrawableProvider {
    abstract val drawable: Drawable?
    abstract val descriptor: DrawableDescriptor
}
