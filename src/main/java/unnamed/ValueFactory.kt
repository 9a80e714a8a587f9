/*
 * Wraps a Long in a LongAmount, exposed as Amount.
 */
package unnamed

object ValueFactory {
    @JvmStatic
    fun create(value: Long): Amount = LongAmount(value)
}
