/*
 * Navigation argument type for a nullable list of longs, stored in a Bundle as a long array and
 * parsed from strings one element at a time. get returns null when the key is absent or holds
 * null, matching put, which writes null for a null list.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavType

class LongListNavType : BaseCollectionNavType<List<Long>?>(true) {
    override val defaultValue: List<Long> get() = emptyList()

    override fun get(bundle: Bundle, key: String): List<Long>? {
        val reader = BundleReader(bundle)
        return if (reader.contains(key) && !reader.isNull(key)) reader.getLongArray(key).toList() else null
    }

    override fun parseValue(value: String): List<Long> {
        return listOf(NavType.LongType.parseValue(value))
    }

    override fun parseValue(value: String, previousValue: List<Long>?): List<Long> {
        // Repeated values accumulate: previous [1, 2] with "3" gives [1, 2, 3]; with no previous
        // list the result is [3].
        return previousValue?.plus(parseValue(value)) ?: parseValue(value)
    }

    override fun put(bundle: Bundle, key: String, value: List<Long>?) {
        val writer = BundleWriter(bundle)
        if (value != null) {
            writer.putLongArray(key, value.toLongArray())
        } else {
            writer.putNull(key)
        }
    }

    override fun getName(): String = "List<Long>"

    override fun toStringList(value: List<Long>?): List<String> {
        // A null list serializes to no strings at all.
        return value?.map { it.toString() } ?: emptyList()
    }

    override fun valueEquals(value: List<Long>?, other: List<Long>?): Boolean {
        // Compares element by element, so two null lists are equal but null and an empty list are
        // not.
        return value?.toTypedArray().contentEquals(other?.toTypedArray())
    }
}
