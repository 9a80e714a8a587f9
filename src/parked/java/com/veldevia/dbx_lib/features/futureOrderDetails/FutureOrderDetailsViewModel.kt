/*
 * Keeps the details screen state for one order and turns callbacks from the bound UI into LiveData
 * posts and subject events. Its dependencies come from the application's getKoin container, so
 * construction needs a DBXApplication. initStream starts a coroutine that builds
 * FutureOrderDetailsCallbacks and a map state, then hands both to
 * FutureOrderDetailsUtil.bindDetails. Those callbacks later post details Triples, restriction
 * messages, times or portal parameters. The nested objects are standalone RxJava functions and
 * predicates that pick pair members, test responses and merge lists.
 */
package com.veldevia.dbx_lib.features.futureOrderDetails

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldevia.dbx.android.activities.futureorders.futureorderdetails.FutureOrderDetailsScreenState
import com.veldevia.dbx.android.activities.futureorders.futureorderdetails.FutureOrderDetailsUtil
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.DriverPortalRequestParams
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails
import com.veldevia.dbx_lib.model.Restriction
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.launch
import unnamed.AcceptResponse
import unnamed.Callable2
import unnamed.Callback
import unnamed.FunctionAdapter
import unnamed.FutureOrderDetails
import unnamed.FutureOrderDetailsCallbacks
import unnamed.FutureOrderDetailsProviders
import io.reactivex.rxjava3.functions.Function
import unnamed.Logger
import unnamed.Observer2
import io.reactivex.rxjava3.functions.Predicate
import unnamed.StopInfoItem
import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer

class FutureOrderDetailsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The cast throws ClassCastException for any other Application type, before any field below is
     * read.
     */
    private val app : DBXApplication = application as DBXApplication
    private val futureOrderDetailsUtil: FutureOrderDetailsUtil = app.getKoin().futureOrderDetailsUtil
    private val sharedFutureOrderUtils = app.getKoin().sharedFutureOrderUtils
    private val mediaRepository = app.getKoin().mediaRepository
    private val deeplinkRepository = app.getKoin().deeplinkRepository
    private val mapOptions = app.getKoin().mapOptions

    /**
     * Each Triple holds the details, whether the change came from a UI selection, and whether the
     * UI should update. For example, a restriction posts (details, true, false) and a refresh
     * posts (details, false, true).
     */
    private val detailsUpdateLiveData = MutableLiveData<Triple<FutureBookingOrderDetails, Boolean, Boolean>>()
    private val orderIdLiveData = MutableLiveData<Long>()
    /**
     * onAccept and onCancel both emit the same Unit here, so the event alone does not tell them
     * apart.
     */
    private val refreshSubject:PublishSubject<Unit> = PublishSubject.create()
    val restrictionMessageLiveData = MutableLiveData<String>()
    val driverPortalSubject: PublishSubject<DriverPortalRequestParams> = PublishSubject.create()

    private val screenState = FutureOrderDetailsScreenState()


    /**
     * Maps any item to false, ignoring its value.
     */
    object AlwaysFalseMapper : Function<Any, Boolean> {
        override fun apply(t: Any): Boolean = false
    }

    /**
     * Keeps the details and drops the boolean of the pair.
     */
    object BooleanPairDetailsExtractor :
        Function<Pair<Boolean, FutureBookingOrderDetails>, FutureBookingOrderDetails> {
        override fun apply(t: Pair<Boolean, FutureBookingOrderDetails>): FutureBookingOrderDetails {
            return t.second
        }
    }

    object BooleanPairDetailsSelector :
        Function<Pair<Boolean, FutureBookingOrderDetails>, FutureBookingOrderDetails> {
        override fun apply(t: Pair<Boolean, FutureBookingOrderDetails>): FutureBookingOrderDetails {
            return t.second
        }
    }

    /**
     * Keeps the details and drops the Unit of the pair.
     */
    object BookingDetailsExtractor :
        Function<Pair<Unit, FutureBookingOrderDetails>, FutureBookingOrderDetails> {
        override fun apply(t: Pair<Unit, FutureBookingOrderDetails>): FutureBookingOrderDetails {
            return t.second
        }
    }

    object BookingDetailsSelector :
        Function<Pair<Unit, FutureBookingOrderDetails>, FutureBookingOrderDetails> {
        override fun apply(t: Pair<Unit, FutureBookingOrderDetails>): FutureBookingOrderDetails {
            return t.second
        }
    }

    /**
     * Keeps the dialog item and drops the details.
     */
    object DialogItemExtractor :
        Function<Pair<DBXDialogItem, FutureBookingOrderDetails>, DBXDialogItem> {
        override fun apply(t: Pair<DBXDialogItem, FutureBookingOrderDetails>): DBXDialogItem {
            return t.first
        }
    }

    object DialogItemSelector : Function<Pair<DBXDialogItem, FutureBookingOrderDetails>, DBXDialogItem> {
        override fun apply(t: Pair<DBXDialogItem, FutureBookingOrderDetails>): DBXDialogItem {
            return t.first
        }
    }

    object ErrorMessageMapper : Function<AcceptResponse, String?> {
        override fun apply(t: AcceptResponse): String? {
            // The message comes from the response's error object.
            return t.error().getMessage()
        }
    }

    object ErrorPresenceFilter : Predicate<FutureOrderDetails> {
        override fun test(t: FutureOrderDetails): Boolean {
            // This passes exactly when ValidResultFilter rejects. For example, a response with
            // data but a non-empty error message counts as an error.
            return !t.getErrorMessage().isNullOrEmpty() || t.data() == null
        }
    }

    object FailedResultFilter : Predicate<AcceptResponse> {
        override fun test(t: AcceptResponse): Boolean {
            // This is broader than NotOkResultFilter. A response that is ok but carries a
            // throwable passes here but not there.
            return !t.ok() || t.getThrowable() != null
        }
    }

    /**
     * Builds a new list with the single item first. For example, pickup P and [A, B] give [P, A,
     * B].
     */
    object ListMerger : Function<Pair<StopInfoItem, List<StopInfoItem>>, List<StopInfoItem>> {
        override fun apply(t: Pair<StopInfoItem, List<StopInfoItem>>): List<StopInfoItem> {
            val list = mutableListOf<StopInfoItem>()
            list.add(t.first)
            list.addAll(t.second)
            return list
        }
    }

    object NegationFilter : Predicate<Boolean> {
        override fun test(t: Boolean): Boolean = !t
    }

    object NoOpConsumer : ThrowingConsumer<Unit> {
        override fun accept(t: Unit) {}
    }

    object NotOkResultFilter : Predicate<AcceptResponse> {
        override fun test(t: AcceptResponse): Boolean {
            return !t.ok()
        }
    }

    object ReservedDetailsFilter : Predicate<FutureBookingOrderDetails> {
        override fun test(t: FutureBookingOrderDetails): Boolean {
            return t.isReserved()
        }
    }

    object ReservedFilter : Predicate<FutureBookingOrderDetails> {
        override fun test(t: FutureBookingOrderDetails): Boolean {
            return t.isReserved()
        }
    }

    /**
     * Positions are ordered pickup, destination, then stops, and null markers are skipped. For
     * example, P, D, S1 and S2 give [P, D, S1, S2], and no markers give an empty list.
     */
    object RouteLatLngMapper : Function<FutureOrderDetailsFormatter.MapMarkers, List<LatLng>> {
        override fun apply(t: FutureOrderDetailsFormatter.MapMarkers): List<LatLng> {
            val list = mutableListOf<LatLng>()

            t.getPickupMarker()?.let { list.add(it.position) }

            t.getDestinationMarker()?.let { list.add(it.position) }

            t.getStopPointsMarkers()?.forEach { marker ->
                list.add(marker.position)
            }

            return list
        }
    }

    object SuccessfulResultFilter : Predicate<AcceptResponse> {
        override fun test(t: AcceptResponse): Boolean {
            // This is the exact negation of FailedResultFilter.
            return t.ok() && t.getThrowable() == null
        }
    }

    object TrueFilter : Predicate<Boolean> {
        override fun test(t: Boolean): Boolean = t
    }

    object UnreservedFilter : Predicate<FutureBookingOrderDetails> {
        override fun test(t: FutureBookingOrderDetails): Boolean {
            return !t.isReserved()
        }
    }

    object ValidResultFilter : Predicate<FutureOrderDetails> {
        override fun test(t: FutureOrderDetails): Boolean {
            return t.getErrorMessage().isNullOrEmpty() && t.data() != null
        }
    }


    // Observer wrapper whose equality is that of the wrapped function.
    class ObserverFunctionAdapter(private val callback: Callback) : Observer2, FunctionAdapter {
        override fun getFunction(): Callable2<*> {
            return callback
        }

        /**
         * The other object must implement both interfaces and wrap an equal function. hashCode
         * follows the same function, so equal adapters hash alike.
         */
        override fun equals(other: Any?): Boolean {
            return other is Observer2 &&
                    other is FunctionAdapter &&
                    getFunction() == other.getFunction()
        }

        override fun hashCode(): Int {
            return getFunction().hashCode()
        }

        /**
         * Forwards the value to the wrapped callback unchanged.
         */
        override fun invoke(p1: Any?) {
            callback.invoke(p1)
        }
    }

    fun detailsLiveData(): LiveData<Triple<FutureBookingOrderDetails, Boolean, Boolean>> {
        return detailsUpdateLiveData
    }

    fun screenState(): FutureOrderDetailsScreenState {
        return screenState
    }

    fun initStream(details: FutureBookingOrderDetails?, providers: FutureOrderDetailsProviders) {
        viewModelScope.launch {
            val util = futureOrderDetailsUtil
            val state = screenState
            // details must be non-null; the !! throws inside the launched coroutine otherwise.
            val orderDetails = details!!
            // The lambdas are positional: accept, cancel, refresh, time change, then restriction
            // selection.
            val callbacks = FutureOrderDetailsCallbacks(
                { onAccept() },
                { onCancel() },
                { refreshDetails(orderDetails) },
                { time -> onTimeChanged(time) },
                { restriction -> onRestrictionSelected(orderDetails, restriction) }
            )
            // A fresh map state is created on each initStream call from the map options and the
            // shared screen state.
            val mapState = futureOrderDetailsUtil.createMapState(mapOptions, screenState)
            util.bindDetails(false, state, orderDetails, providers, mapState, callbacks)
        }
    }

    private fun onAccept(): Unit {
        Logger.log("Accept")
        refreshSubject.onNext(Unit)
    }


    private fun onCancel(): Unit {
        Logger.log("Cancel")
        refreshSubject.onNext(Unit)
    }

    private fun onTimeChanged(time: Long): Unit {
        // The time value is posted into orderIdLiveData. postValue may be called from any thread,
        // and only the last of several quick posts is delivered.
        orderIdLiveData.postValue(time)
    }

    private fun onRestrictionSelected(details: FutureBookingOrderDetails, restriction: Restriction): Unit {
        val restrictions = DataManager.getInstance().assets.restrictions
        // Only the first configured restriction with the same type is used. Without a match
        // nothing is handled, but the details are still posted as a UI selection.
        val config = restrictions.firstOrNull { r -> r.getType() == restriction.getType() }

        if (config != null) {
            sharedFutureOrderUtils.handleRestriction(
                config,
                mediaRepository,
                { message ->
                    showRestrictionMessage(
                        message as String
                    )
                },
                { str: String? ->
                    showToast(
                        str as String
                    )
                },
                { params ->
                    launchPortal(
                        params as DriverPortalRequestParams
                    )
                }
            )
        }
        updateDetails(details, true, false)

    }
    private fun refreshDetails(details: FutureBookingOrderDetails): Unit {
        // The details update is skipped while the map is full screen, but the state refresh always
        // runs.
        if (!screenState.isFullScreenMap().value) {
            updateDetails(details, false, true)
        }
        futureOrderDetailsUtil.refreshState(screenState)
    }

    private fun showRestrictionMessage(message: String): Unit {
        restrictionMessageLiveData.postValue(message)
    }

    private fun showToast(message: String): Unit {
        deeplinkRepository.showMessage(message)
    }

    private fun launchPortal(params: DriverPortalRequestParams): Unit {
        driverPortalSubject.onNext(params)
    }


    private fun updateDetails(details: FutureBookingOrderDetails, selectedFromUi: Boolean, updateUI: Boolean) {
        // postValue lets the callbacks run off the main thread, and quick successive updates
        // collapse to the latest Triple.
        detailsUpdateLiveData.postValue(Triple(details, selectedFromUi, updateUI))
    }

}
