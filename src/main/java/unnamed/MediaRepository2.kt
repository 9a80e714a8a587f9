package unnamed

import com.veldevia.dbx_lib.features.media.MediaTexts

/**
 * Texts the server provides by media key.
 */
interface MediaRepository2 {
    fun getMedia(key: String): String

    /**
     * The text under [key] with its placeholders filled from [args] in order. A text that is no
     * valid format (an HTML body with a bare %, say) comes back as it is.
     */
    fun getMedia(key: String, vararg args: Any?): String {
        val text = getMedia(key)
        return try {
            String.format(text, *args)
        } catch (e: java.util.IllegalFormatException) {
            text
        }
    }

    fun getText(text: MediaTexts): String

    /** localizer[key] and localizer[key, args], as the offer screen reads texts. */
    operator fun get(key: String): String = getMedia(key)

    operator fun get(key: String, vararg args: Any?): String = getMedia(key, *args)

    // The names the legacy settings screen reads texts under.
    fun getTextByKey(key: String): String = getMedia(key)

    fun getText(key: String): String = getMedia(key)

    fun getMediaText(text: MediaTexts): String = getText(text)

    /** The text of [text] with its placeholders filled from [args] in order. */
    fun getFormattedText(text: MediaTexts, vararg args: Any?): String

    /** The text of [text] with its one placeholder filled from [arg]. */
    fun getText(text: MediaTexts, arg: String): String = getFormattedText(text, arg)

    fun getString(key: String): String = getMedia(key)

    fun getString(key: String, vararg args: Any?): String = getMedia(key, *args)
}
