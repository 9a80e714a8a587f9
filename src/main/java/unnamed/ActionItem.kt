package unnamed

/**
 * One row of ActionBottomSheetFragment: title, subtitle, optional icon and the callback run when
 * the row is tapped.
 */
open class ActionItem(
    val title: String,
    val subtitle: String,
    val iconResId: Int,
    private val callback: WeakHolder2<*>
) {
    val action: Runnable
        get() = Runnable { callback.execute() }

    val fontFamily: String
        get() = "sans-serif"

    val titleAlpha: Float
        get() = 1f

    val subtitleAlpha: Float
        get() = 1f

    val isSelected: Boolean
        get() = false

    val isEnabled: Boolean
        get() = true

    companion object {
        const val NO_ICON = 0
    }
}
