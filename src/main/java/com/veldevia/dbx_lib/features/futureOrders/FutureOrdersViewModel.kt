/*
 * Drives the future-orders list screen: UI calls push into Rx subjects, and those subjects are
 * combined with the driver's list preferences to fetch orders, order details and accept or reject
 * changes through the repository. Results reach the view as single-shot LiveData events, and, when
 * the list redesign flag is on, they also go into the shared FutureOrdersState. One
 * DriverFutureBookingPreferences object sits in preferencesRelay; every sort, filter, date and
 * reset stream changes that object in place and sends it back through the relay, which starts a
 * new list load. All streams are wired once in the constructor. The first load waits for onCreate,
 * which emits on initialLoadSubject (true for a fresh screen, false for a restored one). The
 * stored preferences are read on the io scheduler and may arrive after that first emission, which
 * then triggers a second load.
 */
package com.veldevia.dbx_lib.features.futureOrders

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.futureorders.SharedFutureOrderUtils
import com.veldevia.dbx.android.activities.futureorders.futureorderslist.FutureOrderFilters
import com.veldevia.dbx.android.activities.futureorders.futureorderslist.FutureOrderListUtils
import com.veldevia.dbx.android.activities.futureorders.futureorderslist.FutureOrderSwitch
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.features.deepLinking.DeepLinkController
import com.veldevia.dbx_lib.features.futureOrders.bottomSheet.BottomSheetItemType
import com.veldevia.dbx_lib.model.AreaFilter
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import com.veldevia.dbx_lib.model.FutureBookingOrder
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import com.veldevia.dbx_lib.model.Restriction
import com.veldevia.dbx_lib.transport.retrofit.ResponseException
import io.reactivex.rxjava3.subjects.PublishSubject
import java.time.LocalDate
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import unnamed.ActionItem
import unnamed.AnalyticsTracker as Analytics
import unnamed.AreaFilterData
import unnamed.DriverPortalViewModel
import unnamed.BottomSheetItemsHolder
import unnamed.CalendarEvent
import unnamed.localDateToDate
import unnamed.DateUtils
import unnamed.FeatureHubRepository
import unnamed.FilterButtonData
import unnamed.FutureBookingListItem
import unnamed.FutureOrderDataConverter
import unnamed.FutureOrderListCallbacks
import unnamed.FutureOrdersRepository
import unnamed.FutureOrdersState
import com.veldevia.dbx_lib.features.helpcenter.repository.HelpCenterRepository
import io.reactivex.rxjava3.schedulers.Schedulers as IoSchedulers
import unnamed.SingleLiveEvent as LiveEvent
import unnamed.MediaRepository2 as Localizer
import unnamed.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.Observables
import androidx.lifecycle.MutableLiveData as OptionalLiveData
import unnamed.PrefsHelper
import io.reactivex.rxjava3.subjects.BehaviorSubject as Relay
import androidx.lifecycle.LifecycleOwner as ViewLifecycleOwner
import unnamed.mapToUnit
import io.reactivex.rxjava3.kotlin.withLatestFrom

/**
 * View model behind the future-orders list. It implements FutureOrdersViewModelContract by turning
 * each contract callback into a subject emission and each observe call into a LiveData
 * subscription. The subject graph built in initStream connects the two sides. Dialogs, URL
 * redirects, closeScreen and the global loading flag go through members inherited from
 * DriverPortalViewModel.
 */
