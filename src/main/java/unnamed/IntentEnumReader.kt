package unnamed

import android.content.Intent

/**
 * Reads an enum constant carried by an intent: the extra is keyed by the enum's class name and
 * holds the constant's name. read gives null when the extra is missing or names no constant.
 */
class IntentEnumReader<E : Enum<E>> private constructor(private val type: Class<E>) {

    fun read(intent: Intent): E? {
        val name = intent.getStringExtra(type.name) ?: return null
        return type.enumConstants?.firstOrNull { it.name == name }
    }

    companion object {
        @JvmStatic
        fun <E : Enum<E>> forType(type: Class<E>): IntentEnumReader<E> = IntentEnumReader(type)
    }
}
