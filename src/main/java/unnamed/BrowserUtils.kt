package unnamed

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri

object BrowserUtils {
    /** True when some app on the device can open a web link. */
    @JvmStatic
    fun isBrowserAvailable(context: Context): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://"))
        return intent.resolveActivity(context.packageManager) != null
    }

    /** True for a location inside the coordinate ranges that is not the 0,0 placeholder. */
    @JvmStatic
    fun isValidLocation(location: Location?): Boolean {
        if (location == null) {
            return false
        }
        val lat = location.latitude
        val lng = location.longitude
        return lat in -90.0..90.0 && lng in -180.0..180.0 && !(lat == 0.0 && lng == 0.0)
    }
}
