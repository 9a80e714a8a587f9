/*
 * Packs a text unit tag and its float size into one Long, decodes both on read, and renders them
 * as value.sp, value.em or Unspecified.
 */
package unnamed

@Immutable
@JvmInline
value class TextUnit internal constructor(@PublishedApi internal val packedValue: Long) {
    /**
     * Masks out bits 32 through 39, which leaves the unit tag in place without shifting it.
     */
    val rawType: Long
        get() = packedValue and 0xFF00000000

    /**
     * Shifts the tag down to an index into units, where 0 is Unspecified, 1 is Sp and 2 is Em.
     */
    val type: TextUnitType
        get() = units[(rawType ushr 32).toInt()]

    // The low 32 bits hold the float value
    val value: Float
        get() = Float.fromBits((packedValue and 0xFFFFFFFF).toInt())

    override fun toString(): String {
        val type = type
        return when {
            type == TextUnitType.Unspecified -> "Unspecified"
            type == TextUnitType.Sp -> "${value}.sp"
            type == TextUnitType.Em -> "${value}.em"
            else -> "Invalid"
        }
    }

    companion object {
        val Unspecified = TextUnitUtils.packUnit(0L, Float.NaN)

        private val units = arrayOf(
            TextUnitType.Unspecified,
            TextUnitType.Sp,
            TextUnitType.Em
        )

    }
}
