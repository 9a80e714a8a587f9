package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import com.veldevia.dbx_lib.composeables.CtaButtonState
import com.veldevia.dbx_lib.composeables.RideState
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarState
import com.veldevia.dbx_lib.utils.NativeText

/**
 * The Compose offer screen's state: the map, the header (ETA, tags, scheduled time), the ride's
 * addresses, the rider's note, the accept button with its countdown, the close (decline) button
 * and the radar shown over everything. The view model fills it; OfferScreen draws it.
 */
class OfferScreenState : AlignedRiderState() {
    val mapState: MutableState<OfferMapState?> = mutableStateOf(null)

    /** The same map state, under the name the map builders use. */
    val mapStateHolder: MutableState<OfferMapState?> get() = mapState

    val appBar: MutableState<AppBarState> = mutableStateOf(AppBarState())
    val backgroundStyle: MutableState<BackgroundStyle> = mutableStateOf(BackgroundStyle.Transparent)

    val headerState = OfferDataHeaderState()

    /** The header's ETA, tags and scheduled time, as the view model's helpers fill them. */
    val offerInfoState: OfferDataHeaderState get() = headerState

    val rideState: MutableState<RideState> = mutableStateOf(RideState.Empty)
    val rideDetails: MutableState<RideState> get() = rideState

    val passengerCommentState: MutableState<NativeText> = mutableStateOf(NativeText.empty)
    val note: MutableState<NativeText> get() = passengerCommentState

    val ctaState = OfferCtaState()
    val bottomBar = OfferBottomBar(ctaState.ctaButtonState)

    /** Accept and decline are hidden while the offer is auto-accepted. */
    val actionsVisible: MutableState<Boolean> = mutableStateOf(true)
    val isCloseVisible: MutableState<Boolean> get() = actionsVisible

    val radarStatus: MutableState<RadarStatus> = mutableStateOf(RadarStatus.Hidden)
    val acceptClicked: MutableState<Boolean> = mutableStateOf(false)

    private var onTimeout: () -> Unit = {}

    /** The offer is declined: by the close button, or when its countdown runs out. */
    val onCloseClick: () -> Unit = { onTimeout() }

    /** Who hosts the offer (the screen that listens for its answer); none by default. */
    var host: OfferHost? = null

    fun setOnTimeout(action: () -> Unit) {
        onTimeout = action
    }

    fun onAcceptClicked() {
        acceptClicked.value = true
    }

    fun runWithHost(action: (OfferHost) -> Unit) {
        host?.let(action)
    }

    /**
     * The accept button's countdown: [remainingMs] left, [progress] (0..1) already gone. When it
     * runs out the offer is declined.
     */
    fun startOfferCountdown(remainingMs: Int, progress: Float) {
        ctaState.ctaButtonState.value.ctaProgressState?.startProgress(progress, 1f, remainingMs)
    }

    fun setMapPadding(padding: Dp) {
        (mapState.value as? OfferMapState.MapStateData)?.mapState?.contentPadding = PaddingValues(padding)
    }
}

/** The map of the offer, once built. */
sealed class OfferMapState {
    class MapStateData(val mapState: MapState) : OfferMapState() {
        val data: MapState get() = mapState
    }
}

/** The offer's header: its ETA (title), its tags (labels) and, for a scheduled ride, its time (subtitle). */
class OfferDataHeaderState {
    val etaTextState: MutableState<NativeText> = mutableStateOf(NativeText.empty)
    val tagsState: MutableState<List<OfferCityItem>> = mutableStateOf(emptyList())
    val scheduledTimeState: MutableState<NativeText> = mutableStateOf(NativeText.empty)

    val title: MutableState<NativeText> get() = etaTextState
    val labels: MutableState<List<OfferCityItem>> get() = tagsState
    val subtitle: MutableState<NativeText> get() = scheduledTimeState
}

/** One tag of the offer (division, cash) with its colour. */
data class OfferCityItem(
    val text: NativeText,
    val iconColorState: com.veldevia.gettdesign.util.GettColorAsState,
) {
    val color get() = iconColorState
}

/** The accept button and the commission text shown over it. */
class OfferCtaState {
    val ctaButtonState: MutableState<CtaButtonState> = mutableStateOf(CtaButtonState())
    val commissionState: MutableState<NativeText> = mutableStateOf(NativeText.empty)

    val ctaButton: MutableState<CtaButtonState> get() = ctaButtonState
    val infoText: MutableState<NativeText> get() = commissionState
}

/** The bottom bar's accept button (the CTA's button state). */
class OfferBottomBar(val acceptButton: MutableState<CtaButtonState>)

/** The screen hosting an offer, told of its answer. */
interface OfferHost {
    val offerListener: OfferListener?
}

interface OfferListener {
    fun onOfferAccepted(etaMinutes: Int, isAutoAccept: Boolean)
    fun onOfferDismissed()
}
