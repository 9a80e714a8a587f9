package com.veldevia.dbx_lib.features.drawermenu

import com.veldevia.dbx_lib.model.DrawerNavigationItem

/**
 * The items the redesigned drawer can show in its grid. The feature hub names them in a
 * comma-separated list (e.g. "FutureOrders,AirportZone"), in grid order.
 */
enum class DrawerMenuGridItems(val itemType: DrawerNavigationItem.Type) {
    FutureOrders(DrawerNavigationItem.Type.FUTURE_BOOKING),
    AirportZone(DrawerNavigationItem.Type.AIRPORT_ZONE),
    Earnings(DrawerNavigationItem.Type.EARNINGS),
    ContactUs(DrawerNavigationItem.Type.CONTACT_US);

    companion object {
        private fun names(config: String): List<String> =
            config.split(',').map { it.trim() }.filter { it.isNotEmpty() }

        /** Valid when it names at least one item and only known ones. */
        fun isValid(config: String): Boolean =
            names(config).let { list -> list.isNotEmpty() && list.all { name -> entries.any { it.name == name } } }

        fun parse(config: String): List<DrawerMenuGridItems> = names(config).mapNotNull { name -> entries.firstOrNull { it.name == name } }

        fun toItemType(item: DrawerMenuGridItems): DrawerNavigationItem.Type = item.itemType

        fun isItemEnabled(config: String, item: DrawerMenuGridItems): Boolean = isValid(config) && item in parse(config)
    }
}
