package unnamed

/**
 * Key of a value kept in a [StringStore]; [value] is the name it is stored under.
 */
interface StoreKey {
    val value: String
}
