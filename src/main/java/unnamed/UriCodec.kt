/*
 * Thin wrapper over Android's Uri encode, decode and parse, where allow lists characters to leave
 * unencoded.
 */
package unnamed

import android.net.Uri

object UriCodec {
    fun encode(s: String, allow: String? = null): String {
        return Uri.encode(s, allow)
    }

    fun decode(s: String): String {
        return Uri.decode(s)
    }

    fun parseUri(uriString: String): Uri {
        return Uri.parse(uriString)
    }
}
