package unnamed

import android.graphics.Bitmap
import android.os.Build

/**
 * Returns the size of the allocated memory used to store this bitmap's pixels.
 */
fun Bitmap.allocationByteCountCompat(): Int {

    // A recycled bitmap has no pixels to measure, so this throws IllegalStateException.
    if (this.isRecycled) {
        error("Cannot obtain size for recycled bitmap: $this [${this.width} x ${this.height}] + $config")
    }

    // The fallback multiplies width, height and bytes per pixel. For example, 100 x 50 ARGB_8888
    // gives 100*50*4 = 20000.
    return try {
        this.allocationByteCount
    } catch (e: Exception) {
        // Fall back to an estimate from the dimensions and the pixel format
        this.width * this.height * bytesPerPixel(this.config)
    }
}

fun bytesPerPixel(config: Bitmap.Config?): Int {
    // A null or unlisted config counts as 4 bytes.
    return when {
        config == Bitmap.Config.ALPHA_8 -> 1
        config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444 -> 2
        // RGBA_F16 exists only from API 26, so it is gated.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.RGBA_F16 -> 8
        // Assume the default.
        else -> 4
    }
}

val Bitmap.safeConfig: Bitmap.Config
    get() = this.config ?: Bitmap.Config.ARGB_8888

@Suppress("DEPRECATION")
fun Bitmap.Config.isHardware(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && this == Bitmap.Config.HARDWARE
}

fun Bitmap.Config?.softConfig(): Bitmap.Config =
    when {
        // A null or HARDWARE config maps to ARGB_8888.
        this == null || isHardware() -> Bitmap.Config.ARGB_8888
        else -> this
    }
