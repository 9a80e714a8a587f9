/*
 * Builds a Compose order-creation form inside a bottom sheet: a header with two ID fields, a
 * scrolling list of rider blocks, and a footer with a note, a create button and an assign-driver
 * checkbox. Each rider block shows pickup, intermediate stops and destination as read-only fields,
 * and taps on them are reported through the screen state's onStopClicked with the stop id and the
 * rider's phone. Edits go back by changing state held in CreateOrderScreenState and RiderState.
 * Text fields write MutableState, while swipes and buttons call remove or add methods and then the
 * screen's notification callbacks. Because rendering reads those same states, each change triggers
 * recomposition.
 */
package unnamed

import android.location.Address

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.ThresholdConfig
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.composeables.customClickable
import com.veldevia.dbx_lib.composeables.toNativeText
import com.veldevia.dbx_lib.composeables.alignedrider.BottomSheetScreen
import com.veldevia.dbx_lib.model.Passenger
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.dbx_lib.utils.asString

/**
 * Fixed list of four Passenger values, each built from a display name and a phone string.
 */
val defaultUsers: List<Passenger> = listOf(
    Passenger("Alex Sample", "70000000001"),
    Passenger("Jordan  Example", "70000000002"),
    Passenger("Sam Placeholder", "70000000003"),
    Passenger("Casey Demo", "70000000004")
)

/**
 * Emits one lazy item per rider. The items carry no explicit key, so each item is identified by
 * its position, and removing a rider shifts every later rider up one slot.
 */
private fun LazyListScope.addStopItems(state: CreateOrderScreenState) {
    items(state.riders.size) { index ->
        RiderBlock(state.riders[index], state)
    }
}

/**
 * Writing the MutableState is what makes the Checkbox, which reads assignDriver.value, recompose
 * with the new mark.
 */
private fun setAssignDriver(state: CreateOrderScreenState, checked: Boolean) {
    state.assignDriver.value = checked
}

/**
 * Read-only field for one stop. It is used for pickup and destination without an index, and for
 * intermediate stops with their position in the rider's stop list.
 */
@Composable
fun StopField(
    modifier: Modifier = Modifier,
    stop: AddressState,
    user: Passenger,
    onStopClicked: (Int, String) -> Unit,
    index: Int = -1
) {
    // Remembered so the same interaction source survives recomposition. Passing indication = null
    // below means a tap shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val address = formatAddress(stop.address.value)
    // The field itself is disabled; taps are handled by the clickable modifier.
    OutlinedTextField(
        value = address,
        onValueChange = {},
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // The rider's phone is sent with the stop id, so the handler gets both the stop
                // and the passenger the field belongs to.
                onStopClicked(stop.id, user.phone)
            },
        enabled = false,
        readOnly = true,
        textStyle = SheetTheme.typography.body,
        label = {
            // 0 marks the pickup, 1000 the destination, anything else an intermediate stop
            Text(
                when (stop.id) {
                    RiderState.PICKUP_ID -> "Pickup address"
                    RiderState.DESTINATION_ID -> "Destination address"
                    else -> "Stop" + (index + 1)
                }
            )
        },
        maxLines = 1,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = Color.Black,
            disabledTextColor = Color.Black,
            backgroundColor = SheetTheme.colors.textInputBg
        )
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun StopRow(
    stop: AddressState,
    state: RiderState,
    screenState: CreateOrderScreenState,
    index: Int = -1
) {
    // The dismiss state is created inside StopRow, which RiderBlock wraps in key(stop). This ties
    // the remembered swipe state to the stop object, so after a removal the following rows do not
    // inherit the swiped-away state.
    val dismissState = rememberDismissState(confirmStateChange = { onStopDismissed(state, stop, it) })
    // Only an end-to-start swipe is allowed, and the background slot is empty, so nothing is drawn
    // behind the row while it moves.
    SwipeToDismiss(
        state = dismissState,
        directions = setOf(DismissDirection.EndToStart),
        dismissThresholds = ::dismissThreshold,
        background = {
        },
        dismissContent = {
            StopField(
                stop = stop,
                user = state.user,
                onStopClicked = screenState.onStopClicked,
                index = index
            )
        }
    )
    // Every intermediate stop row is followed by a 16dp gap, which also separates the last stop
    // from the destination field.
    Spacer(modifier = Modifier.height(16.dp))
}

@OptIn(ExperimentalMaterialApi::class)
private fun onStopDismissed(rider: RiderState, stop: AddressState, value: DismissValue): Boolean {
    // Only a completed end-to-start swipe removes the stop. Other values, such as Default after a
    // swipe is released short of the threshold, change nothing.
    if (value == DismissValue.DismissedToStart) {
        rider.removeStop(stop)
    }
    // Returning true for every value means every state change the swipe proposes is accepted.
    return true
}

@OptIn(ExperimentalMaterialApi::class)
private fun dismissThreshold(direction: DismissDirection): ThresholdConfig = FractionalThreshold(0.6f)

