/*
 * Maps any AcceptParams to false, ignoring every field of the input.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

object ConstantFalseMapper : Function<AcceptParams, Boolean> {

    override fun apply(it: AcceptParams): Boolean = false
}
