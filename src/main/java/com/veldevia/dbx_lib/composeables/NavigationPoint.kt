/*
 * Models the kinds of point a route shows: each subclass fixes a display name, a drawable for its
 * icon and optional text drawn over it, and only numbered stops carry that text.
 */
package com.veldevia.dbx_lib.composeables

import com.veldevia.gettdesign.R as UiKitR

sealed class NavigationPoint(
    val name: String,
    val icon: Int,
    val imageText: String? = null
) {

    class PickupPoint : NavigationPoint(
        name = "Pickup",
        icon = UiKitR.drawable.ic_navigation_pickup,
        imageText = null
    )

    class DestinationPoint : NavigationPoint(
        name = "Destination",
        icon = UiKitR.drawable.ic_navigation_flag,
        imageText = null
    )

    /**
     * A positive index becomes the overlay text, so index 2 shows "2", while 0 or a negative index
     * shows a dot.
     */
    class NumberedStopPoint(
        val index: Int,
        drawableRes: Int = UiKitR.drawable.ic_map_markers_stop_point_numbered_no_digit
    ) : NavigationPoint(
        name = "Stop point",
        icon = drawableRes,
        imageText = if (index > 0) "$index" else "·"
    )

    class StopPointOverview(
        val index: Int,
        drawableRes: Int = UiKitR.drawable.ic_navigation_stop_point
    ) : NavigationPoint(
        name = "Stop point overview",
        icon = drawableRes,
        imageText = null
    )
}
