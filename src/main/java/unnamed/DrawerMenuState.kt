/*
 * Holds the drawer menu's state: an optional driver, a header and three observable item lists.
 * Equality and hashing are written out by hand over all five properties.
 */
package unnamed

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.veldevia.dbx_lib.model.Driver

class DrawerMenuState(
    var driver: Driver? = null,
    val header: DrawerMenuHeaderState = DrawerMenuHeaderState(),
    val gridItems: SnapshotStateList<DrawerMenuItemState> = emptyStateList(),
    val listItems: SnapshotStateList<DrawerMenuItemState> = emptyStateList(),
    val allItems: SnapshotStateList<DrawerMenuItemState> = emptyStateList(),
) {

    /**
     * Two states are equal only when the driver, the header and all three lists are each equal
     * under their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DrawerMenuState) return false

        if (driver != other.driver) return false
        if (header != other.header) return false
        if (gridItems != other.gridItems) return false
        if (listItems != other.listItems) return false
        if (allItems != other.allItems) return false

        return true
    }

    /**
     * Combines the same five properties as equals, using the usual 31 multiplier, so equal states
     * get equal hashes; a null driver contributes 0.
     */
    override fun hashCode(): Int {
        var result = driver?.hashCode() ?: 0
        result = 31 * result + header.hashCode()
        result = 31 * result + gridItems.hashCode()
        result = 31 * result + listItems.hashCode()
        result = 31 * result + allItems.hashCode()
        return result
    }

    /**
     * Prints all five properties, with the lists rendered by their own toString.
     */
    override fun toString(): String {
        return "DrawerMenuState(" +
                "driver=$driver, " +
                "header=$header, " +
                "gridItems=$gridItems, " +
                "listItems=$listItems, " +
                "allItems=$allItems" +
                ")"
    }
}
