/*
 * Pairs an edit callback with the text that labels it.
 */
package unnamed

data class EditDestination(
    val editCallback: () -> Unit,
    val editText: String
)
