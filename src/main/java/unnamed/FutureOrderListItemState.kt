/*
 * Holds the display state of one future-order list row, with each part wrapped in its own Compose
 * MutableState. The title, flags, badges, route and payload can therefore each change without
 * replacing the object, and composables reading them see updates. id is a plain Int, and every
 * nullable badge and payload starts as null, meaning absent.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.composeables.RideState
import com.veldevia.dbx_lib.model.FutureBookingOrder
import com.veldevia.dbx_lib.utils.NativeText

data class FutureOrderListItemState(
    val id: Int = 0,
    val title: MutableState<NativeText> = mutableStateOf(NativeText.Empty),
    val isNew: MutableState<Boolean> = mutableStateOf(false),
    val isUrgent: MutableState<Boolean> = mutableStateOf(false),
    val lockedBadge: MutableState<ItemContent?> = mutableStateOf(null),
    val acceptedBadge: MutableState<ItemContent?> = mutableStateOf(null),
    val routeInfo: MutableState<RouteInfo?> = mutableStateOf(null),
    val promotionalBadge: MutableState<ItemContent?> = mutableStateOf(null),
    val badges: MutableState<List<ItemContent>> = mutableStateOf(emptyList()),
    val route: MutableState<RideState> = mutableStateOf(RideState.EmptyRideState),
    val payload: MutableState<FutureBookingOrder?> = mutableStateOf(null),
    val isLastItem: MutableState<Boolean> = mutableStateOf(false)
)
