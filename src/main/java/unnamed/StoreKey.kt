package unnamed

/**
 * Key of a value kept in a [StringStore].
 */
interface StoreKey
