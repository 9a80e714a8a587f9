package unnamed

// Interface for unit conversions
interface UnitConverter {
    /**
     * Results stay fractional; callers round where whole pixels are needed.
     */
    fun dpToPx(dp: Float): Float
    fun fromSpToPx(sp: Float): Float
}
