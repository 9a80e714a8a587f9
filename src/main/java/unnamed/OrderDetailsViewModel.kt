package unnamed

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.features.cancellation_reasons.CancellationReasonsActivity
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.features.orders.order_details.OrderDetailsType
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.Stop
import com.veldevia.dbx_lib.model.TitledLocation
import java.lang.ref.WeakReference

/**
 * The order details panel (OrderDetailsFragment): the rows of the current or the upcoming order
 * (rider, note, pickup, stop points, destination), the rider call and its "who to call" sheet.
 *
 * The order is read from RideDataStorageRepository on every start and whenever the ride status
 * changes; with no order of the chosen type the panel is closed.
 */
class OrderDetailsViewModel(
    application: Application,
    private val analyticsManager: AnalyticsTracker,
    private val rideDataStorageRepository: RideDataStorageRepository,
    private val mediaRepository: MediaRepository2,
) : DriverPortalViewModel(application, analyticsManager) {

    private var orderType: OrderDetailsType = OrderDetailsType.Current

    private val orderItems = MutableLiveData<List<ListItem>>()
    private val selectedStopPositions = SingleLiveEvent<Int>()
    private val phoneNumbers = SingleLiveEvent<String>()
    private val intents = SingleLiveEvent<Intent>()

    /** The phone waiting for the driver to confirm the call (see CALL_UPCOMING_RIDER_DIALOG). */
    private var pendingPhone: String? = null

    /** The tag of the "who to call" sheet; the fragment finds an open sheet by it. */
    val bottomSheetTag: String = WHO_TO_CALL_TAG

    init {
        addDisposable(rideDataStorageRepository.rideStatusUpdates.subscribe { refreshItems() })
    }

    /** The order details panel opens no driver portal page. */
    override fun launchPortal() = Unit

    fun setOrderType(type: OrderDetailsType) {
        orderType = type
        refreshItems()
    }

    override fun onStart() {
        super.onStart()
        refreshItems()
    }

    fun observeOrderItems(lifecycleOwner: LifecycleOwner, observer: (List<ListItem>) -> Unit) {
        orderItems.observe(lifecycleOwner) { if (it != null) observer(it) }
    }

    /** The adapter position of the stop row the driver expanded, to scroll it into view. */
    fun observeSelectedStopId(lifecycleOwner: LifecycleOwner, observer: (Int) -> Unit) {
        selectedStopPositions.observe(lifecycleOwner) { if (it != null) observer(it) }
    }

    fun observePhoneNumber(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit) {
        phoneNumbers.observe(lifecycleOwner) { if (it != null) observer(it) }
    }

    fun observeIntent(lifecycleOwner: LifecycleOwner, observer: (Intent) -> Unit) {
        intents.observe(lifecycleOwner) { if (it != null) observer(it) }
    }

    /** The positive button of a dialog this model showed. */
    fun onDialogResult(requestCode: Int) {
        if (requestCode == CALL_UPCOMING_RIDER_DIALOG) {
            pendingPhone?.let { phoneNumbers.value = it }
            pendingPhone = null
        }
    }

    /** The negative button of a dialog this model showed. */
    fun onDialogAction(requestCode: Int) {
        if (requestCode == CALL_UPCOMING_RIDER_DIALOG) {
            pendingPhone = null
        }
    }

    /** The "who to call" options: the rider and, when another person booked the ride, the booker. */
    fun buildCallOptions(): ArrayList<ActionItem> {
        val order = currentOrder() ?: return ArrayList()
        return ArrayList<ActionItem>().apply {
            order.passenger?.takeIf { !it.phone.isNullOrEmpty() }?.let {
                add(ActionItem(it.name ?: "", it.phone, ActionItem.NO_ICON, CallCallback(it.phone, this@OrderDetailsViewModel)))
            }
            order.originator?.takeIf { !it.phone.isNullOrEmpty() && it.phone != order.passenger?.phone }?.let {
                add(ActionItem(it.name ?: "", it.phone, ActionItem.NO_ICON, CallCallback(it.phone, this@OrderDetailsViewModel)))
            }
        }
    }

    fun onWhoToCallShown() {
        analyticsManager.trackSimpleEvent("dbx|order_details|who_to_call|popup_appears")
    }

    fun onWhoToCallClosed() {
        analyticsManager.trackSimpleEvent("dbx|order_details|who_to_call|popup_closed")
    }

    private fun currentOrder(): Order? = when (orderType) {
        OrderDetailsType.Current -> rideDataStorageRepository.rideStatus.getOrder()
        OrderDetailsType.Upcoming -> rideDataStorageRepository.getUpcomingRideStatus()?.getOrder()
    }

    private fun refreshItems() {
        val order = currentOrder()
        if (order == null) {
            getCloseScreen().value = Unit
            return
        }
        orderItems.value = buildItems(order)
    }

    private fun buildItems(order: Order): List<ListItem> {
        val items = mutableListOf<ListItem>()
        items.add(ListItem(R.layout.order_details_user_info, buildSummary(order)))
        val comment = order.passengerComment
        if (!comment.isNullOrEmpty()) {
            items.add(ListItem(R.layout.order_details_note, Note(comment)))
        }
        items.add(ListItem(R.layout.order_details_seperator, null))
        order.pickupLocation?.let { items.add(ListItem(R.layout.order_details_pickup_item, pickupRow(order, it, items.size))) }
        order.stopPoints.orEmpty().forEachIndexed { index, stop ->
            items.add(ListItem(R.layout.order_details_route_stop_point, stopRow(order, stop, index + 1, items.size)))
        }
        order.destinationLocation?.let {
            items.add(ListItem(R.layout.order_details_destination_item_multi_ride, destinationRow(order, it, items.size)))
        }
        return items
    }

    private fun buildSummary(order: Order): OrderSummary {
        val passenger = order.passenger
        val phone = passenger?.phone
        val payment = order.paymentType
        return OrderSummary(
            driver = passenger?.name,
            driverProfile = OrderSummary.Profile(
                title = passenger?.name,
                subtitle = passenger?.company,
                callButtonText = getApplication<Application>().getString(R.string.call_rider),
                business = if (order.isBusiness) passenger?.company else null,
                imageUrl = passenger?.imageUrl,
                placeholderRes = R.drawable.ic_rider_placeholder,
                phone = phone,
            ),
            cancellation = cancellationOf(order),
            paymentText = payment?.let { getApplication<Application>().getString(paymentTextRes(it)) },
            paymentIconRes = if (payment == Order.AcceptedPayment.Cash) R.drawable.ic_cash else R.drawable.ic_credit_card,
            canCall = !phone.isNullOrEmpty(),
            hasLargeCallButton = orderType == OrderDetailsType.Current,
            scheduledAt = if (order.isFutureRide) order.scheduledAt else null,
            onCallClick = { (_, number) -> onCallClick(order, number) },
        )
    }

    /**
     * The current order's cancel button, shown when the order offers the driver cancellation
     * reasons: it opens CancellationReasonsActivity with them (started for MainActivity's result).
     */
    private fun cancellationOf(order: Order): ActionButton? {
        if (orderType != OrderDetailsType.Current || !order.hasDriverCancellationReasons) return null
        return ActionButton(mediaRepository.getText(MediaTexts.CancelRide), R.style.CustomDrawableButtonTextStyle, true) {
            intents.value = CancellationReasonsActivity.createIntent(getApplication())
                .putExtra(CancellationReasonsActivity.getCurrentOrderIdKey(), order.id)
                .putExtra(CancellationReasonsActivity.getInstantCancellationDataKey(), order.instantCancellationData)
        }
    }

    /**
     * With a second person to call the "who to call" sheet opens; otherwise the rider is called
     * at once, after a confirmation for the upcoming ride.
     */
    private fun onCallClick(order: Order, phone: String?) {
        if (buildCallOptions().size > 1) {
            getRefreshEvents().value = Unit
            return
        }
        if (phone.isNullOrEmpty()) {
            return
        }
        if (orderType == OrderDetailsType.Upcoming) {
            pendingPhone = phone
            dialogItems.value = DBXDialogItem.Builder()
                .setMessage(getApplication<Application>().getString(R.string.call_upcoming_rider_confirmation))
                .setPositiveText(getApplication<Application>().getString(R.string.global_yes))
                .setNegativeText(getApplication<Application>().getString(R.string.global_no))
                .setCancelable(true)
                .setRequestCode(CALL_UPCOMING_RIDER_DIALOG)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
        } else {
            phoneNumbers.value = phone
        }
    }

    private fun paymentTextRes(payment: Order.AcceptedPayment): Int = when (payment) {
        Order.AcceptedPayment.Cash -> R.string.payment_type_cash
        Order.AcceptedPayment.CreditCard -> R.string.payment_type_credit_card
        else -> R.string.payment_type_account
    }

    private fun pickupRow(order: Order, location: TitledLocation, position: Int) = FirstStopInfo(
        isBusiness = order.isBusiness,
        stopId = 0L,
        stopPosition = position,
        primaryAddress = location.address ?: "",
        multiRiderActions = emptyList(),
        autoExpand = false,
        comment = null,
        expandCallback = ::onStopExpanded,
        scheduledAt = "",
        showResumeButton = false,
        dividerVisible = true,
        stop = stopOf(location),
        isButtonEnabled = false,
        resumeCallback = { _, stop -> navigateTo(stop) },
    )

    private fun stopRow(order: Order, location: TitledLocation, number: Int, position: Int) = StopInfo(
        isBusiness = order.isBusiness,
        stopId = number.toLong(),
        stopPosition = position,
        primaryAddress = location.address ?: "",
        multiRiderActions = emptyList(),
        autoExpand = false,
        comment = null,
        expandCallback = ::onStopExpanded,
        scheduledAt = "",
        showResumeButton = false,
        stopNumber = number,
        stop = stopOf(location),
        isButtonEnabled = false,
        resumeCallback = { _, stop -> navigateTo(stop) },
    )

    private fun destinationRow(order: Order, location: TitledLocation, position: Int) = LastStopInfo(
        isBusiness = order.isBusiness,
        stopId = Long.MAX_VALUE,
        stopPosition = position,
        primaryAddress = location.address ?: "",
        multiRiderActions = emptyList(),
        autoExpand = false,
        comment = null,
        expandCallback = ::onStopExpanded,
    )

    /** An expanded stop row is scrolled into view. */
    @Suppress("UNUSED_PARAMETER")
    private fun onStopExpanded(stopId: Long, position: Int, expanded: Boolean, byUser: Boolean) {
        if (expanded) {
            selectedStopPositions.value = position
        }
    }

    /** A stop row's Stop, built from the order's location (address and coordinates). */
    private fun stopOf(location: TitledLocation): Stop {
        val empty = Stop.empty()
        return empty.copy(
            location = empty.location.copy(
                address = empty.location.address.copy(fullAddress = location.address ?: ""),
                lat = location.latitude,
                lng = location.longitude,
            ),
            title = location.address,
        )
    }

    /** Opens a navigation app at the stop. */
    private fun navigateTo(stop: Stop) {
        intents.value = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("geo:${stop.location.lat},${stop.location.lng}?q=${stop.location.lat},${stop.location.lng}")
        )
    }

    /** The note row's data: the rider's comment with its see-more labels. */
    private inner class Note(private val comment: String) : NoteItemData {
        override fun text(): String = comment
        override fun collapseLabel(): String = getApplication<Application>().getString(R.string.see_less)
        override fun expandLabel(): String = getApplication<Application>().getString(R.string.see_more)
        override fun onToggle(): (Boolean) -> Unit = { collapsed ->
            analyticsManager.trackSimpleEvent(
                if (collapsed) "dbx|order_details|note|see_less_clicked" else "dbx|order_details|note|see_more_clicked"
            )
        }
    }

    /** Calls the phone of a "who to call" option while the model is alive. */
    private class CallCallback(private val phone: String, model: OrderDetailsViewModel) :
        WeakCallback<OrderDetailsViewModel>(WeakReference(model)) {
        override fun execute() {
            reference.get()?.phoneNumbers?.value = phone
        }
    }

    companion object {
        private const val WHO_TO_CALL_TAG = "who_to_call"
        private const val CALL_UPCOMING_RIDER_DIALOG = 301
    }
}
