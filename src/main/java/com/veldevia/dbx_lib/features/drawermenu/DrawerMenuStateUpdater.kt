/*
 * Fills a drawer menu state: the header gets the driver name, image, rating and weekly-accept
 * info, and the menu items are rebuilt from navigation items into grid and list groups. The grid's
 * members and their order come from a feature-hub configuration; any item not in it goes to the
 * list in its incoming order. The count, checked and visibility setters search allItems, so they
 * change nothing until updateDrawerItems has filled it. A separate helper builds the
 * service-unavailable dialog from media texts.
 */
package com.veldevia.dbx_lib.features.drawermenu

import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.composeables.asMutableState
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import com.veldevia.dbx_lib.model.DrawerNavigationItem
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.DriverRating
import com.veldevia.gettdesign.R
import unnamed.DrawerBadge
import unnamed.DrawerMenuItemState
import unnamed.DrawerMenuState
import unnamed.FeatureHubRepository
import unnamed.HeaderInfoAttr
import unnamed.MediaRepository2 as MediaRepository

class DrawerMenuStateUpdater {

    fun bindDriver(
        state: DrawerMenuState,
        driver: Driver,
        onClick: () -> Unit
    ) {
        state.header.apply {
            driverName.value = driver.name.toNativeTextSimple()
            // An empty URL leaves driverImage at whatever value it already held.
            if (driver.imageUrl.isNotEmpty()) {
                driverImage.value = driver.imageUrl.toNativeTextSimple()
            }
            setDriverClick(onClick)
        }
    }

    fun bindDriverRating(state: DrawerMenuState, driverRating: DriverRating?) {
        // A null rating leaves the header as it was, including the reasons badge.
        driverRating?.let { rating ->
            state.header.apply {
                // The score goes through toFloat before toString, so an integer score of 5 is
                // shown as "5.0".
                ratingInfo.value = HeaderInfoAttr(
                    text = rating.score.toFloat().toString().asMutableState(),
                    icon = R.drawable.ic_shape_star_full.asMutableState(),
                )

                reasonsBadge.value.setCount(rating.reasonsNewCount)
            }
        }
    }

    fun bindDriverStatistics(state: DrawerMenuState) {
        // Reads statistics from the driver already held in state, not from the one given to
        // bindDriver; if any link in the chain is null, nothing is set.
        state.driver?.statistics?.thisWeekAccept?.let { weekAccept ->
            state.header.apply {
                weekAcceptInfo.value = HeaderInfoAttr(
                    text = weekAccept.asMutableState(),
                    icon = R.drawable.ic_operation_check_box_checked.asMutableState(),
                )
            }
        }
    }

