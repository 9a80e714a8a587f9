/*
 * Static sign and rounding helpers for Java callers; every rounding overload rejects NaN with
 * IllegalArgumentException.
 */
package unnamed

open class MathUtils : MathUtilsBase() {
    companion object {
        @JvmStatic
        fun sign(number: Int): Int {
            return Integer.signum(number)
        }

        @JvmStatic
        fun sign(number: Long): Int {
            return java.lang.Long.signum(number)
        }

        @JvmStatic
        fun roundToInt(number: Double): Int {
            if (number.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            // Clamps out-of-range values, e.g. 3.0e9 gives Int.MAX_VALUE, because converting the
            // rounded Long to Int would wrap.
            if (number > Int.MAX_VALUE) {
                return Int.MAX_VALUE
            }
            if (number < Int.MIN_VALUE) {
                return Int.MIN_VALUE
            }
            return Math.round(number).toInt()
        }

        @JvmStatic
        fun roundToInt(number: Float): Int {
            if (number.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }

            // Float Math.round already returns Int and saturates at the Int range, so no clamping
            // is needed.
            return Math.round(number)
        }


        @JvmStatic
        fun roundToLong(number: Double): Long {
            if (number.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            return Math.round(number)
        }

        @JvmStatic
        fun roundToLong(number: Float): Long {
            // Widening to Double is exact, so the Double overload's NaN check and rounding apply
            // unchanged.
            return roundToLong(number.toDouble())
        }
    }
}
