/*
 * Holds one titled content entry, with an optional callback tied to that content.
 */
package unnamed

data class OrderDetailsExtra(
  val title: String,
  val content: String,
  val contentCallback: ActionCallback? = null,
)
