/*
 * Gathers the facts for the device report behind an interface, so callers depend on
 * DeviceInfoRepository while DeviceInfoProvider reads them from Android settings, build constants,
 * the package manager and system services. No method fails on a missing service or unknown
 * package. Each falls back to an empty string, or "none" for the network type, so the report
 * always gets a value.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager

/** The device facts the driver's device report carries. */
interface DeviceInfoRepository {
    fun getDeviceId(context: Context): String
    fun getOsVersion(): String
    fun getDeviceModel(): String
    fun getAppVersion(context: Context): String
    fun getCarrierName(context: Context): String
    fun getNetworkType(context: Context): String
    fun getScreenResolution(context: Context): String
}

class DeviceInfoProvider : DeviceInfoRepository {

    override fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    override fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    /**
     * Manufacturer and model joined by a single space.
     */
    override fun getDeviceModel(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    override fun getAppVersion(context: Context): String =
        try {
            // Flags 0 ask for no extra package data. Any failure, such as the package not being
            // found, gives an empty version.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }

    override fun getCarrierName(context: Context): String =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName ?: ""

    override fun getNetworkType(context: Context): String {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return "none"
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return "none"
        // Transports are tested in this order, so a network with both Wi-Fi and cellular reports
        // "wifi". A network with none of the three reports "other".
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }

    override fun getScreenResolution(context: Context): String {
        val metrics = context.resources.displayMetrics
        // Width, then height, in pixels: 1080 and 2400 give "1080x2400".
        return "${metrics.widthPixels}x${metrics.heightPixels}"
    }
}
