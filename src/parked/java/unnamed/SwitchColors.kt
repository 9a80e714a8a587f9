package unnamed

/**
 * Describes the different colors used in a [Switch] in different states: enabled/disabled.
 *
 * @param enabledThumbColor the thumb color when enabled
 * @param enabledTrackColor the track color when enabled
 * @param enabledContentColor the content (thumb icon) color when enabled
 * @param disabledThumbColor the thumb color when disabled
 * @param disabledTrackColor the track color when disabled
 * @param disabledContentColor  the content (thumb icon) color when disabled
 **/
class SwitchColors(
    val enabledThumbColor: Long,
    val enabledTrackColor: Long,
    val enabledContentColor: Long,
    val disabledThumbColor: Long,
    val disabledTrackColor: Long,
    val disabledContentColor: Long
    ) {
    /**
     * Represents the color used for the switch's track, depending on [enabled].
     *
     * @param enabled whether the [Switch] is enabled or not
     */
    fun getTrackColor(enabled: Boolean) = if (enabled) enabledTrackColor else disabledTrackColor

    /**
     * Represents the color used for the switch's thumb, depending on [enabled].
     *
     * @param enabled whether the [Switch] is enabled or not
     */
    fun getThumbColor(enabled: Boolean) = if (enabled) enabledThumbColor else disabledThumbColor

    /**
     * Represents the content(The Icon drawn on top of the thumb) color used for the switch's thumb, depending on [enabled].
     *
     * @param enabled whether the [Switch] is enabled or not
     */
    fun getContentColor(enabled: Boolean) =
        if (enabled) enabledContentColor else disabledContentColor

    /**
     * Colors are compared with isSameColor rather than ==, field by field across all six values.
     */
    override fun equals(other: Any?): Boolean {
        // Identity skips the six field comparisons.
        if (this === other) return true
        if (other !is SwitchColors) return false

        if (!enabledThumbColor.isSameColor(other.enabledThumbColor)) return false
        if (!enabledTrackColor.isSameColor(other.enabledTrackColor)) return false
        if (!enabledContentColor.isSameColor(other.enabledContentColor)) return false
        if (!disabledThumbColor.isSameColor(other.disabledThumbColor)) return false
        if (!disabledTrackColor.isSameColor(other.disabledTrackColor)) return false
        if (!disabledContentColor.isSameColor(other.disabledContentColor)) return false

        return true
    }

    /**
     * Each field is hashed with colorHash and folded in declaration order with the usual 31
     * multiplier; equal instances must hash alike, so keep this in step with equals.
     */
    override fun hashCode(): Int {
        var result = enabledThumbColor.colorHash()
        result = 31 * result + enabledTrackColor.colorHash()
        result = 31 * result + enabledContentColor.colorHash()
        result = 31 * result + disabledThumbColor.colorHash()
        result = 31 * result + disabledTrackColor.colorHash()
        result = 31 * result + disabledContentColor.colorHash()
        return result
    }
}
