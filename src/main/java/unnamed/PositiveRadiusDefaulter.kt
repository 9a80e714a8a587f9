package unnamed

import io.reactivex.rxjava3.functions.Function

object PositiveRadiusDefaulter : Function<Int, Int> {
    // a radius that is not positive falls back to 200
    override fun apply(it: Int): Int = if (it > 0) it else 200
}
