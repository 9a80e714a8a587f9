package unnamed

/**
 * One row of ActionBottomSheetFragment: title, subtitle, optional icon and the callback run when
 * the row is tapped.
 */
open class ActionItem(
    val title: String,
    var subtitle: String,
    val iconResId: Int,
    private val callback: WeakCallback<*>
) {
    val action: Runnable
        get() = Runnable { callback.execute() }

    var fontFamily: String = "sans-serif"

    val titleAlpha: Float
        get() = alpha

    val subtitleAlpha: Float
        get() = alpha

    var isSelected: Boolean = false

    var isEnabled: Boolean = true

    /** The row's texts' alpha (FutureBookingSheetPresenter dims disabled rows). */
    var alpha: Float = 1f

    var iconAlpha: Float = 1f

    companion object {
        const val NO_ICON = 0

        /** The plain row, without an icon (FutureBookingSheetPresenter's rows). */
        const val TYPE_DEFAULT = NO_ICON
    }
}
