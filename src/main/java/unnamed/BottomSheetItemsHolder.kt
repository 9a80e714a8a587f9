/*
 * Builds the rows of the future orders sort and filter sheets from the driver's booking
 * preferences, and turns taps on those rows into a stream of item types. updateItems replaces both
 * lists wholesale, and getItems hands out copies chosen by tag. Each row carries a callback that
 * holds the holder only weakly and pushes its type into the shared subject that actionItemClicks
 * exposes. Until updateItems runs, getItems returns empty lists.
 */
package unnamed

import android.content.Context
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.futureOrders.bottomSheet.BottomSheetItemType
import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.lang.ref.WeakReference

/**
 * The rows of the future orders sort ("sort") and filter ("filter") sheets. updateItems rebuilds
 * them from the preferences; a tapped row comes out of actionItemClicks as its type.
 */
class BottomSheetItemsHolder(private val context: Context) {

    /**
     * A PublishSubject replays nothing, so a subscriber sees only taps made after it subscribes.
     */
    private val clicks = PublishSubject.create<BottomSheetItemType>()
    private var sortItems = ArrayList<ActionItem>()
    private var filterItems = ArrayList<ActionItem>()

    fun actionItemClicks(): Observable<BottomSheetItemType> = clicks

    /**
     * Any tag other than "filter" gets the sort rows. The result is a copy, so the caller can't
     * change the holder's lists, and a later updateItems leaves a list already handed out as it
     * was.
     */
    fun getItems(tag: String): ArrayList<ActionItem> =
        ArrayList(if (tag == "filter") filterItems else sortItems)

    /** The area rows are offered only when [isFilteringEnabled]. */
    fun updateItems(preferences: DriverFutureBookingPreferences, isFilteringEnabled: Boolean) {
        val sorting = preferences.sortingPref
        // The row whose value equals sortingPref gets the check icon; for example, Nearest marks
        // only the distance row. Sort rows have no subtitle.
        sortItems = arrayListOf(
            item(
                R.string.future_booking_sort_by_time, "",
                sorting == DriverFutureBookingPreferences.SortingPref.Earliest, BottomSheetItemType.SORT_DATE
            ),
            item(
                R.string.future_booking_sort_by_distance, "",
                sorting == DriverFutureBookingPreferences.SortingPref.Nearest, BottomSheetItemType.SORT_DISTANCE
            ),
            item(
                R.string.future_booking_sort_by_creation, "",
                sorting == DriverFutureBookingPreferences.SortingPref.Newest, BottomSheetItemType.SORT_CREATION
            ),
        )
        filterItems = ArrayList<ActionItem>().apply {
            add(
                item(
                    R.string.future_booking_filter_my_orders, "",
                    preferences.filtering.driverOrdersOnly, BottomSheetItemType.FILTER_DRIVER_ORDERS
                )
            )
            // With filtering off, the filter sheet holds only the my-orders row.
            if (isFilteringEnabled) {
                // The subtitle joins the chosen area titles with ", ", and the row is marked as
                // soon as at least one area is chosen.
                add(
                    item(
                        R.string.future_booking_filter_pickup,
                        preferences.pickupFilters.joinToString { it.title },
                        preferences.pickupFilters.isNotEmpty(), BottomSheetItemType.FILTER_PICKUP
                    )
                )
                add(
                    item(
                        R.string.future_booking_filter_destination,
                        preferences.destinationFilters.joinToString { it.title },
                        preferences.destinationFilters.isNotEmpty(), BottomSheetItemType.FILTER_DESTINATION
                    )
                )
            }
        }
    }

    /**
     * The title resource is resolved here with the holder's context; a selected row shows the
     * check icon and an unselected one gets ActionItem.NO_ICON.
     */
    private fun item(title: Int, subtitle: String, isSelected: Boolean, type: BottomSheetItemType) =
        ActionItem(
            context.getString(title),
            subtitle,
            if (isSelected) R.drawable.selected_country_icon else ActionItem.NO_ICON,
            ItemClick(this, type)
        )

    private fun onItemClicked(type: BottomSheetItemType) {
        clicks.onNext(type)
    }

    /**
     * Holds the holder through a WeakReference, so a row that outlives the holder doesn't keep it
     * alive.
     */
    private class ItemClick(holder: BottomSheetItemsHolder, private val type: BottomSheetItemType) :
        WeakCallback<BottomSheetItemsHolder>(WeakReference(holder)) {
        override fun execute() {
            // Once the holder has been collected, the reference is null and the tap is dropped.
            reference.get()?.onItemClicked(type)
        }
    }
}
