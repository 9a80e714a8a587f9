package unnamed

/**
 * Contract for opening an app's store page by package name, and for cancelling.
 */
interface AppLauncher {
    fun openStore(appPackageName: String)
    fun cancel()
}
