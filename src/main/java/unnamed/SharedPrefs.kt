package unnamed

/**
 * The permissions screen's marks, kept by PermissionStore: a permission the driver skipped, or one
 * the system no longer asks for, counts as requested. Resetting forgets only the second kind.
 */
class SharedPrefs(private val storage: PermissionStateStorage) {
    fun isPermissionRequested(permission: String): Boolean =
        storage.isPermissionSkipped(permission) || storage.isPermissionAlwaysDenied(permission)

    fun markPermissionRequested(permission: String) = storage.setPermissionSkipped(permission)

    fun markDoNotAskAgain(permission: String) = storage.setPermissionAlwaysDenied(permission)

    fun resetPermissionState() = storage.clearAlwaysDeniedPermissions()
}
