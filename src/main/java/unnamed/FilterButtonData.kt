/*
 * Pairs a button's text with whether that button is selected.
 */
package unnamed

data class FilterButtonData(
  val text: String,
  val isSelected: Boolean
)
