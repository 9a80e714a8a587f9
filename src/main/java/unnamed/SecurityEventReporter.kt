package unnamed

import android.content.Context
import android.os.Build

import java.util.HashMap

class SecurityEventReporter(
    private val context: Context,
    private val deviceUtils: AppConfig,
    private val analyticsManager: AnalyticsTracker,
    private val advertisingIdRepository: AdvertisingIdRepository
) : AppLauncher {
    /**
     * Each device check reports a security event carrying the device snapshot built below.
     */
    override fun onDeviceChecked() {
        analyticsManager.trackEventWithProperties(
            "dbx|security_error",
            collectDeviceInfo()
        )
    }

    /**
     * Only the package names passed in are sent, without device info.
     */
    override fun reportMaliciousApps(appPackageNames: String) {
        analyticsManager.trackEventWithProperties(
            "dbx|login|block_app",
            hashMapOf(Pair("blocked_app_name", appPackageNames))
        )
    }

    /**
     * A new map is built on each call, so the timestamp reflects the moment of reporting.
     */
    private fun collectDeviceInfo(): HashMap<String, Any> = hashMapOf(
        "is_rooted" to deviceUtils.isRooted.toString(),
        "is_emulator" to deviceUtils.isEmulator.toString(),
        "is_apk_valid" to deviceUtils.isRepackaged().not().toString(),
        "is_xposed" to deviceUtils.isXposedInstalled().toString(),
        "device_os_version" to Build.VERSION.RELEASE,
        "device_model" to Build.MODEL,
        "device_id" to deviceUtils.deviceId,
        "app_version" to deviceUtils.versionName,
        "generated_id" to advertisingIdRepository.getGeneratedId(),
        "client_timestamp" to System.currentTimeMillis().toString()
    )
}
