package unnamed

import androidx.lifecycle.LifecycleOwner

/**
 * What ActionHeaderFragment asks of its presenter: the header, subtitle, passenger dialog and
 * more-actions states to observe, start once the observers are in place, and the two header
 * button clicks.
 */
interface ActionHeaderPresenter {
    fun start()

    fun observeHeaderState(lifecycleOwner: LifecycleOwner, observer: (ActionHeaderState) -> Unit)

    fun observeSubTitleState(lifecycleOwner: LifecycleOwner, observer: (SubTitleState) -> Unit)

    fun observePassengerDialogInfo(lifecycleOwner: LifecycleOwner, observer: (PassengerDialogInfo) -> Unit)

    fun observeMoreActionsState(lifecycleOwner: LifecycleOwner, observer: (MoreActionsState) -> Unit)

    fun onMoreActionsClicked()

    /** [dial] receives the number to call. */
    fun onPhoneActionClicked(dial: (String) -> Unit)

    /** The distance left to the stop, in metres. */
    fun updateDistance(distance: Double)

    /** Builds the states again from the header's input. */
    fun refresh()
}
