package unnamed

import android.location.Address
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarState
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.dbx_lib.utils.resolve

/**
 * Compose-backed form state. It starts with one rider built from the first defaultPassengers()
 * entry, so the list is never empty when created.
 */
data class CreateOrderScreenState(
    val riders: SnapshotStateList<RiderState> = mutableStateListOf(
        RiderState(defaultPassengers()[0])
    ),
    val companyUuid: MutableState<NativeText> = mutableStateOf(
        value = NativeText.empty()
    ),
    val classUuid: MutableState<NativeText> = mutableStateOf(
        value = NativeText.empty()
    ),
    val assignDriver: MutableState<Boolean> = mutableStateOf(
        value = true
    ),
    val noteToDriver: MutableState<NativeText> = mutableStateOf(
        value = NativeText.empty()
    ),
    var onStopAdded: () -> Unit = {},
    var onRiderRemoved: () -> Unit = {},
    var onStopClicked: (Int, String) -> Unit = { _, _ -> },
    var onCreateOrder: () -> Unit = {},
    var onInit: () -> Unit = {},
) : AlignedRiderState() {

    /** The app bar's state, under the name the view model sets it by. */
    val appBar: MutableState<AppBarState> get() = appBarState

    /** The ride type ids of the server region (the order's class falls back to its own default). */
    val rideTypeId: MutableState<NativeText> = mutableStateOf(NativeText.empty)
    val defaultRideTypeId: MutableState<NativeText> = mutableStateOf(NativeText.empty)

    fun showLoading() {
        progressVisible.value = true
    }

    fun hideLoading() {
        progressVisible.value = false
    }

    /** An error ends what the progress stood for. */
    fun showError(message: NativeText) {
        hideLoading()
        postSnackbar(message)
    }

    fun close() = finishActivity()

    fun setInitialAddress(phone: String, address: Address) = updateRiderAddress(phone, address)

    fun setRiderAddress(phone: String, id: Int, address: Address) = updateStopAddress(phone, id, address)

    /** Runs [action] with the screen's activity (opening the places search). */
    fun runWithActivity(action: (BaseViewModelActivity<*>) -> Unit) = enqueueAction(action)

    // An unknown phone leaves every rider unchanged.
    fun updateRiderAddress(
        phone: String,
        address: Address,
    ) {
        val riderState = findRider(phone)
        riderState?.updateAddress(address)
    }

    fun addRider(riderState: RiderState) {
        // At most four riders are kept. Any further add is silently dropped.
        if (riders.size < 4) {
            riders.add(riderState)
        }
    }

    // Returns the first rider whose passenger phone matches, or null. If phones are duplicated,
    // only the first rider is reachable.
    fun findRider(phone: String): RiderState? {
        return riders.find {
            it.passenger.phone == phone
        }
    }

    fun removeRider(riderState: RiderState) {
        riders.remove(riderState)
    }

    fun buildOrder(): CreateOrderRequest {

        // An empty resolved company falls back to this fixed UUID. Class UUID below works the same
        // way.
        val tempCompanyUuid =
            companyUuid.value.resolve().takeIf {
                it.isNotEmpty()
            } ?: "aa7393c1-cecf-4213-9abc-7aa6784a71ce"

        val tempClassUuid =
            classUuid.value.resolve().takeIf {
                it.isNotEmpty()
            } ?: "6a918c47-43fe-464c-9e11-bd07bd0862f8"

        // Stops are listed rider by rider: pickup, then that rider's stops, then drop-off. Points
        // with exactly equal lat and long merge into one stop. The merged stop keeps the first
        // stop's type and position and gains the later contact. Example: rider A drops off at X
        // and rider B picks up at X, giving one "destination" stop with drop_off and pick_up
        // contacts.
        val orderStops = mutableListOf<CreateOrderRequest.Stop>()
        riders.forEach { rider ->

            // create pickup
            val rawPickUpStop =
                CreateOrderRequest.Stop(
                    address = rider.pickUp.value.address.value.asString(),
                    type = "origin",
                    actions =
                        arrayListOf(
                            CreateOrderRequest.StopContact(
                                type = "pick_up",
                                user = rider.passenger
                            )
                        ),
                    location = rider.pickUp.value.address.value.toLocation()
                )

            // check if pickup available in orderStops.
            // a stop matches when its location has the same lat and long
            val pickUpStop = orderStops.find { orderStop ->
                orderStop.location.latitude == rawPickUpStop.location.latitude &&
                        orderStop.location.longitude == rawPickUpStop.location.longitude
            }

            // if exist add pickUp contact to that stop and if not add it to the list
            pickUpStop?.let {
                // The contacts list is changed in place, so the stop keeps its slot in the order.
                val index = orderStops.indexOf(it)
                orderStops[index].actions.add(
                    rawPickUpStop.actions.first()
                )
            } ?: run {
                orderStops.add(rawPickUpStop)
            }

            rider.stops.forEach { stop ->

                // Build rawStop
                val rawStop =
                    CreateOrderRequest.Stop(
                        address = stop.address.value.asString(),
                        type = "on_going",
                        actions =
                            arrayListOf(
                                CreateOrderRequest.StopContact(
                                    type = "stop_by",
                                    user = rider.passenger
                                )
                            ),
                        location = stop.address.value.toLocation()
                    )

                // check if stop available in orderStops' locations
                val riderStop = orderStops.find { orderStop ->
                    orderStop.location.latitude == rawStop.location.latitude &&
                            orderStop.location.longitude == rawStop.location.longitude
                }

                // if exist add stopBy contact to that stop and if not add it to the list
                riderStop?.let {
                    val index = orderStops.indexOf(it)
                    orderStops[index].actions.add(
                        rawStop.actions.first()
                    )
                } ?: run {
                    orderStops.add(rawStop)
                }
            }

            // create dropOff
            val rawDropOffStop =
                CreateOrderRequest.Stop(
                    address = rider.dropOff.value.address.value.asString(),
                    type = "destination",
                    actions =
                        arrayListOf(
                            CreateOrderRequest.StopContact(
                                type = "drop_off",
                                user = rider.passenger
                            )
                        ),
                    location = rider.dropOff.value.address.value.toLocation()
                )

            // check if dropOff available in orderStops.
            // a stop matches when its location has the same lat and long
            val dropOffStop = orderStops.find { orderStop ->
                orderStop.location.latitude == rawDropOffStop.location.latitude &&
                        orderStop.location.longitude == rawDropOffStop.location.longitude
            }

            // if exist add dropOff contact to that stop and if not add it to the list
            dropOffStop?.let {
                val index = orderStops.indexOf(it)
                orderStops[index].actions.add(
                    rawDropOffStop.actions.first()
                )
            } ?: run {
                orderStops.add(rawDropOffStop)
            }
        }

        // The driver note is sent as resolved, even when empty.
        return CreateOrderRequest(
            businessId = tempCompanyUuid,
            classId = tempClassUuid,
            noteToDriver = noteToDriver.value.resolve(),
            stops = orderStops
        )
    }

    // An unknown phone leaves every rider unchanged.
    fun updateStopAddress(
        phone: String,
        id: Int,
        newAddress: Address,
    ) {
        val riderState = findRider(phone)
        riderState?.updateStopAddress(id, newAddress)
    }

}