    fun updateDrawerItems(
        state: DrawerMenuState,
        drawerItems: List<DrawerNavigationItem>,
        onItemClick: (DrawerNavigationItem.Type) -> Unit,
        featureHubRepository: FeatureHubRepository
    ) {
        // Configuration that fails isValid yields an empty list, so no type is a grid type and
        // every item lands in listItems.
        val gridItemTypes =
            featureHubRepository.getDrawerMenuGridItems().takeIf { DrawerMenuGridItems.isValid(it) }?.let { gridItems ->
                DrawerMenuGridItems.parse(gridItems).map { DrawerMenuGridItems.toItemType(it) }
            }.orEmpty()
        val gridTypes = gridItemTypes.toSet()

        // Position of each type in the configured grid order
        val gridOrder = gridItemTypes.withIndex().associate { it.value to it.index }
        // Every navigation item becomes a state whose click handler passes its type back to
        // onItemClick.
        val drawerItemsState = drawerItems.map { item ->
            DrawerMenuItemState(
                type = item.itemType,
                title = item.title.toNativeTextSimple().asMutableState(),
                icon = item.iconRedesign.asMutableState(),
                isDisabled = item.isDisabled.asMutableState(),
                checkedBadge = DrawerBadge.Checked(item.isChecked.asMutableState()).asMutableState(),
                onClick = { type -> onItemClick(type) },
            )
        }.filter {
            // Profile and separator entries are dropped here, so they appear in none of the three
            // lists.
            it.type != DrawerNavigationItem.Type.DRIVER_PROFILE
                    && it.type != DrawerNavigationItem.Type.SEPARATOR
        }

        // partition keeps the relative order of drawerItems within each group.
        val (gridItems, listItems) = drawerItemsState.partition { it.type in gridTypes }
        // Grid items follow the configured position, not the input order: with configuration
        // [NEWS_FEED, CONTACT_US], NEWS_FEED has index 0 and is placed first.
        val sortedGridItems = gridItems.sortedWith(ItemOrderComparator(gridOrder))

        // Each target list is cleared before being refilled, so repeated calls replace its
        // contents rather than add to them.
        state.gridItems.clear()
        state.gridItems.addAll(sortedGridItems)

        state.listItems.clear()
        state.listItems.addAll(listItems)

        // allItems holds the sorted grid items followed by the list items, and the setters below
        // search it.
        state.allItems.clear()
        state.allItems.apply {
            addAll(sortedGridItems)
            addAll(listItems)
        }
    }

    fun createServiceUnavailableDialog(mediaRepository: MediaRepository): DBXDialogItem {
        return DBXDialogItem.Builder()
            .setTitle(mediaRepository.getMedia("driver.menu.service_unavailable.pop_up_title"))
            .setMessage(mediaRepository.getMedia("driver.menu.service_unavailable.pop_up_body"))
            .setButtonText(mediaRepository.getMedia("driver.menu.service_unavailable.pop_up_button"))
            .setCancelable(true)
            .setDialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
            .build()
    }

    fun setContactUsCount(state: DrawerMenuState, count: Int) {
        // Only the first item of this type is changed, and an item whose notificationBadge is null
        // is skipped.
        state.allItems.firstOrNull { it.type == DrawerNavigationItem.Type.CONTACT_US }?.apply {
            notificationBadge?.value?.setCount(count)
        }
    }

    fun setNewsFeedCount(state: DrawerMenuState, count: Int) {
        state.allItems.firstOrNull { it.type == DrawerNavigationItem.Type.NEWS_FEED }?.apply {
            notificationBadge?.value?.setCount(count)
        }
    }

    fun setPromotionsCount(state: DrawerMenuState, count: Int) {
        state.allItems.firstOrNull { it.type == DrawerNavigationItem.Type.CONDITIONAL_BASED_PROMOTIONS }?.apply {
            notificationBadge?.value?.setCount(count)
        }
    }

    fun setFutureBookingsChecked(state: DrawerMenuState, futureOrders: Int) {
        state.allItems.firstOrNull { it.type == DrawerNavigationItem.Type.FUTURE_BOOKING }?.apply {
            // Any count above zero marks the item checked; zero or less clears it.
            checkedBadge.value.setChecked(futureOrders > 0)
        }
    }

    fun setConnectWithCodeEnabled(state: DrawerMenuState, isInRide: Boolean) {
        state.allItems.firstOrNull { it.type == DrawerNavigationItem.Type.CONNECT_WITH_CODE }?.apply {
            // The item is hidden for as long as the driver is in a ride.
            isVisible.value = !isInRide
        }
    }

    /**
     * Ranks items by their index in the configured grid order; compareValues sorts an item with no
     * index ahead of all others.
     */
    private class ItemOrderComparator(
        private val order: Map<DrawerNavigationItem.Type, Int>,
    ) : Comparator<DrawerMenuItemState> {
        override fun compare(
            o1: DrawerMenuItemState,
            o2: DrawerMenuItemState
        ): Int {
            val first = order[o1.type]
            val second = order[o2.type]
            return compareValues(first, second)
        }
    }
}
