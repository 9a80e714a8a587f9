package unnamed

import androidx.lifecycle.LifecycleOwner

/**
 * What HelpCenterListFragment asks of its view model (HelpCenterViewModel): the rows, the error
 * text, and the item to show (itemKey) with the current order.
 */
internal interface RideMainScreenHelpCenterContract {
    fun observeString(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit)

    fun observePredictions(lifecycleOwner: LifecycleOwner, observer: (List<HelpCenterListItem>) -> Unit)

    fun observeItemOrder(lifecycleOwner: LifecycleOwner, itemKey: String?, orderId: String?)
}
