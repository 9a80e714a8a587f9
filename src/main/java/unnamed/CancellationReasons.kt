package unnamed

import java.util.Locale

/**
 * The device language as the server's upper-case code.
 */
object CancellationReasons {

    /**
     * Java may report Hebrew as the legacy code "iw", so both it and "he" give "HE"; others are
     * upper-cased, e.g. "en" gives "EN".
     */
    @JvmStatic
    fun getLanguageString(): String =
        when (val language = Locale.getDefault().language) {
            "iw", "he" -> "HE"
            else -> language.uppercase(Locale.ROOT)
        }
}
