/*
 * Returns Api31InsetHelper's inset on API 31 (S) and above, and zero on older versions.
 */
package unnamed

import android.content.Context
import android.os.Build

object InsetHelper {
    fun getInset(context: Context): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Api31InsetHelper.getInset(context)
        } else {
            0
        }
    }
}
