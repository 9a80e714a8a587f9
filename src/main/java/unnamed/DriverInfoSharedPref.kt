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

    /** Whether a new priority waits to be shown (the should-notify flag). */
    var isPending: Boolean
        get() = getShouldNotify()
        set(value) = setShouldNotify(value)

    /** The driver info the saved priority came in (DriverInfoController saves its priority). */
    fun getDriverInfo(): DriverInfo? = getPriority()?.let { DriverInfo(it) }

    /** Whether the driver priority entry can be used (a saved flag). */
    fun isPriorityEnabled(): Boolean
}
