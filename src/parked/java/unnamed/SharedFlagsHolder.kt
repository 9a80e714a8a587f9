package unnamed

/*
 * Holds a shared instance created with a false flag.
 * */
object SharedFlagsHolder {
    /**
     * Created once with the object. Every getSharedFlags call returns this same instance.
     */
    private val sharedFlags = f02(false)

    /**
     * @return the shared instance.
     */
    fun getSharedFlags() = sharedFlags
}
