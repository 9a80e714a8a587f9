package unnamed

/** The driver's stored data (DriverPreferences); clear() drops all of it, e.g. on a driver change. */
interface DriverSharedPref {
    fun clear()
}
