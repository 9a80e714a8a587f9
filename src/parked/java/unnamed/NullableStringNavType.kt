/*
 * Stores, parses and serializes nullable strings for navigation, with the literal text null
 * marking a null value.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavType

/**
 * A nullable string [NavType] that uses the string 'null' when the value is null.
 */
class NullableStringNavType : NavType<String?>(isNullableAllowed = true) {
  override val name: String = "string"

  override fun put(bundle: Bundle, key: String, value: String?) {
    val writer = SavedStateWriter(bundle)
    if (value != null) {
      writer.putString(key, value)
    } else {
      writer.putNull(key)
    }
  }

  override fun get(bundle: Bundle, key: String): String? {
    val reader = SavedStateReader(bundle)
    // A missing key and a key stored as null both read back as null.
    return if (reader.contains(key) && !reader.isNull(key)) {
      reader.getString(key)
    } else {
      null
    }
  }

  override fun parseValue(value: String): String? {
    return if (value == "null") {
      null
    } else {
      value
    }
  }

  /**
   * Non-null values are encoded through NavUriUtils.encode; null becomes the text null, which
   * parseValue maps back to null.
   */
  override fun serializeAsValue(value: String?): String {
    return value?.let { NavUriUtils.encode(it) } ?: "null"
  }
}
