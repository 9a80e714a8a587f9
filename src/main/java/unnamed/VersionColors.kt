package unnamed

import android.graphics.Color

/**
 * Maps a numeric string to a highlight color.
 */
class VersionColors {
    companion object {
        /**
         * Each color has alpha 0x99, about 60% opacity.
         */
        val COLOR_YELLOW: Int = Color.parseColor("#99FFCE50")
        val COLOR_ORANGE: Int = Color.parseColor("#99ED9125")
        val COLOR_RED: Int = Color.parseColor("#99D23642")
        val COLOR_DARK_RED: Int = Color.parseColor("#99790049")
    }

    /**
     * Returns the color for [value], or transparent when it is missing, not a number or below 1.1.
     *
     * @return Color Int that is defined with [Color]
     */
    fun getColor(value: String?): Int {
        return resolveColor(value)
    }

    fun resolveColor(value: String?): Int {
        if (value == null) {
            return Color.TRANSPARENT
        }
        // Unparseable text, such as "" or "abc", gives transparent instead of throwing.
        val checkVersion = value.toFloatOrNull() ?: return Color.TRANSPARENT
        return when {
            // Bands: from 1.1 yellow, from 1.3 orange, from 1.5 red, and 1.8 or more dark red. For
            // example, "1.25" gives yellow.
            checkVersion < 1.1f -> Color.TRANSPARENT

            checkVersion >= 1.1f && checkVersion < 1.3f -> {
                COLOR_YELLOW
            }

            checkVersion >= 1.3f && checkVersion < 1.5f -> {
                COLOR_ORANGE
            }

            checkVersion >= 1.5f && checkVersion < 1.8f -> {
                COLOR_RED
            }
            else -> COLOR_DARK_RED
        }
    }
}
