/*
 * Contract for the view model of the future order details screen. loadOrder takes an order by its
 * integer id, and showOrderDetails accepts a ready FutureBookingOrderDetails. Each observe method
 * registers a callback tied to a LifecycleOwner for one piece of screen state: button text with
 * icon, title, time and date, info rows, panel icons, map markers, bounds and map padding. The
 * remaining methods pass on user actions and lifecycle events.
 */
package com.veldevia.dbx_lib.features.futureOrderDetails

import com.veldevia.dbx.android.activities.futureorders.futureorderdetails.FutureOrderDetailsScreenState
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import unnamed.BaseViewModel
import unnamed.BookingOrderSummary
import kotlin.Function1 as Callback
import androidx.lifecycle.LifecycleOwner as LifecycleHolder
import unnamed.MapPadding
import unnamed.PaddedBounds
import unnamed.ScreenTitle
import unnamed.StopInfoItem
import unnamed.TextWithIcon

interface FutureOrderDetailsScreen : BaseViewModel {
    fun getHostActivity(): FutureOrderDetailsScreenState

    fun loadOrder(futureOrderId: Int)

    fun observeButtonData(
        lifecycleOwner: LifecycleHolder,
        observer: Callback<TextWithIcon, Unit>
    )

    fun observeTitle(
        lifecycleOwner: LifecycleHolder,
        observer: Callback<String, Unit>
    )

    /**
     * Delivers the ScreenTitle that DetailsFormatter.buildScreenTitle builds, holding the time
     * text and the date text.
     */
    fun observeTimeAndDate(
        lifecycleOwner: LifecycleHolder,
        observer: Callback<ScreenTitle, Unit>
    )

    fun observeInfoItems(
        lifecycleOwner: LifecycleHolder,
        observer: Callback<List<StopInfoItem>, Unit>
    )

    fun observePanelIcons(
        lifecycleOwner: LifecycleHolder,
        observer: Callback<BookingOrderSummary, Unit>
    )

    /**
     * Markers carry positions only, with no icons set.
     */
    fun observeMapMarkers(
        lifecycleOwner: LifecycleHolder,
        observer: Callback<FutureOrderDetailsFormatter.MapMarkersWithoutIcons, Unit>
    )

    fun observeBounds(
        lifecycleOwner: LifecycleHolder,
        observer: Callback<PaddedBounds, Unit>
    )

    fun observeMapPadding(
        lifecycleOwner: LifecycleHolder,
        observer: Callback<MapPadding, Unit>
    )

    fun showOrderDetails(futureOrderDetails: FutureBookingOrderDetails)

    /**
     * The accept/cancel action button was pressed.
     */
    fun onButtonClicked()

    fun onViewReady()

    /**
     * The my-location button was pressed.
     */
    fun close()

    /**
     * The map is ready.
     */
    fun onContinue()

    fun onBack(): Boolean

    fun onHomePressed()
}
