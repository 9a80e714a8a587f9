package unnamed

import android.location.Address
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * One address field of the create-order form: its id (0 the pickup, 1000 the destination, 1, 2 … a rider's stops)
 * and the address picked for it; a blank Address (no coordinates) until one is picked.
 */
class AddressState(
    val id: Int,
    val address: MutableState<Address> = mutableStateOf(Address(null)),
)
