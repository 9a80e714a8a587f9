package unnamed

/**
 * A set of failed routes to avoid when creating a new connection to a target address.
 */
class RouteDatabase {
    fun removeFailedRoute(route: Route) {
        synchronized(this) {
            failedRoutes.remove(route)
        }
    }

    @Synchronized
    fun addFailedRoute(failedRoute: Route) {
        failedRoutes.add(failedRoute)
    }

    /** Returns true if a failure has been recorded for the specified route.  */
    fun containsFailedRoute(route: Route): Boolean {
        synchronized(this) {
            return route in failedRoutes
        }
    }

    private val failedRoutes = mutableSetOf<Route>()
}
