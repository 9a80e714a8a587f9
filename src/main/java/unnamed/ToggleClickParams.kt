/*
 * Pairs a toggle list item with a checked flag, and checked simply returns isChecked.
 */
package unnamed

import com.veldevia.dbx_lib.composeables.ListItem

data class ToggleClickParams(val item: ListItem.ToggleItem, val isChecked: Boolean) {
    val checked get() = isChecked
}
