/*
 * Maps any AcceptParams to false, exactly as ConstantFalseMapper does, ignoring the input.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

object ConstantFalseMapperB : Function<AcceptParams, Boolean> {

    override fun apply(it: AcceptParams): Boolean = false
}
