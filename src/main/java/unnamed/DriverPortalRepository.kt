package unnamed

/** What the screen view models ask about runtime permissions: whether one was requested before. */
interface DriverPortalRepository {

    fun isPermissionRequested(permission: String): Boolean
}
