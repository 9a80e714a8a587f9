package unnamed

/** Which permissions the driver skipped and which the system always denies (PermissionStore keeps them). */
interface PermissionStateStorage {
    fun isPermissionAlwaysDenied(permission: String): Boolean

    fun setPermissionSkipped(permission: String)

    fun clearAlwaysDeniedPermissions()

    fun isPermissionSkipped(permission: String): Boolean

    fun setPermissionAlwaysDenied(permission: String)
}
