/*
 * Builds two lists of bottom-sheet action items, "filter" and "sort", whose actions call back into
 * this presenter, which then emits the matching BottomSheetItemType on a PublishSubject exposed as
 * the selection stream. The items are created once, at construction, and bind later changes them
 * in place from saved driver preferences: selection, font family, enabled state, alpha and
 * subtitle. The getters find items by fixed list positions, so createSections and the getters must
 * keep the same index order.
 */
package unnamed

import android.content.Context
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.features.futureOrders.bottomSheet.BottomSheetItemType
import com.veldevia.dbx_lib.features.media.MediaRepository
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import io.reactivex.rxjava3.core.Observable as EventStream
import io.reactivex.rxjava3.subjects.PublishSubject

class FutureBookingSheetPresenter(
    val context: Context,
    val mediaRepository: MediaRepository
) : BottomSheetSectionHolder, FutureBookingActionListener {

    /**
     * A PublishSubject replays nothing, so subscribers only get selections made after they
     * subscribe.
     */
    val selectionSubject = PublishSubject.create<BottomSheetItemType>()
    /**
     * Built during construction from context and mediaRepository, and every action object made
     * here keeps a reference to this presenter.
     */
    val sections = createSections()

    /**
     * Each of the six action callbacks emits exactly one item type and changes no item state.
     */
    override fun onFilterPickup() {
        selectionSubject.onNext(BottomSheetItemType.FILTER_PICKUP)
    }

    override fun onSortCreation() {
        selectionSubject.onNext(BottomSheetItemType.SORT_CREATION)
    }

    override fun onDriverOrdersFilter() {
        selectionSubject.onNext(BottomSheetItemType.FILTER_DRIVER_ORDERS)
    }

    override fun onDestinationFilter() {
        selectionSubject.onNext(BottomSheetItemType.FILTER_DESTINATION)
    }

    override fun onSortDistance() {
        selectionSubject.onNext(BottomSheetItemType.SORT_DISTANCE)
    }

    override fun onSortDate() {
        selectionSubject.onNext(BottomSheetItemType.SORT_DATE)
    }

    /**
     * Filter order is pickup 0, destination 1, driver orders 2, and sort order is date 0, creation
     * 1, distance 2. Filter titles come from Android string resources, sort titles from
     * mediaRepository, and every subtitle starts empty.
     */
    fun createSections(): Map<String, ArrayList<ActionItem>> = mutableMapOf<String, ArrayList<ActionItem>>().apply {
        put(
            "filter", arrayListOf<ActionItem>().apply {
                add(
                    0, ActionItem(
                        getString(R.string.future_booking_pickup_filtering),
                        "",
                        ActionItem.TYPE_DEFAULT,
                        FilterPickupAction(this@FutureBookingSheetPresenter)
                    )
                )

                add(
                    1,
                    ActionItem(
                        getString(R.string.future_booking_destination_filtering),
                        "",
                        ActionItem.TYPE_DEFAULT,
                        DestinationFilterAction(this@FutureBookingSheetPresenter)
                    )
                )

                add(
                    2,
                    ActionItem(
                        getString(R.string.future_booking_my_orders_filtering),
                        "",
                        ActionItem.TYPE_DEFAULT,
                        DriverOrdersFilterAction(this@FutureBookingSheetPresenter)
                    )
                )
            })

        put(
            "sort", arrayListOf<ActionItem>().apply {
                add(
                    0, ActionItem(
                        mediaRepository.getText(MediaTexts.FutureBookingSortByDate),
                        "",
                        ActionItem.TYPE_DEFAULT,
                        SortDateAction(this@FutureBookingSheetPresenter)
                    )
                )

                add(
                    1,
                    ActionItem(
                        mediaRepository.getText(MediaTexts.FutureBookingSortByCreation),
                        "",
                        ActionItem.TYPE_DEFAULT,
                        SortCreationAction(this@FutureBookingSheetPresenter)
                    )
                )

                add(
                    2, ActionItem(
                        mediaRepository.getText(MediaTexts.FutureBookingSortByDistance),
                        "",
                        ActionItem.TYPE_DEFAULT,
                        SortDistanceAction(this@FutureBookingSheetPresenter)
                    )
                )
            })
    }

    /**
     * getValue throws NoSuchElementException for a missing key, unlike getSection, which falls
     * back to an empty list.
     */
    fun getPickupItem(): ActionItem = sections
        .getValue("filter")[0]
    fun getDriverOrdersItem(): ActionItem = sections
        .getValue("filter")[2]
    fun getDestinationItem(): ActionItem = sections
        .getValue("filter")[1]
    fun getDateItem(): ActionItem = sections
        .getValue("sort")[0]
    fun getCreationItem(): ActionItem = sections
        .getValue("sort")[1]
    fun getDistanceItem(): ActionItem = sections
        .getValue("sort")[2]

    fun getString(id: Int): String = context.resources.getString(id)

    /**
     * When driverOrdersOnly is true, pickup and destination are disabled and dimmed to 0.2 alpha.
     * Otherwise they stay enabled at full alpha.
     */
    fun bindFilterItems(filterPreferences: DriverFutureBookingPreferences.FilterPreferences, isShowDestination: Boolean) {
        val isDriverOrdersOn = filterPreferences.driverOrdersOnly
        applyItemSelection(getDriverOrdersItem(), isDriverOrdersOn)

        val filterAlpha = if (isDriverOrdersOn) 0.2f else 1.0f
        val pickupItem = getPickupItem().apply {
            isEnabled = !isDriverOrdersOn
            applyItemSelection(this, filterPreferences.pickup.isNotEmpty() && !isDriverOrdersOn)
            alpha = filterAlpha
            iconAlpha = filterAlpha
        }

        // When destination is hidden, the item is disabled and dimmed whatever the preferences
        // say, but the count block below still sets its selection and subtitle.
        if (isShowDestination) {
            getDestinationItem().apply {
                isEnabled = !isDriverOrdersOn
                applyItemSelection(this, filterPreferences.destination.isNotEmpty() && !isDriverOrdersOn)
                alpha = filterAlpha
                iconAlpha = filterAlpha
            }
        } else {
            getDestinationItem().apply {
                isEnabled = false
                alpha = 0.2f
                iconAlpha = 0.2f
            }
        }

        // This block runs after the earlier ones and decides selection from the list size alone,
        // so it overrides the earlier selection. For example, with 3 pickup areas and
        // driverOrdersOnly true, pickup ends up selected with subtitle "3 " followed by the
        // resource text. pickupItem and getPickupItem() are the same object.
        getPickupItem().apply {
            val count = filterPreferences.pickup.size
            if (count > 0) {
                applyItemSelection(pickupItem, true)
                subtitle = "$count ${getString(R.string.future_booking_areas_selected)}"
            } else {
                applyItemSelection(pickupItem, false)
                subtitle = ""
            }
        }

        getDestinationItem().apply {
            val count = filterPreferences.destination.size
            if (count > 0) {
                applyItemSelection(this, true)
                subtitle = "$count ${getString(R.string.future_booking_areas_selected)}"
            } else {
                applyItemSelection(this, false)
                subtitle = ""
            }
        }
    }

    /**
     * Each sort item is checked on its own, so several can be selected at once, or none if every
     * preference is null.
     */
    fun bindSortItems(sortPreferences: DriverFutureBookingPreferences.SortPreferences) {
        applyItemSelection(getCreationItem(), sortPreferences.creation != null)
        applyItemSelection(getDateItem(), sortPreferences.time != null)
        applyItemSelection(getDistanceItem(), sortPreferences.distance != null)
    }

    /**
     * The font family name is read from string resources: the medium one when selected, the
     * regular one otherwise.
     */
    fun applyItemSelection(actionItem: ActionItem, isSelected: Boolean) {
        val fontFamily = getString(if (isSelected) R.string.sans_serif_medium else R.string.sans_serif_regular)
        actionItem.isSelected = isSelected
        actionItem.fontFamily = fontFamily
    }

    /**
     * An unknown tag returns a new empty list that is not stored in sections.
     */
    override fun getSection(tag: String): ArrayList<ActionItem> = sections[tag] ?: arrayListOf()

    override fun getSelectionStream(): EventStream<BottomSheetItemType> = selectionSubject

    /**
     * Sort binding and filter binding change separate items, so running sort first does not change
     * the result.
     */
    override fun bind(driverPreferences: DriverFutureBookingPreferences, isShowDestination: Boolean) {
        bindSortItems(driverPreferences.sorting)
        bindFilterItems(driverPreferences.filtering, isShowDestination)
    }
}
