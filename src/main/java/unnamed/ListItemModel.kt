/*
 * Defines the closed set of row kinds a list can hold: a spacer, a section header, or a wrapped
 * library list item. Each has hand-written equals, hashCode and toString, so rows compare by their
 * fields. Space and Header hold MutableState holders, so their values can change while the row
 * object stays the same.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.composeables.HeaderItemLocation
import com.veldevia.dbx_lib.composeables.ListItemType
import com.veldevia.dbx_lib.utils.NativeText

sealed class ListItemModel {

    class Space(
            val height: MutableState<Int>,
            val listItemType: ListItemType = ListItemType.NONE
    ) : ListItemModel() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Space) return false

            // The MutableState holders are compared as objects with != rather than by their
            // current values.
            if (height != other.height) return false
            if (listItemType != other.listItemType) return false

            return true
        }

        override fun hashCode(): Int {
            // Uses the 31-multiplier combination over the same fields that equals checks, so equal
            // objects get equal hashes. For example, field hashes 5 and 2 give 31*5+2 = 157.
            var result = height.hashCode()
            result = 31 * result + listItemType.hashCode()
            return result
        }

        override fun toString(): String {
            return "Space(height=$height, listItemType=$listItemType)"
        }
    }

    class Header(
            val title: MutableState<NativeText?> = mutableStateOf(null),
            val itemLocation: HeaderItemLocation = HeaderItemLocation.TOP,
            val listItemType: ListItemType = ListItemType.NONE
    ) : ListItemModel() {
        val headerLocation: HeaderItemLocation get() = itemLocation

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Header) return false

            if (title != other.title) return false
            // headerLocation just returns itemLocation, so this compares the constructor's
            // location.
            if (headerLocation != other.headerLocation) return false
            if (listItemType != other.listItemType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + headerLocation.hashCode()
            result = 31 * result + listItemType.hashCode()
            return result
        }

        override fun toString(): String {
            return "Header(title=$title, headerLocation=$headerLocation, listItemType=$listItemType)"
        }

    }

    class ListItem(
            val listItem: com.veldevia.dbx_lib.composeables.ListItem
    ) : ListItemModel() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ListItem) return false

            // Equality is delegated entirely to the wrapped library item's own equals.
            if (listItem != other.listItem) return false

            return true
        }

        override fun hashCode(): Int {
            return listItem.hashCode()
        }

        override fun toString(): String {
            return "ListItem(listItem=$listItem)"
        }
    }
}
