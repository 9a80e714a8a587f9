/*
 * Opens and closes named android.os.Trace sections, so each beginTrace needs one matching
 * endTrace.
 */
package unnamed

import android.os.Trace

internal object TraceHelper {
    fun beginTrace(name: String): Any? {
        Trace.beginSection(name)
        return null
    }

    fun endTrace(token: Any?) {
        Trace.endSection()
    }
}
