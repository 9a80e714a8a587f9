package unnamed

/** Reports which of the tracked packages are installed on the device. */
class InstalledAppsEventSender(
    private val deviceUtils: AppConfig,
    private val analyticsManager: AnalyticsTracker
) {
    fun send(trackedApps: List<String>) {
        val installed = trackedApps.filter { deviceUtils.isInstalled(it) }
        if (installed.isEmpty()) {
            return
        }
        analyticsManager.sendEventWithProperties(
            "dbx|installed_apps",
            hashMapOf<String, Any>("installed_apps" to installed.joinToString(","))
        )
    }
}
