package unnamed

import android.net.Uri

/**
 * The value of the query parameter [name] of this uri string, or null when it has none.
 */
fun String.queryParameter(name: String): String? = Uri.parse(this).getQueryParameter(name)
