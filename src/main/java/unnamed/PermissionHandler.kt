package unnamed

import androidx.lifecycle.LifecycleOwner

/**
 * What the permissions screen (PermissionsActivity) asks of its view model: its buttons, the
 * system's answer to a request, and the events it draws or acts on.
 */
interface PermissionHandler {
    /** The skip button. */
    fun onRetry()

    /** The primary button. */
    fun onPermissionCheck()

    fun isReady(): Boolean

    /** Pages whose button leads to the draw-over-apps settings. */
    fun observeGranted(lifecycleOwner: LifecycleOwner, observer: (Unit) -> Unit)

    /** A permission to ask the system for. */
    fun observeSettings(lifecycleOwner: LifecycleOwner, observer: (PermissionRequestData) -> Unit)

    /** Pages whose button leads to the app's settings. */
    fun observeDenied(lifecycleOwner: LifecycleOwner, observer: (Unit) -> Unit)

    /** The page to show. */
    fun observePermissionEvents(lifecycleOwner: LifecycleOwner, observer: (PermissionEvent) -> Unit)

    fun onRequestPermissionsResult(requestCode: Int, permission: String, grantResult: Int, doNotAskAgain: Boolean)
}

/** The system's answer to one permission request; doNotAskAgain when it will not ask again. */
data class PermissionResult(
    val requestCode: Int,
    val permissionName: String,
    val grantResult: Int,
    val doNotAskAgain: Boolean
)
