/*
 * Holds a mutable map from strings to integer counts, exposed to Java as a plain field.
 */
package unnamed

open class CounterMap {
    @JvmField
    val counts: MutableMap<String, Int> = hashMapOf()
}
