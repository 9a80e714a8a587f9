package unnamed

/**
 * Keeps the last accepted driver priority and whether a new one should be announced.
 */
interface DriverInfoSharedPref {
    fun savePriority(priority: Priority)
    fun getPriority(): Priority?
    fun setShouldNotify(shouldNotify: Boolean)
    fun getShouldNotify(): Boolean
    fun clear()
}