class FutureOrdersViewModel(
    application: Application,
    private val analyticsManager: Analytics,
    private val repository: FutureOrdersRepository,
    private val dataConverter: FutureOrderDataConverter,
    private val helpCenterRepository: HelpCenterRepository,
    private val mediaRepository: Localizer,
    private val bottomSheetActionItemsHolder: BottomSheetItemsHolder,
    private val featureHubRepository: FeatureHubRepository,
    private val deeplinkRepository: DeepLinkController,
    private val utils: FutureOrderListUtils,
    private val sharedUtils: SharedFutureOrderUtils,
) : DriverPortalViewModel(application, analyticsManager), FutureOrdersViewModelContract {

    /**
     * Single-shot event carrying the built list rows (suggested orders first, then the rest),
     * produced by dataConverter.buildOrderList.
     */
    private val ordersLiveData = LiveEvent<List<FutureBookingListItem>>()
    private val orderDetailsLiveData = LiveEvent<FutureBookingOrderDetails>()
    /**
     * Plain MutableLiveData keeps the last label, so a view that subscribes again still gets it;
     * observeDateLabel skips null values.
     */
    private val dateLabelLiveData = OptionalLiveData<String>()
    /**
     * Holds the last filter-button text and its highlighted flag, so a view that comes back shows
     * the current filter state.
     */
    private val filterButtonLiveData = OptionalLiveData<FilterButtonData>()
    private val loadingLiveData = LiveEvent<Boolean>()
    private val orderDetailsLoadingLiveData = LiveEvent<Boolean>()
    private val sheetEvents = LiveEvent<AreaFilterData>()
    private val areaFilterSavedEvents = LiveEvent<Unit>()
    private val promotionUrlEvents = LiveEvent<String>()
    private val helpCenterUrlEvents = LiveEvent<String>()
    private val calendarEvents = LiveEvent<CalendarEvent>()
    private val dateFilterChangedEvents = LiveEvent<Unit>()
    private val showFilterSheetEvents = LiveEvent<Unit>()
    private val showSortSheetEvents = LiveEvent<Unit>()
    private val firstLaunchEvents = LiveEvent<Unit>()
    private val restoredStateEvents = LiveEvent<Unit>()
    private val emptyTextEvents = LiveEvent<String>()
    /**
     * Also a plain MutableLiveData, so the no-content state survives the view being recreated.
     */
    private val noContentLiveData = OptionalLiveData<Boolean>()
    private val ordersLoadedEvents = LiveEvent<Unit>()
    private val selectedOrderIdEvents = LiveEvent<Int>()
    private val loadingStartedEvents = LiveEvent<Unit>()

    /**
     * True when onCreate had no saved state, false when the screen was restored. Every emission,
     * either value, also starts a list load, clears the selection and, with the redesign, sets up
     * the screen again.
     */
    private val initialLoadSubject = PublishSubject.create<Boolean>()
    private val pullToRefreshSubject = PublishSubject.create<Unit>()
    private val refreshButtonSubject = PublishSubject.create<Unit>()
    private val orderClickSubject = PublishSubject.create<FutureBookingOrder>()
    private val areaFilterSaveSubject = PublishSubject.create<AreaFilterData>()
    private val acceptSubject = PublishSubject.create<Int>()
    private val rejectSubject = PublishSubject.create<Int>()
    private val homeClickSubject = PublishSubject.create<Unit>()
    private val helpCenterSubject = PublishSubject.create<Unit>()
    private val titleClickSubject = PublishSubject.create<Unit>()
    private val filterButtonSubject = PublishSubject.create<Unit>()
    private val sortButtonSubject = PublishSubject.create<Unit>()
    private val backSubject = PublishSubject.create<Unit>()
    private val dateSubject = PublishSubject.create<Date>()
    private val allDatesSubject = PublishSubject.create<Unit>()
    /**
     * Feeds auto-selection of the first order. Only the latest value counts, because it is
     * combined with the order list through combineLatest.
     */
    private val dualModeSubject = PublishSubject.create<Boolean>()
    /** The last value given to setDualMode. */
    private var dualMode = false
    /**
     * Id of the order whose details are open; -1 means none. The help-center click and the
     * missing-selection check read its current value.
     */
    private val selectedOrderIdRelay = Relay.createDefault(-1)
    private val errorDialogClosedSubject = PublishSubject.create<Unit>()
    private val filterSubject = PublishSubject.create<FutureOrderFilters>()
    private val switchSubject = PublishSubject.create<FutureOrderSwitch>()
    private val newDesignBackSubject = PublishSubject.create<Unit>()
    private val restrictionSubject = PublishSubject.create<Restriction>()

    /**
     * Holds the one preferences object used by the whole screen. Streams change it in place and
     * emit the same instance again. Any emission after the first load trigger starts a new fetch
     * through combineLatest, so pushing a value here is how a sort or filter change takes effect.
     */
    private var preferencesRelay = Relay.createDefault(
        DriverFutureBookingPreferences()
    )
    /**
     * Ids of orders the driver has already been shown. It survives recreation through onSaveState
     * and onCreate, and it decides which orders are flagged as new.
     */
    private val seenOrderIdsRelay = Relay.createDefault(emptySet<Int>())
    /**
     * Current first-time tooltip step. It starts at None, and the redesign branch moves it through
     * Sort, Filter and MyJobs.
     */
    private val ftuTypeRelay = Relay.createDefault<FutureOrderListUtils.FtuType>(
        FutureOrderListUtils.FtuType.None
    )
    private val ftuDismissedSubject = PublishSubject.create<Unit>()
    private val tooltipsShownSubject = PublishSubject.create<Unit>()
    /**
     * Read once when the view model is built, so region settings, ranking limits, area lists and
     * day ranges stay fixed for its lifetime.
     */
    private val futureBookingState = repository.getFutureBookingState()
    private val state = FutureOrdersState()

    /**
     * Analytics event names sent through logEvent and trackEvent.
     */
    companion object {
        private const val SORT_BY_CREATION = "dbx|future_jobs_sort|by_creation_time|button_clicked"
        private const val SORT_BY_TIME = "dbx|future_jobs_sort|by_time|button_clicked"
        private const val SORT_BY_DISTANCE = "dbx|future_jobs_sort|by_distance|button_clicked"
        private const val MY_ORDERS_FILTER = "dbx|future_jobs_filter|my_orders|button_clicked"
        private const val PICKUP_FILTER = "dbx|future_jobs_filter|set_pickup|button_clicked"
        private const val DESTINATION_FILTER =
            "dbx|future_jobs_filter|set_destination|button_clicked"
        private const val BACK_FROM_SORT = "dbx|future_jobs_sort|back|button_clicked"
        private const val BACK_FROM_FILTER = "dbx|future_jobs_filter|back|button_clicked"
        private const val MY_ORDERS = "dbx|future_jobs_screen|my_orders|button_clicked"
        private const val DATE = "dbx|future_jobs_screen|calendar|button_clicked"
        private const val LOCATION_FILTER =
            "dbx|future_jobs_screen|location_filter|button_clicked"
        private const val LOCATION_FILTER_DONE =
            "dbx|future_jobs_screen|location_filter|done|button_clicked"
        private const val ORDERS_DATA_REQUEST = "dbx|future_jobs_screen|order|api_status"
        private const val LIST_REQUEST =
            "dbx|future_jobs_screen|future_order_list|api_status"
        private const val LIST_VIEW = "dbx|future_jobs_screen|screen_appears"
        private const val LIST_LOCKED = "dbx|future_jobs_screen|locked_message|button_clicked"
        private const val HELP_CENTER_BUTTON =
            "dbx|future_jobs_screen|help_center_clicked"
    }

    /**
     * initStream must run before anything emits: the subjects are PublishSubjects, so any emission
     * before the subscriptions exist is lost.
     */
    init {
        initStream()
        onInitialize()
    }

    private fun initStream() {
        // The first-launch event fires only for a fresh screen and only when isSortingEnabled() is
        // true. A restored screen gets restoredStateEvents instead.
        addDisposable(
            initialLoadSubject
                .filter { it }
                .filter { isSortingEnabled() }
                .mapToUnit()
                .subscribe { firstLaunchEvents.postValue(Unit) }
        )

        addDisposable(
            initialLoadSubject
                .filter { !it }
                .mapToUnit()
                .subscribe { restoredStateEvents.postValue(Unit) }
        )

        // The selected order id goes into the event, or null when nothing is selected (-1). The
        // help-center text stored under the key is then sent to the view as a URL.
        addDisposable(
            helpCenterSubject
                .doOnNext { logHelpCenterClick(selectedOrderIdRelay.value?.takeIf { it != -1 }) }
                .map { helpCenterRepository.getText("future_order_deep_link") }
                .subscribe { helpCenterUrlEvents.postValue(it) }
        )

        // share() lets the many branches below use one subscription to the bottom-sheet clicks
        // instead of one each.
        val sortingFilterEvents = bottomSheetActionItemsHolder.actionItemClicks()
            .doOnNext { Logger.info("Action item clicked: $it") }
            .share()

        // Choosing the sort that is already active is dropped, because its field is already set.
        // This avoids a second analytics event, a preference save and a reload.
        val sortStream = sortingFilterEvents
            .filter { item -> item == BottomSheetItemType.SORT_CREATION }
            .withLatestFrom(preferencesRelay)
            .map { it.second }
            .filter { it.sorting.creation == null }
            .doOnNext { logEvent(SORT_BY_CREATION) }
            .map { sortByCreation(it) }

        // Same as the creation sort: passes only when time sorting is not already active.
        val sortByStream = sortingFilterEvents
            .filter { item -> item == BottomSheetItemType.SORT_DATE }
            .withLatestFrom(preferencesRelay)
            .map { it.second }
            .filter { it.sorting.time == null }
            .doOnNext { logEvent(SORT_BY_TIME) }
            .map { sortByTime(it) }

        // Same rule for distance: reselecting the active distance sort does nothing.
        val sortByDistanceStream = sortingFilterEvents
            .filter { item -> item == BottomSheetItemType.SORT_DISTANCE }
            .withLatestFrom(preferencesRelay)
            .map { it.second }
            .filter { it.sorting.distance == null }
            .doOnNext { logEvent(SORT_BY_DISTANCE) }
            .map { sortByDistance(it) }

        // Toggles driverOrdersOnly on the shared preferences object. It is shared because it feeds
        // both the preference merge and the filter-button label.
        val filterSwitchDriverOrdersStream = sortingFilterEvents
            .filter { item -> item == BottomSheetItemType.FILTER_DRIVER_ORDERS }
            .withLatestFrom(preferencesRelay)
            .map { it.second }
            .doOnNext { logEvent(MY_ORDERS_FILTER) }
            .map { preferences ->
                preferences.apply { filtering.driverOrdersOnly = !filtering.driverOrdersOnly }
            }
            .share()

        // Opens the pickup area sheet. Every offered area is listed, and an area is marked
        // selected when an equal entry is already among the saved pickup filters.
        addDisposable(
            sortingFilterEvents
                .filter { item -> item == BottomSheetItemType.FILTER_PICKUP }
                .withLatestFrom(preferencesRelay)
                .map { it.second }
                .doOnNext { logEvent(PICKUP_FILTER) }
                .map { pickupsFor(it, futureBookingState.areasFilter.orEmpty()) }
                .subscribe { sheetEvents.postValue(it) }
        )

        // Same as the pickup sheet, but the selection is taken from the saved destination filters.
        addDisposable(
            sortingFilterEvents
                .filter { item -> item == BottomSheetItemType.FILTER_DESTINATION }
                .withLatestFrom(preferencesRelay)
                .map { it.second }
                .doOnNext { logEvent(DESTINATION_FILTER) }
                .map { destinationsFor(it, futureBookingState.areasFilter.orEmpty()) }
                .subscribe { sheetEvents.postValue(it) }
        )

        // Only the selected areas are kept in the preferences
        val modifiedEvents = areaFilterSaveSubject
            .map { value ->
                AreaFilterData(value.type, ArrayList(value.areaFilters.filter { it.isSelected }))
            }
            .doOnNext { value -> analyticsManager.onAreaFiltersSaved(value.type, value.areaFilters) }

        // Writes the selected areas into the pickup or destination list of the preferences. It is
        // shared because it feeds the preference merge, the saved event and the filter-button
        // label.
        val filterByArea = modifiedEvents
            .withLatestFrom(preferencesRelay)
            .map { (areaFilterData, preferences) -> applyAreaFilters(areaFilterData, preferences) }
            .share()

        // A tab switch sets driverOrdersOnly from the tab itself rather than toggling it, so
        // sending MyJobs twice still leaves it true.
        val filterByDriverOrder = switchSubject
            .withLatestFrom(preferencesRelay)
            .doOnNext { logEvent(MY_ORDERS_FILTER) }
            .map { (tab, preferences) ->
                preferences.apply { filtering.driverOrdersOnly = tab == FutureOrderSwitch.MyJobs }
            }
            .share()

        // Tells the view an area filter was saved, once for each save, whatever was selected.
        addDisposable(filterByArea.subscribe { areaFilterSavedEvents.postValue(Unit) })

        // The date is logged as epoch milliseconds before it is written into the shared
        // preferences.
        val dateSelectedStream = dateSubject
            .doOnNext { value -> analyticsManager.onDateFilterSelected(value.time) }
            .withLatestFrom(preferencesRelay)
            .map { (date, preferences) -> preferences.apply { filtering.date = date } }

        // All dates is stored as a null date. The label stream reads null as the all-dates text.
        val allDatesSelectedStream = allDatesSubject
            .doOnNext { logEvent("dbx|future_jobs_calendar|all_dates|button_clicked") }
            .withLatestFrom(preferencesRelay)
            .map { (_, preferences) -> preferences.apply { filtering.date = null } }

        // Shared so the changed event, the label and the preference merge all act on one date
        // change.
        val dateFilterEvents = Observable.merge(dateSelectedStream, allDatesSelectedStream).share()

        // Fires after the date is written, even when the same date was chosen again.
        addDisposable(dateFilterEvents.subscribe { dateFilterChangedEvents.postValue(Unit) })

        // startWith subscribes to preferencesRelay first. While that relay stays open, the label
        // follows every preferences emission, including the stored value loaded at start.
        val datePreferences = dateFilterEvents.startWith(preferencesRelay).share()

        // Two filtered branches cover both cases: a null date shows the all-dates string, and any
        // other date shows formatDateLabel.
        addDisposable(
            Observable.merge(
                datePreferences
                    .filter { it.filtering.date == null }
                    .map { getStringRes(R.string.future_booking_all_dates) },

                datePreferences
                    .filter { it.filtering.date != null }
                    .map { it.filtering.date!! }
                    .map { formatDateLabel(it) }
            ).subscribe { value -> dateLabelLiveData.postValue(value) }
        )

        // Home, back and closing the forbidden dialog (request code 45) all lead to the same
        // reset-and-close path.
        val homeButtonClicked = Observable.merge(
            homeClickSubject,
            backSubject
                .doOnNext { logEvent("dbx|future_jobs_screen|back|button_clicked") },
            errorDialogClosedSubject
        )

        // Clears the date filter, and with the redesign also the my-orders filter, so the next
        // visit does not start filtered. The result goes into the preference merge to be saved,
        // closes the screen, and ends loadRequests through takeUntil.
        val resetFiltersRequested = homeButtonClicked
            .withLatestFrom(preferencesRelay)
            .map { it.second }
            .map { preferences ->
                preferences.filtering.date = null
                // The my-orders reset applies only to the redesign, where my-orders is a tab.
                if (featureHubRepository.isListRedesignEnabled()) {
                    preferences.filtering.driverOrdersOnly = false
                }
                preferences
            }
            .share()

        // closeScreen comes from the base view model; the view finishes when it receives it.
        addDisposable(resetFiltersRequested.subscribe { closeScreen.postValue(Unit) })

        val refreshButtonClicks = refreshButtonSubject
            .doOnNext { logEvent("dbx|future_jobs_screen|refresh|button_clicked") }

        val pullToRefreshes = pullToRefreshSubject
            .doOnNext { logEvent("dbx|future_jobs_screen|pull_to_refresh") }

        // Both refresh gestures log their own event and then reload the same way.
        val requestUpdatedListStream = Observable.merge(pullToRefreshes, refreshButtonClicks)

        // switchMap means a new accept drops the still-pending result of the previous one. Each
        // result triggers a reload.
        val acceptedOrdersStream = acceptSubject
            .switchMap { repository.acceptOrderChange(it) }
            .share()

        // Reject works like accept: the latest reject wins, and its result starts a reload.
        val rejectedOrdersStream = rejectSubject
            .switchMap { repository.rejectOrderChange(it) }
            .share()

        // The emitted values are never read. Any emission from these sources only marks a point
        // where the list must be fetched again.
        val requestStartStream = Observable.mergeArray<Any>(
            initialLoadSubject,
            requestUpdatedListStream,
            acceptedOrdersStream,
            rejectedOrdersStream,
            repository.observeBlockedState()
        )

        // Nothing loads until one trigger has emitted, and after that every preferences emission
        // loads again as well. For example, the stored preferences arriving after onCreate cause a
        // second fetch. takeUntil stops all loading once a reset was requested.
        val loadRequests = Observables.combineLatest(requestStartStream, preferencesRelay)
            .takeUntil(resetFiltersRequested)
            .map { it.second }
            .share()

        // setLocation writes the current position into the preferences just before each fetch.
        // switchMap throws away the response of an older fetch once a newer request starts.
        val resultStream = loadRequests
            .map { setLocation(it) }
            .doOnNext { Logger.info("Loading future orders") }
            .switchMap { preferences -> repository.fetchOrders(preferences) }
            .doOnNext { repository.setHandled(false) }
            .share()

        // Successful responses become their order list; a null list becomes an empty one.
        val futureOrdersStream = resultStream
            .filter { it.ok() }
            .doOnNext {
                Logger.info("Success loading future orders")
                onListStatus("success")
            }
            .map { it.orders.orEmpty() }

        // Flags new orders against the ids seen before this load, then adds this load's ids to the
        // seen set. Example: seen {1,2}, loaded 2,3 gives order 3 new and seen {1,2,3}. The first
        // load after an empty set flags nothing.
        val allOrdersStream = futureOrdersStream
            .withLatestFrom(seenOrderIdsRelay)
            .map { (orders, seenIds) -> seenOrders(orders, seenIds) }
            .doOnNext { (orders, seenIds) -> markOrdersAsSeen(orders, seenIds) }
            .map { it.first }
            .share()

        // Failed responses log the HTTP code and a failure status. The stream is shared because
        // rate-limit, forbidden, empty-list and redesign error handling all branch from it.
        val failureStream = resultStream
            .filter { !it.ok() }
            .doOnNext {
                Logger.warn("Failed to load future orders {}", it.httpCode)
                onListStatus("failure")
            }
            .share()

        // HTTP 429 shows the rate-limit dialog and leaves the current list in place; other
        // failures clear it.
        val rateLimitStream = failureStream
            .filter { it.httpCode == 429 }
            .doOnNext { Logger.info("Too many future orders requests") }
            .map { rateLimitDialog() }
            .share()

        // Restrictions of each successful response, used by the redesign banners, analytics and
        // restriction dialogs.
        val restrictionsStream = resultStream
            .filter { it.ok() }
            .map { it.restrictions }
            .share()

        // A successful response with a null or empty order list.
        val emptyStream = resultStream
            .filter { it.ok() && it.orders.isNullOrEmpty() }
            .doOnNext { Logger.info("No future orders") }

        // Empty results and every failure except 429 both become an empty list.
        val emptyOrdersStream = Observable.merge(
            emptyStream,
            failureStream.filter { it.httpCode != 429 }
        )
            .map { emptyList<FutureBookingOrder>() }
            .share()

        // Every list outcome the screen shows, either loaded orders or an empty list.
        val ordersStream = Observable.merge(allOrdersStream, emptyOrdersStream).share()

        // Logs each suggested order with its 1-based rank among the suggested ones. Example: the
        // second suggested order is reported as rank 2.
        val suggestedOrdersStream = allOrdersStream
            .map { orders -> orders.filter { it.isSuggested } }
            .doOnNext { orders ->
                orders.forEachIndexed { index, order ->
                    analyticsManager.onSuggestedOrderShown(
                        order,
                        index + 1,
                        futureBookingState.isRankingEnabled(),
                        order.suggestedType.key
                    )
                }
            }
            .share()

        // The remaining orders, which are shown after the suggested ones.
        val otherOrdersStream = allOrdersStream.map { orders -> orders.filterNot { it.isSuggested } }

        // Both inputs come from the same allOrdersStream emission, so zip pairs the suggested and
        // other parts of one load with each other.
        val suggestedListStream = Observables.zip(suggestedOrdersStream, otherOrdersStream)
            .map { (suggested, others) -> dataConverter.buildOrderList(suggested, others) }
            .share()

        addDisposable(suggestedListStream.subscribe { ordersLiveData.postValue(it) })

        // Failures that carry a ResponseException with a response show its error message in a
        // dialog that cannot be cancelled. Its close button (request code 45) resets the filters
        // and closes the screen.
        addDisposable(
            failureStream
                .filter { it.throwable is ResponseException }
                .map { it.throwable as ResponseException }
                .filter { it.response != null }
                .map { forbiddenDialog(it.response.errorMessage) }
                .subscribe { dialogItems.postValue(it) }
        )

        // The spinner turns on for every load request and off 300 ms after the last list result
        // or rate-limit failure, so closely spaced loads do not flicker.
        val loadingVisibilityEvents = Observable.merge(
            loadRequests.map { true },
            Observable.merge<Any>(ordersStream, rateLimitStream)
                .debounce(300L, TimeUnit.MILLISECONDS).map { false }
        ).share()

        // Drives the classic spinner from the debounced visibility stream.
        addDisposable(loadingVisibilityEvents.subscribe { loadingLiveData.postValue(it) })

        // The empty-list text depends on the my-orders filter, so an empty my-orders view reads
        // differently from an empty general list.
        addDisposable(
            emptyOrdersStream
                .withLatestFrom(preferencesRelay)
                .map { it.second }
                .map { preferences ->
                    if (preferences.filtering.driverOrdersOnly) {
                        getStringRes(R.string.no_data_my_orders)
                    } else {
                        getStringRes(R.string.no_data_general_title)
                    }
                }
                .subscribe { emptyTextEvents.postValue(it) }
        )

        // Fires only for successful loads that have a list, never for failures.
        addDisposable(allOrdersStream.mapToUnit().subscribe { ordersLoadedEvents.postValue(it) })

        // The no-content picture stands in the details pane while the list is empty.
        addDisposable(ordersStream.map { it.isEmpty() }.subscribe { noContentLiveData.postValue(it) })

        addDisposable(
            filterButtonSubject
                .doOnNext { logEvent("dbx|future_jobs_screen|filter|button_clicked") }
                .subscribe { showFilterSheetEvents.postValue(Unit) }
        )

        // Starts from the relay, so the filter button follows every preferences emission and not
        // only toggle and area changes.
        val filterPreferences = Observable.merge(filterSwitchDriverOrdersStream, filterByArea)
            .startWith(preferencesRelay)
            .map { it.filtering }
            .share()

        // The button reads as filtered and is highlighted while any filter from hasActiveFilters
        // is set. The date filter is not counted.
        addDisposable(
            Observable.merge(
                filterPreferences
                    .filter { hasActiveFilters(it) }
                    .map { FilterButtonData(getStringRes(R.string.future_booking_filtered), true) },
                filterPreferences
                    .filter { !hasActiveFilters(it) }
                    .map { FilterButtonData(getStringRes(R.string.future_booking_filter), false) }
            ).subscribe { filterButtonLiveData.postValue(it) }
        )

        // The sort click only logs and asks the view to open the sort sheet; the choice comes back
        // through the bottom-sheet item clicks.
        addDisposable(
            sortButtonSubject
                .doOnNext { logEvent("dbx|future_jobs_screen|sort|button_clicked") }
                .subscribe { showSortSheetEvents.postValue(Unit) }
        )

        // Opens the calendar with the allowed number of days and the current date filter, which
        // may be null for all dates.
        addDisposable(
            titleClickSubject
                .withLatestFrom(preferencesRelay)
                .map { it.second.filtering }
                .doOnNext { logEvent(DATE) }
                .map { filtering -> CalendarEvent(getDaysToShow(), filtering.date) }
                .subscribe { value -> calendarEvents.postValue(value) }
        )

        // Tells the view each time a load request starts, before any result comes back.
        addDisposable(loadRequests.subscribe { loadingStartedEvents.postValue(Unit) })

        // In dual mode the first order is opened without a click
        val autoSelectedOrders = Observables.combineLatest(ordersStream, dualModeSubject)
            .filter { (orders, isDualMode) -> isDualMode && orders.isNotEmpty() }
            .map { it.first }
            .map { orders -> orders.first() }
            .filter { !it.isSuggested }
            .doOnNext { Logger.info("Auto selecting order ${it.id}") }

        // Clicks that come before any successful list are dropped by withLatestFrom. Clicks on an
        // order that is not in the latest list are dropped as well. The position is 0-based.
        val clickedOrders = Observable.merge(orderClickSubject, autoSelectedOrders)
            .withLatestFrom(allOrdersStream)
            .filter { (order, orders) -> orders.any { it.id == order.id } }
            .doOnNext { (order, orders) ->
                val clickedOrder = orders.first { it.id == order.id }
                // indexOf finds the order's 0-based place in the latest list, which is reported to
                // analytics as its position.
                val position = orders.indexOf(clickedOrder)
                // Tags are computed only with the list redesign; otherwise an empty list is sent.
                val tags = if (featureHubRepository.isListRedesignEnabled()) {
                    utils.getClickedOrderTags(order, orders.indexOf(clickedOrder))
                } else {
                    emptyList()
                }
                Logger.info("list $tags")
                analyticsManager.onFutureOrderClicked(
                    order,
                    futureBookingState.isRankingEnabled(),
                    tags,
                    position
                )
            }
            .map { it.first }
            .share()

        // Locked orders are split off here and shown as a promotion dialog instead of details.
        val unlockedOrders = clickedOrders
            .filter { !it.isLocked }
            .share()

        // Only unlocked orders that rankingState allows reach the details request.
        val allowedOrderIds = unlockedOrders
            .filter { order -> rankingState(order) is RankingLimitState.Allowed }
            .map { it.id }
            .share()

        // switchMap lets a newer click replace a pending details request, so the details always
        // match the last allowed click.
        val orderDetailsResults = allowedOrderIds
            .switchMap { repository.getFutureOrderDetails(it) }
            .share()

        // A successful response without details shows nothing, and its loading flag stays on.
        addDisposable(
            orderDetailsResults
                .filter { it.ok() && it.details != null }
                .doOnNext { onOrderStatus("success") }
                .map { it.details!! }
                .subscribe { orderDetailsLiveData.postValue(it) }
        )

        // Every click on a locked order shows the promotion dialog (request code 44).
        val lockedOrderDialogs = clickedOrders
            .filter { it.isLocked }
            .map { lockedOrderDialog() }

        // Blocked or Limited orders show their message instead of loading details. The stream is
        // shared because it also turns off the details loading flag.
        val rankingLimitMessages = unlockedOrders
            .map { order -> rankingState(order) }
            .filter { it !is RankingLimitState.Allowed }
            .map { it.message }
            .share()

        val rankingLimitDialogs = rankingLimitMessages.map { rankingLimitDialog(it) }

        // Falls back to a generic failure text when the response gives no error message.
        val orderDetailsErrors = orderDetailsResults
            .filter { !it.ok() }
            .doOnNext { onOrderStatus("failure") }
            .map { it.errorMessage ?: getStringRes(R.string.operation_failed) }
            .share()

        val orderDetailsErrorDialogs = orderDetailsErrors.map { orderDetailsErrorDialog(it) }

        // All dialogs from this screen go to the base dialogItems LiveData.
        val dialogs = Observable.merge(
            lockedOrderDialogs,
            rankingLimitDialogs,
            orderDetailsErrorDialogs,
            rateLimitStream
        ).share()

        addDisposable(dialogs.subscribe { dialogItems.postValue(it) })

        // Only unlocked orders change the selection. Orders blocked by ranking are still selected
        // even though their details never load.
        val clickedOrderIds = unlockedOrders.map { it.id }

        // The selection is dropped when the selected order is no longer in the list
        val missingSelectedOrder = allOrdersStream
            .withLatestFrom(selectedOrderIdRelay)
            .filter { (_, selectedId) -> selectedId != -1 }
            .filter { (orders, selectedId) -> orders.none { it.id == selectedId } }

        // A successful load with zero orders.
        val emptyListLoaded = allOrdersStream
            .map { it.isEmpty() }
            .filter { it }

        // The initial load, a missing selection and an empty list all clear the selection (-1).
        val clearedSelection = Observable.mergeArray<Any>(
            initialLoadSubject,
            missingSelectedOrder,
            emptyOrdersStream,
            emptyListLoaded
        )
            .map { -1 }
            .share()

        // The relay is written in doOnNext, so it is updated only while the subscriber below
        // exists. That subscription also sends the id to the view.
        val selectedOrderIds = Observable.merge(clickedOrderIds, clearedSelection)
            .doOnNext {
                Logger.info("Update selected order id: $it")
                selectedOrderIdRelay.onNext(it)
            }
            .share()

        addDisposable(selectedOrderIds.subscribe { selectedOrderIdEvents.postValue(it) })

        // The details spinner starts for each allowed request and stops on clearing, on a details
        // error, or on a ranking-limit refusal. A successful detail does not stop it here.
        addDisposable(
            Observable.merge(
                allowedOrderIds.map { true },
                Observable.merge<Any>(clearedSelection, orderDetailsErrors, rankingLimitMessages)
                    .map { false }
            ).subscribe { orderDetailsLoadingLiveData.postValue(it) }
        )

        // The base loading flag is on while details, accept or reject requests run, and off when a
        // list load starts or when any of those results arrive.
        addDisposable(
            Observable.merge(
                Observable.merge<Any>(allowedOrderIds, acceptSubject, rejectSubject).map { true },
                Observable.mergeArray<Any>(
                    loadRequests,
                    orderDetailsResults,
                    rejectedOrdersStream,
                    acceptedOrdersStream
                ).map { false }
            ).subscribe { getLoadingVisible().postValue(it) }
        )

        // The stored preferences are read on the io scheduler and then corrected: a default sort
        // is added when none is set, an out-of-range date is moved to today, and areas no longer
        // offered are dropped.
        val storedPreferences = Observable.fromCallable { repository.getPreferences() }
            .subscribeOn(IoSchedulers.io())
            .map { setDefaultSort(it) }
            .map { setDateFromPrefs(it, getDaysToShow()) }
            .map { removeUnavailableAreaFilters(it, futureBookingState.areasFilter.orEmpty()) }
            .share()

        // The first emission is the stored value, so it is not saved again
        addDisposable(
            Observable.mergeArray(
                storedPreferences,
                sortStream,
                sortByStream,
                sortByDistanceStream,
                filterSwitchDriverOrdersStream,
                filterByArea,
                dateFilterEvents,
                resetFiltersRequested,
                filterByDriverOrder
            )
                .doOnNext { preferences ->
                    bottomSheetActionItemsHolder.updateItems(preferences, isFilteringEnabled())
                    // The bottom-sheet items are rebuilt and the relay is updated before saving,
                    // so the sheets and the next load see the change.
                    preferencesRelay.onNext(preferences)
                }
                .skip(1)
                .doOnNext { repository.savePreferences(it) }
                .subscribeOn(IoSchedulers.io())
                .subscribe()
        )

        // Everything below runs only with the list redesign, which draws from uiState instead of
        // the LiveData events.
        if (featureHubRepository.isListRedesignEnabled()) {
            // Reuses the classic spinner timing to set the redesign loading state.
            addDisposable(
                loadingVisibilityEvents.subscribe { isLoading ->
                    utils.setLoading(uiState, isLoading)
                }
            )

            // A restriction banner tap pairs the tapped restriction with the latest orders,
            // restrictions and preferences. Nothing happens until a list and its restrictions have
            // arrived.
            addDisposable(
                restrictionSubject
                    .withLatestFrom(
                        Observables.combineLatest(ordersStream, restrictionsStream)
                            .withLatestFrom(preferencesRelay)
                    )
                    .map { (restriction, ordersAndPreferences) ->
                        Triple(
                            ordersAndPreferences.first.first,
                            ordersAndPreferences.second,
                            restriction
                        )
                    }
                    .subscribe { (orders, preferences, restriction) ->
                        onLockedMessage(preferences, orders.size, listOf(restriction))
                        // Finds the restriction configuration of the same type in the assets.
                        // Without a match, only the analytics event is sent.
                        val configuration = DataManager.getInstance().assets.restrictions
                            .firstOrNull { it.type == restriction.type }
                        if (configuration != null) {
                            uiState.restrictionDialog.value = sharedUtils.showRestrictionDialog(
                                configuration,
                                mediaRepository,
                                { getUrlRedirects().postValue(it) },
                                { deeplinkRepository.handleUrl(it) },
                                { getRequestSubject().onNext(it) }
                            )
                        }
                    }
            )

            // Each shown list logs the screen-appears event with the latest restrictions and
            // preferences. A list that arrives before any successful response is skipped.
            addDisposable(
                ordersStream
                    .withLatestFrom(restrictionsStream)
                    .withLatestFrom(preferencesRelay)
                    .map { (ordersAndRestrictions, preferences) ->
                        Triple(ordersAndRestrictions.first, preferences, ordersAndRestrictions.second)
                    }
                    .subscribe { (orders, preferences, restrictions) ->
                        Logger.info("futureOrdersLoadingFinished triggerScreenAppears")
                        onScreenAppears(preferences, orders.size, restrictions)
                    }
            )

            // The redesign loading state is cleared as soon as a built list arrives, without
            // waiting for the debounce.
            addDisposable(
                suggestedListStream.subscribe { utils.setLoading(uiState, false) }
            )

            // Failures other than 429 clear the restriction banners and show the error state.
            addDisposable(
                failureStream
                    .filter { it.httpCode != 429 }
                    .subscribe {
                        Logger.info("errorListState")
                        updateRestrictionBanners(emptyList())
                        utils.showErrorState(uiState)
                    }
            )

            // Builds the redesign rows directly from the successful response, splitting suggested
            // from other orders the same way the classic path does.
            addDisposable(
                resultStream
                    .filter { it.ok() }
                    .withLatestFrom(preferencesRelay)
                    .map { (response, preferences) ->
                        val (suggested, others) =
                            response.orders.orEmpty().partition { it.isSuggested }
                        Triple(
                            dataConverter.buildOrderList(suggested, others),
                            response.restrictions,
                            preferences
                        )
                    }
                    .subscribe { (items, restrictions, preferences) ->
                        Logger.info("refreshItems: $items")
                        // Banners and rows are updated together in viewModelScope.
                        viewModelScope.launch {
                            updateRestrictionBanners(restrictions)
                            utils.updateItems(uiState, items, preferences)
                        }
                    }
            )

            // Pickup and destination taps log their filter type and a date tap logs the calendar
            // event before the sheet opens. Other filter types go straight to the sheet.
            addDisposable(
                filterSubject
                    .doOnNext { filter ->
                        when (filter) {
                            FutureOrderFilters.Pickup,
                            FutureOrderFilters.Destination -> setFilterOnClick(filter)

                            FutureOrderFilters.Date -> onDateClick()
                            else -> {}
                        }
                    }
                    .withLatestFrom(preferencesRelay)
                    .subscribe { (filter, preferences) ->
                        utils.showFilterSheet(
                            uiState,
                            filter,
                            futureBookingState,
                            preferences,
                            futureBookingState.areasFilter.orEmpty(),
                            { logEvent("dbx|future_jobs_screen|sort|button_clicked") },
                            { sorting -> onSortChosen(sorting, preferences) },
                            { areas ->
                                setFilterDone(FutureOrderFilters.Pickup)
                                // A saved area selection goes through the same subject as the
                                // classic sheet, so saving, reloading and analytics stay the same.
                                onAreaFilterSaveClicked(
                                    FutureBookingAreaFilterFragment.AreaFilterType.PICKUP,
                                    ArrayList(areas)
                                )
                                // Redraws the filter chips from the shared preferences instance.
                                utils.updateFilters(uiState, preferences)
                            },
                            { areas ->
                                setFilterDone(FutureOrderFilters.Destination)
                                onAreaFilterSaveClicked(
                                    FutureBookingAreaFilterFragment.AreaFilterType.DESTINATION,
                                    ArrayList(areas)
                                )
                                utils.updateFilters(uiState, preferences)
                            },
                            { date ->
                                selectDate(date)
                                utils.updateFilters(uiState, preferences)
                            },
                            { uiState.isSheetVisible.value = false }
                        )
                    }
            )

            // Back closes an open sheet first
            addDisposable(
                newDesignBackSubject.subscribe {
                    // Back first closes an open sheet. It only goes on to the reset-and-close path
                    // when no sheet is shown.
                    if (uiState.isSheetVisible.value) {
                        uiState.isSheetVisible.value = false
                    } else {
                        backSubject.onNext(Unit)
                    }
                }
            )

            // Sets up the redesign screen on every initial-load emission, including restores, with
            // callbacks that send UI actions into this view model.
            addDisposable(
                initialLoadSubject
                    .withLatestFrom(preferencesRelay)
                    .subscribe { (_, preferences) ->
                        utils.setupScreen(
                            uiState,
                            featureHubRepository,
                            preferences,
                            FutureOrderListCallbacks(
                                { onBackPressed() },
                                {
                                    // The refresh callback logs here, and onRefreshButtonClick
                                    // sends refreshButtonSubject, which logs its own refresh
                                    // event.
                                    logEvent("dbx|future_jobs_screen|refresh|button_clicked")
                                    onRefreshButtonClick()
                                },
                                {
                                    // The same pattern for pull to refresh: one event here, then
                                    // pullToRefreshSubject adds its own.
                                    logEvent("dbx|future_jobs_screen|pull_to_refresh")
                                    onSwipeToRefresh()
                                },
                                { type -> filterSubject.onNext(type) },
                                { tabClicked ->
                                    if (uiState.selectedTab.value != tabClicked) {
                                        // The my-orders tab also logs its own event; both tabs
                                        // update the tab UI and then set driverOrdersOnly through
                                        // switchSubject.
                                        if (tabClicked == FutureOrderSwitch.MyJobs) {
                                            onMyOrdersClick()
                                            utils.selectTab(uiState, FutureOrderSwitch.MyJobs, preferences)
                                            switchSubject.onNext(FutureOrderSwitch.MyJobs)
                                        } else if (tabClicked == FutureOrderSwitch.AllJobs) {
                                            utils.selectTab(uiState, FutureOrderSwitch.AllJobs, preferences)
                                            switchSubject.onNext(FutureOrderSwitch.AllJobs)
                                        }
                                    }
                                },
                                { order -> onFutureOrderClicked(order) }
                            )
                        )
                    }
            )

            addDisposable(
                Observables.combineLatest(initialLoadSubject, ordersStream)
                    .filter {
                        // The tooltips start only when the shared-preferences flag is unset.
                        // take(1) limits them to the first list shown after the initial load, and
                        // the 400 ms delay lets that list appear first.
                        !PrefsHelper.isFlagSet(
                            getAppContext(),
                            "FUTURE_ORDER_LIST_REDESIGN_TOOLTIPS_SHOWN_PREFS_KEY"
                        )
                    }
                    .take(1L)
                    .delay(400L, TimeUnit.MILLISECONDS)
                    .subscribe { ftuTypeRelay.onNext(FutureOrderListUtils.FtuType.Sort) }
            )

            // Each step shows its tooltip; either of its callbacks moves to the next step.
            // Reaching MyJobs records that the tooltips were shown.
            addDisposable(
                ftuTypeRelay.subscribe { type ->
                    utils.showFtu(
                        uiState,
                        type,
                        { ftuDismissedSubject.onNext(Unit) },
                        { ftuDismissedSubject.onNext(Unit) }
                    )
                    if (type == FutureOrderListUtils.FtuType.MyJobs) {
                        tooltipsShownSubject.onNext(Unit)
                    }
                }
            )

            // Tooltips are shown in the order Sort, Filter, MyJobs
            addDisposable(
                ftuDismissedSubject
                    .withLatestFrom(ftuTypeRelay)
                    .delay(300L, TimeUnit.MILLISECONDS)
                    .subscribe { (_, type) ->
                        ftuTypeRelay.onNext(
                            when (type) {
                                // After a dismissal and a 300 ms pause the next step follows;
                                // MyJobs and None both end at None.
                                FutureOrderListUtils.FtuType.Sort -> FutureOrderListUtils.FtuType.Filter
                                FutureOrderListUtils.FtuType.Filter -> FutureOrderListUtils.FtuType.MyJobs
                                FutureOrderListUtils.FtuType.MyJobs,
                                FutureOrderListUtils.FtuType.None -> FutureOrderListUtils.FtuType.None
                            }
                        )
                    }
            )

            // take(1) writes the shown flag once, so later runs skip the tooltips.
            addDisposable(
                tooltipsShownSubject
                    .take(1L)
                    .subscribe {
                        PrefsHelper.setFlag(
                            getAppContext(),
                            "FUTURE_ORDER_LIST_REDESIGN_TOOLTIPS_SHOWN_PREFS_KEY"
                        )
                    }
            )

            // With the redesign, every preferences emission is saved, including the default value
            // the relay starts with and changes pushed straight from onSortChosen.
            addDisposable(
                preferencesRelay
                    .subscribeOn(IoSchedulers.io())
                    .subscribe { repository.savePreferences(it) }
            )
        }
    }

    /**
     * Sends the location-filter event with the analytics name of the chosen filter.
     */
    private fun setFilterOnClick(futureOrderFilters: FutureOrderFilters) {
        trackEvent(LOCATION_FILTER, Pair("filter_type", futureOrderFilters.analyticsName))
    }

    /**
     * Sends the done event for a pickup or destination sheet.
     */
    private fun setFilterDone(futureOrderFilters: FutureOrderFilters) {
        trackEvent(LOCATION_FILTER_DONE, Pair("filter_type", futureOrderFilters.analyticsName))
    }

    private fun onMyOrdersClick() {
        logEvent(MY_ORDERS)
    }

    private fun onDateClick() {
        logEvent(DATE)
    }

    /**
     * Sends the order-details request result as a status value.
     */
    private fun onOrderStatus(orderStatus: String) {
        trackEvent(ORDERS_DATA_REQUEST, Pair("status", orderStatus))
    }

    /**
     * Sends the list request result as a status value.
     */
    private fun onListStatus(listStatus: String) {
        trackEvent(LIST_REQUEST, Pair("status", listStatus))
    }

    /**
     * Screen-appears event with the full list snapshot from logList.
     */
    private fun onScreenAppears(
        preferences: DriverFutureBookingPreferences,
        numberOfOrders: Int,
        restrictions: List<Restriction>,
    ) {
        logList(LIST_VIEW, preferences, numberOfOrders, restrictions)
    }

    /**
     * The sort choice is reported under the screen-appears event id with its name as the value.
     */
    private fun onSortLog(sortLog: String) {
        trackEvent(LIST_VIEW, Pair("value", sortLog))
    }

    /**
     * Locked-message event sent when a restriction banner is tapped.
     */
    private fun onLockedMessage(
        preferences: DriverFutureBookingPreferences,
        numberOfOrders: Int,
        restrictions: List<Restriction>,
    ) {
        logList(LIST_LOCKED, preferences, numberOfOrders, restrictions)
    }

    /**
     * Used by the redesign sort sheet. It changes the shared preferences, updates the sort UI, and
     * pushes the object straight into the relay, which starts a reload and, in the redesign, a
     * save.
     */
    private fun onSortChosen(
        sortType: DriverFutureBookingPreferences.SortingPref,
        preferences: DriverFutureBookingPreferences,
    ) {
        // Nearest maps to distance, Earliest to time, Newest to creation.
        when (sortType) {
            DriverFutureBookingPreferences.SortingPref.Nearest -> sortByDistance(preferences)
            DriverFutureBookingPreferences.SortingPref.Earliest -> sortByTime(preferences)
            DriverFutureBookingPreferences.SortingPref.Newest -> sortByCreation(preferences)
        }

        onSortLog(sortType.name)
        utils.updateSorting(uiState, sortType)
        preferencesRelay.onNext(preferences)
    }

    /**
     * Rebuilds the banners from the list-level restrictions; tapping a banner sends its
     * restriction to restrictionSubject.
     */
    private fun updateRestrictionBanners(listLevelRestrictions: List<Restriction>) {
        uiState.restrictionBanners.value = sharedUtils.createRestrictionBanners(
            listLevelRestrictions,
            DataManager.getInstance().assets,
            mediaRepository
        ) { restriction -> restrictionSubject.onNext(restriction) }
    }

    /**
     * Marks an order as new only when some ids were already seen and its id is not among them. The
     * set is passed on unchanged for markOrdersAsSeen.
     */
    private fun seenOrders(
        orders: List<FutureBookingOrder>,
        ids: Set<Int>,
    ): Pair<List<FutureBookingOrder>, Set<Int>> {
        orders.forEach { order ->
            order.setIsNew(ids.isNotEmpty() && !ids.contains(order.id))
        }
        return Pair(orders, ids)
    }

    /**
     * Copies the set, so the seen ids grow by this load's ids without changing the earlier set.
     */
    private fun markOrdersAsSeen(orders: List<FutureBookingOrder>, seenUntilNow: Set<Int>) {
        val seenIds = seenUntilNow.toMutableSet()
        seenIds.addAll(orders.map { it.id })
        seenOrderIdsRelay.onNext(seenIds)
    }

    /**
     * Builds the label as weekday, day and month, joined by commas.
     */
    private fun formatDateLabel(date: Date): String {
        val futureBookingDate = FutureBookingDate(date)
        return futureBookingDate.formatWeekday() + ", " + futureBookingDate.formatDay() + ", " + futureBookingDate.formatMonth()
    }

    /**
     * Sends the redesign date choice through the same subjects as the classic calendar.
     */
    private fun selectDate(date: LocalDate?) {
        if (date == null) {
            allDatesSubject.onNext(Unit)
        } else {
            dateSubject.onNext(date.localDateToDate())
        }
    }

    /**
     * Each sort helper sets exactly one sort key and clears the other two. Creation sorts
     * descending; time and distance sort ascending.
     */
    private fun sortByCreation(preferences: DriverFutureBookingPreferences): DriverFutureBookingPreferences {
        val sorting = preferences.sorting
        sorting.creation = DriverFutureBookingPreferences.SortingType.DESCENDING
        sorting.time = null
        sorting.distance = null
        return preferences
    }

    private fun sortByDistance(preferences: DriverFutureBookingPreferences): DriverFutureBookingPreferences {
        val sorting = preferences.sorting
        sorting.distance = DriverFutureBookingPreferences.SortingType.ASCENDING
        sorting.creation = null
        sorting.time = null
        return preferences
    }

    private fun sortByTime(preferences: DriverFutureBookingPreferences): DriverFutureBookingPreferences {
        val sorting = preferences.sorting
        sorting.time = DriverFutureBookingPreferences.SortingType.ASCENDING
        sorting.creation = null
        sorting.distance = null
        return preferences
    }

    /**
     * The returned list is a new copy of all offered areas with only the selected flag set, so the
     * sheet can be edited without touching the state's list.
     */
    private fun pickupsFor(prefs: DriverFutureBookingPreferences, areaFilters: List<AreaFilter>) =
        AreaFilterData(
            FutureBookingAreaFilterFragment.AreaFilterType.PICKUP,
            areaFilters.map { areaFilter ->
                AreaFilter(
                    areaFilter.title,
                    areaFilter.id,
                    areaFilter.kind,
                    prefs.pickupFilters.any { areaFilter == it }
                )
            }.toCollection(ArrayList())
        )

    /**
     * The same as pickupsFor, but the selection comes from the saved destination filters.
     */
    private fun destinationsFor(
        prefs: DriverFutureBookingPreferences,
        areaFilters: List<AreaFilter>,
    ) =
        AreaFilterData(
            FutureBookingAreaFilterFragment.AreaFilterType.DESTINATION,
            areaFilters.map { areaFilter ->
                AreaFilter(
                    areaFilter.title,
                    areaFilter.id,
                    areaFilter.kind,
                    prefs.destinationFilters.any { areaFilter == it }
                )
            }.toCollection(ArrayList()))

    /**
     * Active means my orders only, or at least one pickup or destination area; the date alone does
     * not count.
     */
    private fun hasActiveFilters(newFilterState: DriverFutureBookingPreferences.FilterPreferences) =
        newFilterState.driverOrdersOnly ||
                newFilterState.destination.isNotEmpty() ||
                newFilterState.pickup.isNotEmpty()

    /**
     * Stored preferences with no sort key get ascending time sorting.
     */
    private fun setDefaultSort(prefs: DriverFutureBookingPreferences): DriverFutureBookingPreferences {
        if (prefs.sorting.creation == null && prefs.sorting.time == null && prefs.sorting.distance == null) {
            prefs.sorting.time = DriverFutureBookingPreferences.SortingType.ASCENDING
        }
        return prefs
    }

    /**
     * The given area list replaces the old one for its type rather than being merged with it.
     */
    private fun applyAreaFilters(
        areasFilterData: AreaFilterData,
        preferences: DriverFutureBookingPreferences,
    ): DriverFutureBookingPreferences {
        when (areasFilterData.type) {
            FutureBookingAreaFilterFragment.AreaFilterType.PICKUP ->
                preferences.filtering.pickup = ArrayList(areasFilterData.areaFilters)

            FutureBookingAreaFilterFragment.AreaFilterType.DESTINATION ->
                preferences.filtering.destination = ArrayList(areasFilterData.areaFilters)
        }
        return preferences
    }

    // Drops saved areas that are no longer offered
    private fun removeUnavailableAreaFilters(
        driverPreferences: DriverFutureBookingPreferences,
        allFilters: List<AreaFilter>,
    ): DriverFutureBookingPreferences {
        // Areas are matched by id only, so a saved area whose id is still offered stays even if
        // its title changed.
        driverPreferences.pickupFilters = driverPreferences.pickupFilters
            .filter { filter -> allFilters.any { filter.id == it.id } }
        driverPreferences.destinationFilters = driverPreferences.destinationFilters
            .filter { filter -> allFilters.any { filter.id == it.id } }
        return driverPreferences
    }

    /**
     * The location is read from the repository on every load, so each fetch uses the current
     * position.
     */
    private fun setLocation(prefs: DriverFutureBookingPreferences): DriverFutureBookingPreferences {
        val location = repository.getCurrentLocation()
        prefs.lat = location.latitude
        prefs.lon = location.longitude
        return prefs
    }

    // A saved date outside of today..today+daysToShow is reset to today
    private fun setDateFromPrefs(
        prefs: DriverFutureBookingPreferences,
        daysToShow: Int,
    ): DriverFutureBookingPreferences {
        // A saved date before now, or after daysToShow days from now, is replaced by the current
        // moment. Example: with daysToShow 7, a date yesterday or 9 days ahead becomes now, while
        // one 3 days ahead stays.
        prefs.filtering.date?.let { selectedDate ->
            val endDate = Calendar.getInstance()
            endDate.add(Calendar.DATE, daysToShow)

            val today = Date(DateUtils.currentTimeMillis())

            if (selectedDate.before(today) || selectedDate.after(endDate.time)) {
                prefs.filtering.date = today
            }
        }
        return prefs
    }

    /**
     * With no selected order the parameter is the text "null".
     */
    private fun logHelpCenterClick(orderId: Int?) {
        trackEvent(HELP_CENTER_BUTTON, Pair("order_id", orderId?.toString() ?: "null"))
    }

    /**
     * only_list_view blocks every order. not_allow_to_accept blocks orders that are not reserved.
     * no_limit limits orders that are not acceptable. Every other case is allowed, and a missing
     * popup text becomes an empty message.
     */
    private fun rankingState(order: FutureBookingOrder): RankingLimitState {
        val futureBookingRankingViewType = futureBookingState.rankingLimitViewType

        val rankingViewTypeIsLocked =
            futureBookingRankingViewType == Driver.FutureBookingRankingLimitViewType.only_list_view

        val rankingViewTypeIsPremium =
            futureBookingRankingViewType == Driver.FutureBookingRankingLimitViewType.not_allow_to_accept && !order.isReserved

        val rankingViewTypeIsNoLimit =
            futureBookingRankingViewType == Driver.FutureBookingRankingLimitViewType.no_limit && !order.isAcceptable

        val state = when {
            rankingViewTypeIsLocked || rankingViewTypeIsPremium ->
                RankingLimitState.Blocked(futureBookingState.rankLimitExceedPopupText.orEmpty())

            rankingViewTypeIsNoLimit -> RankingLimitState.Limited(futureBookingState.zoneLimitExceedPopupText.orEmpty())
            else -> RankingLimitState.Allowed()
        }
        return state
    }

    /**
     * Integer division truncates: 168 hours gives 7 days and 30 hours gives 1.
     */
    private fun getDaysToShow(): Int {
        return futureBookingState.maxHoursToShowOrder / 24
    }

    override fun getCount() = futureBookingState.regionId

    override fun isLoaded() = futureBookingState.isCbpEnabled

    override fun isFilteringEnabled() = futureBookingState.isFilteringEnabled()

    /**
     * Returns the last value passed to setDualMode, not a value from the subject.
     */
    override fun isDualMode() = dualMode

    override fun isSortingEnabled() = futureBookingState.isHelpCenterEnabled

    override fun isShowDestination() = futureBookingState.showDestinationOnList

    override fun isHideHouseNumber() = futureBookingState.hideHouseNumberOnList

    override fun observeOrders(
        lifecycleOwner: ViewLifecycleOwner,
        observer: (List<FutureBookingListItem>) -> Unit,
    ) {
        // Each observe method below wraps one LiveData and forwards its values to the plain
        // callback, tied to the given lifecycle.
        ordersLiveData.observe(lifecycleOwner) { orders ->
            observer.invoke(orders)
        }
    }

    override fun observeOrderDetails(
        lifecycleOwner: ViewLifecycleOwner,
        observer: (FutureBookingOrderDetails) -> Unit,
    ) {
        orderDetailsLiveData.observe(lifecycleOwner) { details ->
            observer.invoke(details)
        }
    }

    override fun observeLoading(lifecycleOwner: ViewLifecycleOwner, observer: (Boolean) -> Unit) {
        loadingLiveData.observe(lifecycleOwner) { isLoading ->
            observer.invoke(isLoading)
        }
    }

    override fun observeOrderDetailsLoading(lifecycleOwner: ViewLifecycleOwner, observer: (Boolean) -> Unit) {
        orderDetailsLoadingLiveData.observe(lifecycleOwner) { isLoading ->
            observer.invoke(isLoading)
        }
    }

    override fun observeDateLabel(lifecycleOwner: ViewLifecycleOwner, observer: (String) -> Unit) {
        // MutableLiveData can hold null, so null labels are skipped before the callback runs.
        dateLabelLiveData.observe(lifecycleOwner) { label ->
            if (label != null) {
                observer.invoke(label)
            }
        }
    }

    override fun observeFilterButton(lifecycleOwner: ViewLifecycleOwner, observer: (FilterButtonData) -> Unit) {
        // The same null check for the filter-button state.
        filterButtonLiveData.observe(lifecycleOwner) { data ->
            if (data != null) {
                observer.invoke(data)
            }
        }
    }

    override fun observeAreaFilterSheet(lifecycleOwner: ViewLifecycleOwner, observer: (AreaFilterData) -> Unit) {
        sheetEvents.observe(lifecycleOwner) { data ->
            observer.invoke(data)
        }
    }

    override fun observeAreaFilterSaved(lifecycleOwner: ViewLifecycleOwner, observer: (Unit) -> Unit) {
        areaFilterSavedEvents.observe(lifecycleOwner) {
            observer.invoke(it)
        }
    }

    override fun observePromotionUrl(lifecycleOwner: ViewLifecycleOwner, observer: (String) -> Unit) {
        promotionUrlEvents.observe(lifecycleOwner) { url ->
            observer.invoke(url)
        }
    }

    override fun observeHelpCenterUrl(lifecycleOwner: ViewLifecycleOwner, observer: (String) -> Unit) {
        helpCenterUrlEvents.observe(lifecycleOwner) { url ->
            observer.invoke(url)
        }
    }

    override fun observeCalendar(lifecycleOwner: ViewLifecycleOwner, observer: (CalendarEvent) -> Unit) {
        calendarEvents.observe(lifecycleOwner) { event ->
            observer.invoke(event)
        }
    }

    override fun observeDateFilterChanged(lifecycleOwner: ViewLifecycleOwner, observer: (Unit) -> Unit) {
        dateFilterChangedEvents.observe(lifecycleOwner) {
            observer.invoke(it)
        }
    }

    override fun observeFilterSheet(lifecycleOwner: ViewLifecycleOwner, observer: (Unit) -> Unit) {
        showFilterSheetEvents.observe(lifecycleOwner) {
            observer.invoke(it)
        }
    }

    override fun observeSortSheet(lifecycleOwner: ViewLifecycleOwner, observer: (Unit) -> Unit) {
        showSortSheetEvents.observe(lifecycleOwner) {
            observer.invoke(it)
        }
    }

    override fun observeFirstLaunch(lifecycleOwner: ViewLifecycleOwner, observer: (Unit) -> Unit) {
        firstLaunchEvents.observe(lifecycleOwner) {
            observer.invoke(it)
        }
    }

    override fun observeRestoredState(lifecycleOwner: ViewLifecycleOwner, observer: (Unit) -> Unit) {
        restoredStateEvents.observe(lifecycleOwner) {
            observer.invoke(it)
        }
    }

    override fun observeEmptyText(lifecycleOwner: ViewLifecycleOwner, observer: (String) -> Unit) {
        emptyTextEvents.observe(lifecycleOwner) { text ->
            observer.invoke(text)
        }
    }

    override fun observeNoContent(lifecycleOwner: ViewLifecycleOwner, observer: (Boolean) -> Unit) {
        noContentLiveData.observe(lifecycleOwner) { shouldShowNoContent ->
            observer.invoke(shouldShowNoContent)
        }
    }

    /**
     * Clears sheets, dialogs and tooltips in the redesign state so none of them comes back when
     * the screen is shown again.
     */
    override fun release() {
        Logger.info("release")
        uiState.isSheetVisible.value = false
        uiState.sheet.value = null
        uiState.restrictionDialog.value = null
        uiState.ftuType.value = FutureOrderListUtils.FtuType.None
    }

    override fun dismissSheet() {
        Logger.info("dismissSheet")
        uiState.isSheetVisible.value = false
    }

    override fun observeOrdersLoaded(lifecycleOwner: ViewLifecycleOwner, observer: (Unit) -> Unit) {
        ordersLoadedEvents.observe(lifecycleOwner) {
            observer.invoke(it)
        }
    }

    override fun observeSelectedOrderId(lifecycleOwner: ViewLifecycleOwner, observer: (Int) -> Unit) {
        selectedOrderIdEvents.observe(lifecycleOwner) { orderId ->
            observer.invoke(orderId)
        }
    }

    override fun observeLoadingStarted(lifecycleOwner: ViewLifecycleOwner, observer: (Unit) -> Unit) {
        loadingStartedEvents.observe(lifecycleOwner) {
            observer.invoke(it)
        }
    }

    override val uiState: FutureOrdersState
        get() = state

    /**
     * Request code 44 belongs to the locked-order promotion dialog; its close button only logs.
     * Other codes are left to the caller.
     */
    override fun onDialogNegativeClicked(requestCode: Int): Boolean {
        Logger.info("onDialogNegativeClicked requestCode = " + requestCode)
        if (requestCode == 44) {
            logEvent("dbx|future_jobs_screen|promotion_job_popup|close|button_clicked")
            return true
        }
        return false
    }

    /**
     * Code 45, the forbidden dialog, closes through errorDialogClosedSubject, which resets the
     * filters and closes the screen. Code 44 opens the promotion link. Any other code returns
     * false.
     */
    override fun onDialogPositiveClicked(requestCode: Int): Boolean {
        Logger.info("onDialogPositiveClicked requestCode = " + requestCode)
        if (requestCode != 44) {
            if (requestCode != 45) {
                return false
            }
            errorDialogClosedSubject.onNext(Unit)
            return true
        }
        logEvent("dbx|future_jobs_screen|promotion_job_popup|show_more|button_clicked")
        promotionUrlEvents.postValue(featureHubRepository.hotFoInfoLink)
        return true
    }

    /**
     * Cancelling the sort or filter sheet, matched by tag, logs a back event.
     */
    override fun onDialogCancel(tag: String) {
        Logger.debug("onDialogCancel tag={}", tag)
        if (tag == getSortDialogTag()) {
            logEvent(BACK_FROM_SORT)
        } else if (tag == getFilterDialogTag()) {
            logEvent(BACK_FROM_FILTER)
        }
    }

    /**
     * The bottom-sheet items for a tag come from the holder, which updateItems refreshes on each
     * preference change.
     */
    override fun getTagItems(tag: String): ArrayList<ActionItem> = bottomSheetActionItemsHolder.getItems(tag)

    /**
     * Reset only logs; the reset list itself arrives later through onAreaFilterSaveClicked.
     */
    override fun onAreaFilterResetButtonClicked(areaFilterType: FutureBookingAreaFilterFragment.AreaFilterType) {
        Logger.info("onAreaFilterResetButtonClicked areaFilterType = " + areaFilterType)
        if (areaFilterType == FutureBookingAreaFilterFragment.AreaFilterType.PICKUP) {
            logEvent("dbx|future_jobs_pickup_filter|reset|button_clicked")
        } else if (areaFilterType == FutureBookingAreaFilterFragment.AreaFilterType.DESTINATION) {
            logEvent("dbx|future_jobs_destination_filter|reset|button_clicked")
        }
    }

    /**
     * The list may hold unselected areas; only selected ones are kept before they are written into
     * the preferences.
     */
    override fun onAreaFilterSaveClicked(
        areaFilterType: FutureBookingAreaFilterFragment.AreaFilterType,
        areaFilterList: ArrayList<AreaFilter>,
    ) {
        Logger.info("onAreaFilterSaveClicked")
        areaFilterSaveSubject.onNext(AreaFilterData(areaFilterType, areaFilterList))
    }

    /**
     * The click is dropped until a successful list exists or when the order is not in the latest
     * list.
     */
    override fun onFutureOrderClicked(order: FutureBookingOrder) {
        Logger.info("onFutureOrderClicked orderId = " + order.id)
        orderClickSubject.onNext(order)
    }

    override fun onDateFilterSelected(date: Date) {
        Logger.info("onDateFilterSelected date: $date")
        dateSubject.onNext(date)
    }

    override fun onHelpCenterClick() {
        Logger.info("onHelpCenterClick")
        helpCenterSubject.onNext(Unit)
    }

    override fun onAllDatesSelected() {
        Logger.info("onAllDatesSelected")
        allDatesSubject.onNext(Unit)
    }

    /**
     * Keeps the flag for isDualMode and emits it so the first order can be auto-selected.
     */
    override fun setDualMode(isDualMode: Boolean) {
        Logger.info("setDualMode $isDualMode")
        dualMode = isDualMode
        dualModeSubject.onNext(isDualMode)
    }

    override fun onSortButtonClick() {
        Logger.info("onSortButtonClick")
        sortButtonSubject.onNext(Unit)
    }

    override fun onFilterButtonClick() {
        Logger.info("onFilterButtonClick")
        filterButtonSubject.onNext(Unit)
    }

    override fun onTitleClick() {
        Logger.info("onTitleClick")
        titleClickSubject.onNext(Unit)
    }

    override fun onHomeClick() {
        Logger.info("onHomeClick")
        homeClickSubject.onNext(Unit)
    }

    override fun onSwipeToRefresh() {
        Logger.info("onSwipeToRefresh")
        pullToRefreshSubject.onNext(Unit)
    }

    override fun onRefreshButtonClick() {
        Logger.info("onRefreshButtonClick")
        refreshButtonSubject.onNext(Unit)
    }

    /**
     * Starts the accept request; its result triggers a reload.
     */
    override fun onAcceptFutureOrderChanges(orderId: Int) {
        Logger.info("onAcceptFutureOrderChanges orderId = $orderId")
        acceptSubject.onNext(orderId)
    }

    override fun onRejectFutureOrderChanges(orderId: Int) {
        Logger.info("onRejectFutureOrderChanges orderId = $orderId")
        rejectSubject.onNext(orderId)
    }

    override fun onInitialize() {}

    // The list opens the driver portal through getRequestSubject, not through the permission flow.
    override fun launchPortal() {}

    /**
     * The seen ids are restored before initialLoadSubject emits, so the first list after a restore
     * flags new orders against the saved set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.info("onCreate")
        savedInstanceState?.getIntArray("SAVED_INSTANCE_STATE_KEY_SEEN_ORDERS")
            ?.toSet()
            ?.let { seenOrderIdsRelay.onNext(it) }
        initialLoadSubject.onNext(savedInstanceState == null)
    }

    /**
     * Stores the seen ids so a recreated screen keeps the new-order flags.
     */
    override fun onSaveState(state: Bundle?) {
        seenOrderIdsRelay.value?.let { setOfInt ->
            state?.putIntArray(
                "SAVED_INSTANCE_STATE_KEY_SEEN_ORDERS",
                setOfInt.toIntArray()
            )
        }
    }

    /**
     * withLatestFrom takes the current value of the BehaviorSubject at once, so the cleaned
     * preferences are saved before super.onCleared disposes the subscriptions. The date filter
     * and, with the redesign, my-orders are cleared first.
     */
    override fun onCleared() {
        Logger.info("onCleared")
        addDisposable(
            Observable.just(true)
                .withLatestFrom(preferencesRelay)
                .subscribe { (_, preferences) ->
                    preferences.filtering.date = null
                    if (featureHubRepository.isListRedesignEnabled()) {
                        preferences.filtering.driverOrdersOnly = false
                    }
                    repository.savePreferences(preferences)
                }
        )
        super.onCleared()
    }

    /**
     * Always returns true: back is always handled here, either by closing a sheet or by the
     * reset-and-close path.
     */
    override fun onBackPressed(): Boolean {
        Logger.info("onBackPressed")

        if (featureHubRepository.isListRedesignEnabled()) {
            newDesignBackSubject.onNext(Unit)
        } else {
            backSubject.onNext(Unit)
        }

        return true
    }

    /**
     * Cannot be cancelled and uses request code 45, so closing it goes through
     * onDialogPositiveClicked and closes the screen.
     */
    private fun forbiddenDialog(message: String): DBXDialogItem {
        return DBXDialogItem.Builder()
            .setMessage(message)
            .setPositiveButton(getStringRes(R.string.global_close))
            .setCancelable(false)
            .setRequestCode(45)
            .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
            .build()
    }

    /**
     * Can be cancelled and uses request code 0, which the positive-click handler does not act on.
     */
    private fun orderDetailsErrorDialog(message: String): DBXDialogItem {
        return DBXDialogItem.Builder()
            .setMessage(message)
            .setPositiveButton(getStringRes(R.string.global_ok))
            .setCancelable(true)
            .setRequestCode(0)
            .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
            .build()
    }

    private fun rankingLimitDialog(message: String): DBXDialogItem {
        return DBXDialogItem.Builder()
            .setMessage(message)
            .setPositiveButton(getStringRes(R.string.global_ok))
            .setCancelable(true)
            .setRequestCode(0)
            .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
            .build()
    }

    /**
     * Text comes from the media repository; request code 44 routes its buttons to the promotion
     * handling.
     */
    private fun lockedOrderDialog(): DBXDialogItem {
        return DBXDialogItem.Builder()
            .setTitle(mediaRepository.getMedia("Hot_future_order.locked_message.title"))
            .setMessage(mediaRepository.getMedia("Hot_future_order.locked_message.body"))
            .setPositiveButton(mediaRepository.getMedia("Hot_future_order.locked_message.more_button"))
            .setNegativeButton(mediaRepository.getMedia("Hot_future_order.locked_message.close_button"))
            .setCancelable(false)
            .setIcon(R.drawable.ic_promotion)
            .setRequestCode(44)
            .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
            .build()
    }

    /**
     * No request code is set, so closing it causes no action in onDialogPositiveClicked.
     */
    private fun rateLimitDialog(): DBXDialogItem {
        return DBXDialogItem.Builder()
            .setMessage(mediaRepository.getMedia("future_orders.dbx.excessing_api_requests.popup"))
            .setPositiveButton(getStringRes(R.string.global_close))
            .setCancelable(false)
            .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
            .build()
    }

    /**
     * One event with the current sort, area titles and counts, date, order count, restriction and
     * tab values.
     */
    private fun logList(
        id: String,
        preferences: DriverFutureBookingPreferences,
        numberOfOrders: Int,
        restrictions: List<Restriction>,
    ) {
        trackEvent(
            id,
            Pair("sort_filter_value", preferences.sortingPref.key),
            Pair("pickup_filter_list", preferences.pickupFilters.map { it.title }),
            Pair("pickup_filter_values_num", preferences.pickupFilters.size),
            Pair("dropoff_filter_list", preferences.destinationFilters.map { it.title }),
            Pair("dropoff_filter_values_num", preferences.destinationFilters.size),
            Pair("date_filter", preferences.filtering.date ?: ""),
            Pair("num_orders_appeared", numberOfOrders),
            sharedUtils.getRestrictionsAnalyticsParam(restrictions),
            utils.getTabAnalyticsParam(uiState)
        )
    }

    /**
     * Outcome of rankingState for a clicked order: Allowed opens details, while Blocked and
     * Limited carry the popup text shown instead.
     */
    sealed class RankingLimitState(val message: String) {
        class Allowed : RankingLimitState("")

        class Blocked(message: String) : RankingLimitState(message)

        class Limited(message: String) : RankingLimitState(message)
    }
}
