package unnamed

import android.content.Context

import java.util.HashMap

class SecurityEventReporter(
    private val context: Context,
    private val deviceUtils: AppConfig,
    private val analyticsManager: AnalyticsTracker,
    private val advertisingIdRepository: AdvertisingIdRepository
) : AppLauncher {
    /**
     * Cancelling reports a security error event carrying the device snapshot built below.
     */
    override fun cancel() {
        analyticsManager.trackEventWithProperties(
            "dbx|security_error",
            collectDeviceInfo()
        )
    }

    /**
     * Only the package name passed in is sent, without device info.
     */
    override fun openStore(appPackageName: String) {
        analyticsManager.trackEventWithProperties(
            "dbx|login|block_app",
            hashMapOf(Pair("blocked_app_name", appPackageName))
        )
    }

    /**
     * A new map is built on each call, so both timestamps reflect the moment of reporting.
     */
    private fun collectDeviceInfo(): HashMap<String, String> = hashMapOf(
        "is_rooted" to deviceUtils.isTrackingEnabled().toString(),
        "is_emulator" to deviceUtils.isScreenOn().toString(),
        "is_apk_valid" to deviceUtils.isNetworkAvailable().not().toString(),
        "apk_signature_hash" to deviceUtils.getAppLabel(context.packageName),
        "is_xposed" to deviceUtils.isLocationEnabled().toString(),
        "device_os_version" to deviceUtils.getDeviceId(),
        "device_model" to deviceUtils.getVersionName(),
        "device_id" to (deviceUtils.getCarrierName() ?: ""),
        "generated_id" to advertisingIdRepository.getGeneratedId(),
        "client_timestamp" to System.currentTimeMillis().toString(),
        "server_timestamp" to Clock3.currentServerTime().toString()
    )
}
