/*
 * Holds its listener weakly and calls onConfirm only if the listener has not been garbage
 * collected.
 */
package unnamed

import java.lang.ref.WeakReference

internal class WeakLoginActionsCallback(loginActionsHandler: RegionPickerListener) :
    WeakCallback<RegionPickerListener>(WeakReference(loginActionsHandler)) {
    override fun execute() {
        val it = reference.get()
        it?.onConfirm()
    }
}
