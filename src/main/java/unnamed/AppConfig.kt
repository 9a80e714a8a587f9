package unnamed

/**
 * Read-only device and app facts. locale and carrierName may be null, so callers must handle their
 * absence.
 */
interface AppConfig {
    val deviceId: String

    val locale: String?

    val versionName: String

    val isDebugBuild: Boolean

    val isTrackingEnabled: Boolean

    val isRooted: Boolean

    val isEmulator: Boolean

    val isLocationEnabled: Boolean

    val batteryLevel: Int

    /**
     * The list may be null; the result is always a single String.
     */
    fun filterBlacklistedApps(appsBlackList: List<String>?): String

    val installSource: String

    val isNetworkAvailable: Boolean

    val isBackgrounded: Boolean

    val isCharging: Boolean

    val carrierName: String?

    val isPowerSaving: Boolean

    val isScreenOn: Boolean

    fun getAppLabel(packageName: String): String

    fun isInstalled(packageName: String): Boolean
	
    val isDarkMode: Boolean

    val orientation: Int

    val isTablet: Boolean

    /** A release build whose package has been made debuggable, i.e. rebuilt and re-signed. */
    fun isRepackaged(): Boolean

    /** The Xposed hooking framework is loaded in the process. */
    fun isXposedInstalled(): Boolean

    fun hasPlayServices(): Boolean

    /** The installed app's version code. */
    fun getVersionCode(): Int
}
