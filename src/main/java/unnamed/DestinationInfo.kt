package unnamed

/**
 * Destination row of the order details: the address, and the edit action when the destination can
 * be changed.
 */
class DestinationInfo(val address: String?, val editAction: EditAction?) {

    class EditAction(val editText: String?, val editCallback: () -> Unit)
}
