package unnamed

/** Rounding as the offer screen shows minutes. */
object Numbers {
    /** The nearest whole number (half up): 6.5 gives 7. */
    fun round(value: Number): Int = Math.round(value.toDouble()).toInt()
}
