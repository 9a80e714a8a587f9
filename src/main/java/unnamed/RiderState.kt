package unnamed

import android.location.Address
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.veldevia.dbx_lib.model.Passenger

/** One rider of the create-order form: the passenger, the pickup, the stops on the way and the destination. */
class RiderState(val passenger: Passenger) {
    val pickUp: MutableState<AddressState> = mutableStateOf(AddressState(PICKUP_ID))
    val dropOff: MutableState<AddressState> = mutableStateOf(AddressState(DESTINATION_ID))
    val stops: SnapshotStateList<AddressState> = mutableStateListOf()

    /** The names the screen reads them by. */
    val user: Passenger get() = passenger
    val pickup: MutableState<AddressState> get() = pickUp
    val destination: MutableState<AddressState> get() = dropOff

    /** A new stop after the others, with the next free id. */
    fun addStop(address: Address) {
        stops.add(AddressState((stops.maxOfOrNull { it.id } ?: 0) + 1, mutableStateOf(address)))
    }

    fun removeStop(stop: AddressState) {
        stops.remove(stop)
    }

    /** The rider's start address: the pickup. */
    fun updateAddress(address: Address) {
        pickUp.value.address.value = address
    }

    /** The field of this id (pickup, destination or a stop) takes the address; an unknown stop id changes nothing. */
    fun updateStopAddress(id: Int, address: Address) {
        when (id) {
            PICKUP_ID -> pickUp.value.address.value = address
            DESTINATION_ID -> dropOff.value.address.value = address
            else -> stops.find { it.id == id }?.address?.value = address
        }
    }

    companion object {
        const val PICKUP_ID = 0
        const val DESTINATION_ID = 1000
    }
}