@Composable
fun CreateOrderScreen(state: CreateOrderScreenState) {
    AppTheme {
        // The three values passed to the content lambda are not used, and the content is drawn
        // from the screen state alone.
        BottomSheetScreen(state) { _, _, _ ->
            ScreenContent(state)
        }
    }
}

@Composable
fun InfoField(
    modifier: Modifier = Modifier,
    text: MutableState<NativeText>,
    label: String
) {
    // Two-way binding: the field displays the NativeText as a String, and every keystroke converts
    // the new String back to NativeText and stores it in the same MutableState.
    OutlinedTextField(
        value = text.value.asString(),
        onValueChange = { text.value = it.toNativeText() },
        modifier = modifier.fillMaxWidth(),
        enabled = true,
        textStyle = SheetTheme.typography.body,
        label = { Text(label) },
        maxLines = 1,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            textColor = Color.Black,
            disabledTextColor = Color.Black,
            backgroundColor = SheetTheme.colors.background
        )
    )
}

@Composable
fun RiderBlock(riderState: RiderState, screenState: CreateOrderScreenState) {
    Column(modifier = Modifier.wrapContentHeight()) {
        Spacer(modifier = Modifier.height(16.dp))
        Row {
            Text(
                text = "${riderState.user.name} / ${riderState.user.phone}",
                modifier = Modifier
                    .weight(1.0f)
                    .align(Alignment.CenterVertically),
                color = SheetTheme.colors.primaryText
            )
            Icon(
                painter = painterResource(R.drawable.ic_red_x),
                contentDescription = "Remove",
                modifier = Modifier
                    .size(24.dp)
                    .background(SheetTheme.colors.primary, CircleShape)
                    .padding(2.dp)
                    .customClickable { removeRider(screenState, riderState) },
                tint = SheetTheme.colors.textInputBg
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        StopField(
            stop = riderState.pickup.value,
            user = riderState.user,
            onStopClicked = screenState.onStopClicked
        )
        Spacer(modifier = Modifier.height(16.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            // The forEachIndexed index is passed down only to build the "StopN" label.
            riderState.stops.forEachIndexed { index, stop ->
                key(stop) {
                    StopRow(stop, riderState, screenState, index)
                }
            }
        }
        StopField(
            stop = riderState.destination.value,
            user = riderState.user,
            onStopClicked = screenState.onStopClicked
        )
        Spacer(modifier = Modifier.height(16.dp))
        Button(
            onClick = { addStop(riderState, screenState) },
            enabled = riderState.stops.size < 4,
            colors = ButtonDefaults.buttonColors(backgroundColor = SheetTheme.colors.primary)
        ) {
            Text("Add stop")
        }
    }
}

private fun removeRider(state: CreateOrderScreenState, rider: RiderState) {
    // The screen's onRiderRemoved callback runs only after removeRider has returned.
    state.removeRider(rider)
    state.onRiderRemoved()
}

private fun addStop(rider: RiderState, state: CreateOrderScreenState) {
    // An Address built with a null locale acts as an empty stop, which appears in the list before
    // the user taps it to choose a location.
    rider.addStop(Address(null))
    state.onStopAdded()
}

@Composable
private fun ScreenContent(state: CreateOrderScreenState) {
    // Remembered so the rider list keeps its scroll position across recompositions.
    val listState = rememberLazyListState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SheetTheme.colors.background)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(SheetTheme.colors.textInputBg)
                .padding(16.dp)
        ) {
            // Both fields share this weighted modifier, so they split the row equally. For
            // example, a 360dp-wide row minus 32dp padding and the 16dp spacer leaves 312dp,
            // giving each field 156dp.
            val fieldModifier = Modifier.weight(1.0f)
            InfoField(fieldModifier, state.companyUuid, "Company uuid")
            Spacer(modifier = Modifier.width(16.dp))
            InfoField(fieldModifier, state.classUuid, "Class uuid")
        }
        // Weight 1 lets the rider list take all height between the header row and the footer, and
        // the list scrolls inside that space.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1.0f)
                .padding(horizontal = 16.dp)
        ) {
            LazyColumn(
                modifier = Modifier.wrapContentHeight(),
                state = listState
            ) {
                addStopItems(state)
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(SheetTheme.colors.textInputBg)
                .padding(16.dp)
        ) {
            InfoField(text = state.noteToDriver, label = "Note to driver")
            Spacer(modifier = Modifier.width(16.dp))
            // The top padding sits after the 64dp height, so the top 16dp is a gap and the button
            // face takes the remaining 48dp.
            Button(
                onClick = state.onCreateOrder,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp)
                    .padding(top = 16.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = SheetTheme.colors.primary)
            ) {
                Text("Create order")
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                Checkbox(
                    checked = state.assignDriver.value,
                    onCheckedChange = { setAssignDriver(state, it) },
                    modifier = Modifier.align(Alignment.CenterVertically),
                    colors = CheckboxDefaults.colors(checkedColor = SheetTheme.colors.primary)
                )
                Text(
                    text = "Assign driver",
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
            }
        }
    }
}
