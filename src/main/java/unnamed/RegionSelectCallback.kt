package unnamed

import java.lang.ref.WeakReference

internal class RegionSelectCallback(private val region: Int, listener: RegionPickerListener) :
    WeakCallback<RegionPickerListener>(WeakReference(listener)) {
    /**
     * Does nothing once the listener has been garbage collected.
     */
    override fun execute() {
        reference.get()?.onRegionSelected(region)
    }
}
