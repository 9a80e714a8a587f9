/*
 * Converts between Android ColorFilter objects and color matrices or blend colors, and picks the
 * platform class by API level.
 */
package unnamed

import android.graphics.ColorFilter
import android.graphics.ColorMatrixColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build

fun colorFilterFromMatrix(colorMatrix: FloatArray): ColorFilter {
    return ColorMatrixColorFilter(colorMatrix)
}

fun colorMatrixOf(filter: ColorFilter): FloatArray {
    // Any filter other than a ColorMatrixColorFilter throws here, and so does any device below the
    // query's API level.
    if (filter !is ColorMatrixColorFilter || !supportsColorMatrixQuery()) {
        throw IllegalArgumentException(
            "Unable to obtain ColorMatrix from Android ColorMatrixColorFilter. This method " +
                "was invoked on an unsupported Android version"
        )
    }
    return ColorMatrixReader.read(filter)
}

fun blendColorFilter(color: Color, blendMode: BlendMode): ColorFilter =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        BlendModeColorFilterApi29.create(color, blendMode)
    } else {
        PorterDuffColorFilter(
            color.toArgb(),
            blendMode.toPorterDuffMode()
        )
    }

val ComposeColorFilter.asAndroidColorFilter: ColorFilter get() = nativeColorFilter

// Reading the matrix back out of a ColorMatrixColorFilter needs API 26 or newer
fun supportsColorMatrixQuery(): Boolean = Build.VERSION_CODES.O <= Build.VERSION.SDK_INT
