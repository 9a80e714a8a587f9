package unnamed

import android.content.ClipboardManager

/**
 * clearPrimaryClip requires Android API level 28 or higher.
 */
object ClipboardHelper {

    /**
     * Clears the primary clip of [clipboardManager].
     */
    @JvmStatic
    fun clearClipboard(clipboardManager: ClipboardManager) {
        // force set empty
        clipboardManager.clearPrimaryClip()
    }
}
