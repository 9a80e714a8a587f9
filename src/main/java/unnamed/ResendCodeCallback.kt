package unnamed

import java.lang.ref.WeakReference

/** The "resend by phone call" row: onCancel of the login listener asks for the call. */
internal class ResendCodeCallback(listener: RegionPickerListener) :
    WeakCallback<RegionPickerListener>(WeakReference(listener)) {
    /**
     * Does nothing once the listener has been garbage collected.
     */
    override fun execute() {
        reference.get()?.onCancel()
    }
}
