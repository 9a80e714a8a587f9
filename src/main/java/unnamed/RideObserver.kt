/*
 * Lets a lifecycle holder observe string values and prediction item lists, and submit an item key
 * with an order id, both nullable.
 */
package unnamed

interface RideObserver {

    fun observeString(lifecycleOwner: LifecycleHolder, observer: Callback<String, Unit>)

    fun observePredictions(lifecycleOwner: LifecycleHolder, observer: Callback<List<ListItem>, Unit>)

    fun submitItemOrder(lifecycleOwner: LifecycleHolder, itemKey: String?, currentOrderId: String?)
}
