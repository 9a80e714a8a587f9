/*
 * Maps one fraction value to another through a single-method interface.
 */
package unnamed

fun interface FractionMapper {
    fun transform(fraction: Float): Float
}
