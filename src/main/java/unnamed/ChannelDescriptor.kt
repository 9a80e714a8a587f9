package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri

/**
 * A notification channel of the app: its id, its name (a string resource), the raw resource of a
 * sound of its own (null keeps the default sound) and an optional description (a string resource).
 */
open class ChannelDescriptor(
    private val channelId: String,
    private val channelNameStringId: Int,
    private val customSoundId: Int? = null,
    private val descriptionStringId: Int? = null
) {
    fun channelId(): String = channelId

    fun channelName(context: Context): String = context.getString(channelNameStringId)

    fun description(context: Context): String? = descriptionStringId?.let { context.getString(it) }

    /** The channel's own sound as an android.resource URI, or null for the default sound. */
    fun soundUri(context: Context): Uri? = customSoundId?.let {
        Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.packageName + "/" + it)
    }
}
