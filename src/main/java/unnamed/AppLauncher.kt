package unnamed

/**
 * Reports the startup's security events: the device check that ran, and blocked apps found.
 */
interface AppLauncher {
    fun reportMaliciousApps(appPackageNames: String)
    fun onDeviceChecked()
}
