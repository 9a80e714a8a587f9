package unnamed

import com.veldevia.dbx_lib.features.media.MediaTexts

/**
 * Texts the server provides by media key.
 */
interface MediaRepository2 {
    fun getMedia(key: String): String

    /** The text under [key] with its placeholders filled from [args] in order. */
    fun getMedia(key: String, vararg args: Any?): String = String.format(getMedia(key), *args)

    fun getText(text: MediaTexts): String

    /** The text of [text] with its placeholders filled from [args] in order. */
    fun getFormattedText(text: MediaTexts, vararg args: Any?): String
}
