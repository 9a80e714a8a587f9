/*
 * Declares string storage by StoreKey, where reads may return null.
 */
package unnamed

interface StringStore {
    fun getString(key: StoreKey): String?
    fun putString(key: StoreKey, value: String)
}
