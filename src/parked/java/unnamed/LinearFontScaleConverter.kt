/*
 * Divides dp and multiplies sp by fontScale; with 2, 10 becomes 5 and 20.
 */
package unnamed

data class LinearFontScaleConverter(
    val fontScale: Float
) : UnitConverter {
    override fun dpToPx(dp: Float): Float = dp / fontScale
    override fun spToPx(sp: Float): Float = sp * fontScale
}
