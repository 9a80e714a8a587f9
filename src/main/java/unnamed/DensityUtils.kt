package unnamed

import android.content.res.Resources
import kotlin.math.roundToInt

/** Converts between dp and pixels at the device's display density. */
object DensityUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
}
