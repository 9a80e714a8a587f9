package unnamed

import android.net.Uri
import android.util.Patterns

/**
 * Small checks and fixes for links that come from the backend or the settings.
 */
object UrlUtils {

    /**
     * A link to load in a web view: trimmed, and given https when it names no scheme
     * ("example.com/terms" → "https://example.com/terms").
     */
    @JvmStatic
    fun resolve(url: String): String {
        val trimmed = url.trim()
        return if (Uri.parse(trimmed).scheme.isNullOrEmpty()) "https://$trimmed" else trimmed
    }

    /** A link for WebView.loadUrl: [resolve]d, or left as it is when empty. */
    @JvmStatic
    fun toLoadableUrl(url: String): String = if (url.isBlank()) url else resolve(url)

    /** True for a non-empty http or https link that parses as a web URL. */
    @JvmStatic
    fun isValid(url: String?): Boolean {
        if (url.isNullOrBlank()) return false
        val scheme = Uri.parse(url.trim()).scheme?.lowercase()
        return (scheme == "http" || scheme == "https") && Patterns.WEB_URL.matcher(url.trim()).matches()
    }
}
