package unnamed

import android.os.Bundle
import androidx.navigation.NavType
import androidx.savedstate.read
import androidx.savedstate.write

/**
 * NavType for Long arguments. [parseValue] accepts an optional trailing "L"
 * and a "0x" prefix for hexadecimal values.
 */
class LongNavType : NavType<Long>(false) {
    override fun get(bundle: Bundle, key: String): Long =
        bundle.read { getLong(key) }

    /**
     * "42L" gives 42 and "0x1FL" gives 31. A trailing L is stripped before parsing.
     */
    override fun parseValue(value: String): Long {
        val numericPart = if (value.endsWith("L")) {
            value.substring(0, value.length - 1)
        } else {
            value
        }

        // The prefix is checked on the raw string, and only lowercase "0x" counts as hex.
        return if (value.startsWith("0x")) {
            numericPart.substring(2).toLong(16)
        } else {
            numericPart.toLong()
        }
    }

    override fun put(bundle: Bundle, key: String, value: Long) {
        bundle.write { putLong(key, value) }
    }

    /**
     * Arguments of this type are not nullable, as set by passing false to NavType.
     */
    override val name: String
        get() = "long"

}
