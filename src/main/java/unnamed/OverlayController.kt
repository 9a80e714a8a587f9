package unnamed

/**
 * Shows or dismisses an overlay and exposes its current data.
 */
interface OverlayController {
    /**
     * Data the overlay presents; show and dismiss change only its visibility.
     */
    val state: VegaSnackbarData

    fun show()

    fun dismiss()
}
