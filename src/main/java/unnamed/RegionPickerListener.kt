/*
 * Callbacks for choosing a region by integer id, confirming or cancelling.
 */
package unnamed

interface RegionPickerListener {

    fun onRegionSelected(region: Int)

    fun onConfirm()

    fun onCancel()
}
