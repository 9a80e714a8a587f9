package unnamed

import android.util.Patterns

/** True when this text is a web address (android.util.Patterns.WEB_URL). */
fun String.isValidUrl(): Boolean = Patterns.WEB_URL.matcher(this).matches()
