package unnamed

/**
 * Key of a value kept in a [StringStore]; [value] is the name it is stored under, by default the
 * key's class and constant name (e.g. "unnamed.StoreKeys$PushKeys.KEY").
 */
interface StoreKey {
    val value: String
        get() = javaClass.name + "." + toString()
}
