/*
 * Receives a name, details and a count, all passed as strings.
 */
package unnamed

interface FieldCallbacks {
    fun setName(name: String)
    fun setDetails(details: String)
    fun setCount(count: String)
}
