package unnamed

import android.os.Bundle
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputContentInfo

/**
 * A [DelegatingInputConnection] that forwards commitContent to its delegate, and returns false
 * when there is no delegate.
 */
open class ContentInputConnection(
    /** The [InputConnection] that this class delegates input calls to.  */
    delegate: InputConnection,
    onConnectionClosed: (NullableInputConnection) -> Unit,
) : DelegatingInputConnection(delegate, onConnectionClosed) {

    /**
     * Final, so subclasses cannot override content handling. When getDelegate() returns null,
     * nothing is committed and false is returned.
     */
    final override fun commitContent(inputContentInfo: InputContentInfo, flags: Int, opts: Bundle?): Boolean {
        return getDelegate()?.commitContent(inputContentInfo, flags, opts) ?: false
    }

}
