/*
 * Holds the future order details screen's UI state as separate Compose MutableState holders, one
 * per section. Writing a holder's value recomposes the composables that read it. Every holder
 * starts empty, false or loading, and the two callback vars are no-ops until they are assigned.
 */
package com.veldevia.dbx.android.activities.futureorders.futureorderdetails

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.veldevia.dbx_lib.composeables.RideState
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarMode
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarState
import com.veldevia.dbx_lib.utils.NativeText
import unnamed.CtaState
import unnamed.DetailsUiState
import unnamed.GenericField
import unnamed.ItemContent
import unnamed.MapOverlayState
import unnamed.MapStateHolder
import unnamed.StatusState

/**
 * The app bar holder is also passed to AlignedRiderState, so the base class and this class share
 * one state object. The base also gets a fresh true state and a disabled hardware back mode.
 */
data class FutureOrderDetailsScreenState(
    val appBarStateStub: MutableState<AppBarState> = mutableStateOf(AppBarState()),
    val statusState: MutableState<StatusState> = mutableStateOf(StatusState.Empty),
    val scheduledAtState: MutableState<NativeText> = mutableStateOf(NativeText.empty),
    val estRideDurationState: MutableState<NativeText> = mutableStateOf(NativeText.empty),
    val badgesState: MutableState<List<ItemContent>> = mutableStateOf(emptyList()),
    val routeState: MutableState<RideState> = mutableStateOf(RideState.Empty),
    val genericFieldsState: MutableState<List<GenericField>> = mutableStateOf(emptyList()),
    val ctaState: MutableState<CtaState> = mutableStateOf(CtaState.Empty),
    val mapState: MutableState<MapStateHolder> = mutableStateOf(MapStateHolder.Empty),
    val mapOverlayState: MutableState<MapOverlayState> = mutableStateOf(MapOverlayState.Empty),
    val paymentState: MutableState<PaymentState> = mutableStateOf(PaymentState.None),
    val isLoadingState: MutableState<Boolean> = mutableStateOf(false),
    val isFullScreenMapState: MutableState<Boolean> = mutableStateOf(false),
    var scrollStateValueCallback: (Int) -> Unit = {},
    /** The redesigned screen's content, written by FutureOrderDetailsViewModel. */
    val content: MutableState<DetailsUiState> = mutableStateOf(DetailsUiState.Loading),
    /** The accept or cancel button of the redesigned screen. */
    var onActionClick: () -> Unit = {},
) : AlignedRiderState(
    appBarStateStub,
    mutableStateOf(true),
    hardwareBackPress = mutableStateOf(AppBarMode.Disable),
)
