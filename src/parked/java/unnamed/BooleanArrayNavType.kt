/*
 * Navigation argument type for nullable boolean arrays. It stores them in a Bundle, with null
 * written as an explicit null entry. It parses one element per string value. With a previous
 * value, parsing appends, so repeated values add up: [true] followed by "false" gives [true,
 * false].
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavType

class BooleanArrayNavType :
    CollectionNavType<BooleanArray?>(
        true
    ) {
    override val name: String
        get() = "boolean[]"

    override fun emptyCollection(): BooleanArray {
        return BooleanArray(0)
    }

    /**
     * A missing key and a stored null both read back as null.
     */
    override fun get(bundle: Bundle, key: String): BooleanArray? {
        val bundle3 = BundleReader.from(bundle)
        return if (BundleReader.contains(bundle3, key) && !BundleReader.isNull(
                bundle3,
                key
            )
        ) BundleReader.getBooleanArray(
            bundle3,
            key
        ) else null
    }

    override fun parseValue(value: String): BooleanArray {
        // Each string yields a one-element array; text that BoolType cannot parse makes it throw.
        return booleanArrayOf(NavType.BoolType.parseValue(value))
    }

    override fun parseValue(value: String, previousValue: BooleanArray?): BooleanArray? {
        var previousValue: BooleanArray? = previousValue
        if (previousValue != null) {
            previousValue = previousValue.plus(
                parseValue(value)
            )
            if (previousValue != null) {
                return previousValue
            }
        }
        return parseValue(value)
    }

    override fun put(bundle: Bundle, key: String, value: BooleanArray?) {
        val bundle3 = BundleWriter.from(bundle)
        if (value != null) {
            BundleWriter.putBooleanArray(bundle3, key, value)
        } else {
            BundleWriter.putNull(bundle3, key)
        }
    }

    /**
     * A null array serializes to an empty list; otherwise each element becomes "true" or "false".
     */
    override fun serializeAsValues(value: BooleanArray?): List<String> {
        val boxedList: List<Boolean>? = (if (value != null) value.toList() else null)
        if (boxedList != null) {
            val result = ArrayList<String>(
                CollectionUtils.collectionSizeOrDefault(
                    boxedList,
                    10
                )
            )
            val iterator: Iterator<Boolean> = boxedList.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                result.add(item.toString())
            }
            return result
        }
        return ArrayUtils.emptyList()
    }

    /**
     * Both arrays are boxed for an element-by-element comparison; two nulls count as equal, and a
     * null never equals an array.
     */
    override fun valueEquals(value: BooleanArray?, other: BooleanArray?): Boolean {
        return (if (value != null) value.toTypedArray() else null).contentDeepEquals(
            (if (other != null) other.toTypedArray() else null)
        )
    }
}
