/*
 * Adapts Coil image types to Android graphics APIs. It covers lambda-based animation callbacks, a
 * canvas transformer used as a decoder post-processor, the mapping from pixel opacity to
 * PixelFormat, a hardware-bitmap check and resolving an undefined dimension by scale.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.PostProcessor
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.os.Build
import coil.size.Dimension
import coil.size.Scale
import coil.transform.PixelOpacity

/**
 * Either handler may be null, in which case its event is ignored.
 */
internal fun animationCallbackOf(
    onStart: (() -> Unit)?,
    onEnd: (() -> Unit)?
): Animatable2.AnimationCallback {
    return object : Animatable2.AnimationCallback() {
        override fun onAnimationStart(drawable: Drawable) {
            onStart?.invoke()
        }

        override fun onAnimationEnd(drawable: Drawable) {
            onEnd?.invoke()
        }
    }
}

/**
 * Builds the same wrapper over AnimationCallbackCompat for callers that need the compat callback
 * type.
 */
internal fun compatAnimationCallbackOf(
    onStart: (() -> Unit)?,
    onEnd: (() -> Unit)?
): AnimationCallbackCompat {
    return object : AnimationCallbackCompat() {
        override fun onAnimationStart(drawable: Drawable) {
            onStart?.invoke()
        }

        override fun onAnimationEnd(drawable: Drawable) {
            onEnd?.invoke()
        }
    }
}

internal fun CanvasTransformer.toPostProcessor(): PostProcessor {
    // The transformer draws on the decoded image's canvas, and its PixelOpacity result becomes the
    // opacity code that PostProcessor must return.
    return PostProcessor { canvas ->
        transform(canvas).toOpacityValue()
    }
}

internal fun PixelOpacity.toOpacityValue(): Int {
    return when (this) {
        // UNKNOWN tells the decoder that the image's opacity did not change.
        PixelOpacity.UNCHANGED -> PixelFormat.UNKNOWN
        PixelOpacity.TRANSLUCENT -> PixelFormat.TRANSLUCENT
        PixelOpacity.OPAQUE -> PixelFormat.OPAQUE
    }
}

internal fun Bitmap.Config.isHardwareConfig(): Boolean {
    // Bitmap.Config.HARDWARE exists only from API 26, so older devices always get false.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        this == Bitmap.Config.HARDWARE
    } else {
        false
    }
}

internal fun Dimension.pxOrElse(scale: Scale): Int {
    return when (this) {
        is Dimension.Pixels -> px
        // An undefined size becomes an extreme value: Int.MIN_VALUE under FILL and Int.MAX_VALUE
        // under FIT, while a pixel size is returned as is.
        Dimension.Undefined -> when (scale) {
            Scale.FILL -> Int.MIN_VALUE
            Scale.FIT -> Int.MAX_VALUE
        }
    }
}
