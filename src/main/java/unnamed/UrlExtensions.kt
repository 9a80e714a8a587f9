package unnamed

import android.util.Patterns

/** True when this text is a web address (android.util.Patterns.WEB_URL); null is not. */
fun String?.isValidUrl(): Boolean = this != null && Patterns.WEB_URL.matcher(this).matches()
