package unnamed

/**
 * The host of the driver actions panels: told when the driver completed or dismissed an action, and when the order
 * details panel was closed.
 */
interface PanelListener {
    fun onActionCompleted(event: PanelEvent?)
    fun onActionDismissed(event: PanelEvent?)
    fun onPanelHidden()
}
