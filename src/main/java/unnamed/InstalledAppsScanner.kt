package unnamed

import android.content.Context
import android.content.pm.PackageManager

/**
 * Checks the installed packages against the blocked list from system settings. The check is
 * enabled once a non-empty list is set; the device is scanned on start and on each new list.
 */
class InstalledAppsScanner(private val context: Context) : MaliciousAppsRepository {

    @Volatile
    private var blockedApps: List<String> = emptyList()

    @Volatile
    private var foundApps: List<String> = emptyList()

    @Volatile
    private var running = false

    override fun start() {
        running = true
        scan()
    }

    override fun stop() {
        running = false
    }

    override fun setBlockedApps(blockedApps: List<String>?) {
        this.blockedApps = blockedApps?.filter { it.isNotBlank() } ?: emptyList()
        scan()
    }

    override fun isCheckEnabled(): Boolean = blockedApps.isNotEmpty()

    override fun hasMaliciousApps(): Boolean = foundApps.isNotEmpty()

    override fun getAppsInfo(): String = foundApps.joinToString(",")

    private fun scan() {
        val packageManager = context.packageManager
        foundApps = blockedApps.filter { packageName ->
            try {
                packageManager.getPackageInfo(packageName, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
        if (foundApps.isNotEmpty()) AppLogger.log("malicious apps found: $foundApps")
    }
}
