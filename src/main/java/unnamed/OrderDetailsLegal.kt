/*
 * Pairs a legal item's title with the callback run for it.
 */
package unnamed

data class OrderDetailsLegal(val title: String, val legalCallback: ActionCallback)
