package unnamed

import android.os.Bundle
import androidx.navigation.NavType

@Suppress("IMPLICIT_CAST_TO_ANY")
internal fun getNavTypeByName(type: String?): NavType<*>? = when (type) {
    NavType.IntType.name -> NavType.IntType
    NavType.IntArrayType.name -> NavType.IntArrayType
    NavType.IntListType.name -> NavType.IntListType
    NavType.LongType.name -> NavType.LongType
    NavType.LongArrayType.name -> NavType.LongArrayType
    NavType.LongListType.name -> NavType.LongListType
    NavType.BoolType.name -> NavType.BoolType
    NavType.BoolArrayType.name -> NavType.BoolArrayType
    NavType.BoolListType.name -> NavType.BoolListType
    NavType.StringType.name -> NavType.StringType
    NavType.StringArrayType.name -> NavType.StringArrayType
    NavType.StringListType.name -> NavType.StringListType
    NavType.FloatType.name -> NavType.FloatType
    NavType.FloatArrayType.name -> NavType.FloatArrayType
    NavType.FloatListType.name -> NavType.FloatListType
    else -> null
}

/**
 * Order matters: "5" becomes Int, "5000000000" overflows Int and becomes Long, "1.5" Float, "true"
 * Bool, and anything else String.
 */
@Suppress("UNCHECKED_CAST")
internal fun inferNavTypeFromString(value: String): NavType<Any> {
    try {
        // apply returns the type itself; the parsed value only proves the string fits. Number
        // parse errors are caught because NumberFormatException is an IllegalArgumentException.
        return (NavType.IntType as NavType<Any>).apply { parseValue(value) }
    } catch (e: IllegalArgumentException) {
        // ignore
    }
    try {
        return (NavType.LongType as NavType<Any>).apply { parseValue(value) }
    } catch (e: IllegalArgumentException) {
        // ignore
    }
    try {
        return (NavType.FloatType as NavType<Any>).apply { parseValue(value) }
    } catch (e: IllegalArgumentException) {
        // ignore
    }
    try {
        return (NavType.BoolType as NavType<Any>).apply { parseValue(value) }
    } catch (e: IllegalArgumentException) {
        // ignore
    }
    // The fallback never fails, so this function never throws.
    return NavType.StringType as NavType<Any>
}

/**
 * Null maps to StringType. Other types, such as Double or lists, give null.
 */
@Suppress("UNCHECKED_CAST")
internal fun inferNavTypeFromValue(value: Any?): NavType<Any>? = when (value) {
    is Int -> NavType.IntType as NavType<Any>
    is IntArray -> NavType.IntArrayType as NavType<Any>
    is Long -> NavType.LongType as NavType<Any>
    is LongArray -> NavType.LongArrayType as NavType<Any>
    is Float -> NavType.FloatType as NavType<Any>
    is FloatArray -> NavType.FloatArrayType as NavType<Any>
    is Boolean -> NavType.BoolType as NavType<Any>
    is BooleanArray -> NavType.BoolArrayType as NavType<Any>
    is String -> NavType.StringType as NavType<Any>
    null -> NavType.StringType as NavType<Any>
    else -> null
}

/**
 * Parse and put a string value associated with a destination argument into the
 * intent extras to be used for the target destination.
 * The parsed value would be returned, same as {@link #parseValue(String)}.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> NavType<T>.parseAndPutValue(
    bundle: Bundle,
    key: String,
    value: String
): T {
    // Parsing comes first, so a bad value throws before the bundle is touched.
    val parsed = parseValue(value)
    put(bundle, key, parsed)
    return parsed
}

/**
 * Parse and put a string value associated with a destination argument into the
 * intent extras to be used for the target destination.
 * The parsed value would be returned, same as {@link #parseValue(String)}.
 * Returns [previousValue] when [value] is null.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> NavType<T>.parseAndPutPreviousValue(
    bundle: Bundle,
    key: String,
    value: String?,
    previousValue: T
): T {
    // The key must already be in the bundle, even when value is null. A null value leaves the
    // bundle unchanged and returns previousValue.
    if (StateReader(bundle).contains(key)) {
        return if (value == null) previousValue else {
            parseValue(value, previousValue).also { put(bundle, key, it) }
        }
    } else {
        throw IllegalArgumentException("There is no previous value in this savedState.")
    }
}
