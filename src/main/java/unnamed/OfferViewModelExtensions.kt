/*
 * Builds the state of a ride-offer screen as extension functions on OfferViewModel, and writes the
 * results into screenState. bindOrderDetails fills the tags, addresses, passenger comment and
 * accept button, and the accept button also resumes the offer countdown. updateMapState builds the
 * map through buildMarkers, buildPolylines and buildCameraPosition, in that order, and
 * buildMapBounds frames the camera from the markers and the polyline. The offerMapDisplay system
 * setting from DataManager decides which markers, which polyline and which points get framed. Work
 * that needs an activity, such as dialogs, opening the browser and closing or marking the offer
 * session, is queued through screenState.enqueueAction and runs later with a BaseViewModelActivity
 * receiver.
 */
package unnamed

import androidx.localbroadcastmanager.content.LocalBroadcastManager as BroadcastRegistry
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import com.veldevia.dbx.android.activities.BaseMainActivity
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx.android.utils.AuthenticationUtils
import com.veldevia.dbx_lib.composeables.CtaButtonState
import com.veldevia.dbx_lib.composeables.CtaButtonType
import com.veldevia.dbx_lib.composeables.ImageTint
import com.veldevia.dbx_lib.composeables.MarkerIcon
import com.veldevia.dbx_lib.composeables.NavigationPoint
import com.veldevia.dbx_lib.composeables.RideState
import com.veldevia.dbx_lib.composeables.TextState
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.SystemSettings
import com.veldevia.dbx_lib.model.TitledLocation
import com.veldevia.dbx_lib.model.getCommissionText
import com.veldevia.dbx_lib.model.isRideFromOrToAirport
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.gettdesign.R
import com.veldevia.gettdesign.util.GettColorAsState
import com.veldevia.gettdesign.util.GettTextStyleAsState
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import java.text.SimpleDateFormat
import java.util.Locale
import com.google.maps.android.PolyUtil as PolylineDecoder
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapUiSettings

/**
 * The marker key is the pickup's hashCode as text, and the anchor centres the icon horizontally
 * with the map point 70% down the image.
 */
fun pickupMarker(pickup: TitledLocation): MarkerState = MarkerState(
    key = pickup.hashCode().toString(),
    cameraPositionState = mutableStateOf(LatLng(pickup.latitude, pickup.longitude)),
    markerIcon = mutableStateOf(
        MarkerIcon.Drawable(R.drawable.ic_navigation_pickup, "", 32.dp),
    ),
    anchor = Offset(x = 0.5f, y = 0.7f),
)

/**
 * Only queues the work, so the accept handling runs once an activity picks up the queued action.
 */
fun OfferViewModel.bindMaliciousAppsDialog() {
    screenState.enqueueAction { context -> context.handleMaliciousAppsAccept(viewModel = this) }
}

/**
 * Steps run in this order: track the device and advertising identifiers, close the offer without a
 * popup or main-screen navigation, log out with the MALICIOUS_APPS reason, then open the region's
 * drivers page if a browser can handle it.
 */
private fun BaseViewModelActivity<*>.handleMaliciousAppsAccept(viewModel: OfferViewModel) {
    with(viewModel) {
        analyticsManager.trackDeviceIdentifiers(
            deviceUtils.deviceId,
            advertisingIdRepository.getGeneratedId(),
        )
        showPopupOrNavigate(
            shouldSwitchDriverToBusy = false,
            popup = null,
            goToMain = false,
        )
        AuthenticationUtils.logout(
            context,
            AuthenticationUtils.LogoutReason.MALICIOUS_APPS,
        )

        if (canOpenBrowser()) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(
                        DeviceRequirementsUrls.getDriversUrl(
                            DataManager.getInstance().systemSetting.regionID,
                        ),
                    ),
                ),
            )
        }
    }
}

fun OfferViewModel.updateOfferProgress(
    order: Order,
    isAdr: Boolean,
) {
    Logger.debugTagged("OFFER_LOG_TAG", "handleRejectByDefault ${order.offerDuration}")
    // A non-positive offerDuration starts no countdown. For example, with offerDuration 20000 and
    // a start time 5000 ms in the past, progress is 0.25 and the countdown gets 15000 remaining.
    if (order.offerDuration > 0) {
        val offerStartTime = getOfferElapsedMillis(isAdr)
        val timePassed = System.currentTimeMillis() - offerStartTime
        // Resume the countdown from the time that already passed since the offer started
        val currentProgress = timePassed.toFloat() / order.offerDuration
        Logger.debugTagged(
            "OFFER_LOG_TAG",
            "handleRejectByDefault offer duration ${order.offerDuration} time passed: $timePassed currentProgress: $currentProgress",
        )
        screenState.startOfferCountdown(
            order.offerDuration - timePassed.toInt(),
            currentProgress,
        )
    }
}

/**
 * Offer actions are enabled only when the network reports itself both available and connected.
 */
fun OfferViewModel.isOfferActionsEnabled(): Boolean {
    return networkState.isAvailable() && networkState.isConnected()
}

fun OfferViewModel.sendEtaDisplayedEvent(
    order: Order,
    eta: EstimatedTimeArrival,
) {
    Logger.info("OFFER_LOG_TAG", "sendETADisplayedEvent = $eta")
    // The displayed flag follows shouldShowEta, but the ETA duration and source are sent whether
    // the flag is true or false.
    val etaDisplayed = shouldShowEta(order.isFutureRide, eta)
    offerEventsSender.sendEtaDisplayed(
        etaDisplayed,
        eta.durationInSeconds,
        eta.etaSource.toString(),
    )
}

fun OfferViewModel.reportNetworkState(
    checkResult: NetworkCheckResult,
    offerId: String,
) {
    // Each network check flag is sent as the text "true" or "false", together with the offer id.
    analyticsManager.trackEventWithProperties(
        "dbx|offer_screen|network_manipulation|popup_appears",
        hashMapOf(
            "flight_mode_enabled" to checkResult.isFlightModeEnabled.toString(),
            "wifi_connected" to checkResult.isWifiConnected.toString(),
            "cellular_data_enabled" to checkResult.isCellularDataEnabled.toString(),
            "sim_card_absent" to checkResult.isSimCardAbsent.toString(),
            "bluetooth_enabled" to checkResult.isBluetoothEnabled.toString(),
            "offer_id" to offerId,
        ),
    )
}

/**
 * The event string becomes the intent action with no extras, so only receivers registered with
 * LocalBroadcastManager for that action get it.
 */
fun sendLocalBroadcast(context: Context, event: String) {
    val intent = Intent(event)
    BroadcastRegistry.getInstance(context).sendBroadcast(intent)
}

fun OfferViewModel.updateOrderTags(order: Order) {
    val tagsList = screenState.offerInfoState.tagsState
    val tags = ArrayList<OfferCityItem>()
    // Delivery takes precedence over airport, so a delivery order to an airport still gets the
    // accent colour.
    val cityIconColor = when {
        order.isDeliveryOrder -> GettColorAsState.IconAccent
        order.isRideFromOrToAirport() -> GettColorAsState.IconInteractive
        else -> GettColorAsState.AlwaysGray
    }
    // The division tag is always first in the list, so the tag list is never empty.
    tags += OfferCityItem(
        text = order.divisionName.toNativeTextSimple(),
        iconColorState = cityIconColor,
    )
    // The cash tag is appended only for cash payment, and it always comes after the division tag.
    if (order.paymentType == Order.AcceptedPayment.Cash) {
        val offerCashTitle = localizer["driver.offer_screen.cash_label"].toNativeTextSimple()
        tags.add(OfferCityItem(offerCashTitle, GettColorAsState.IconPositive))
    }
    // The whole list is replaced, so tags from a previous order never stay on screen.
    tagsList.value = tags
}

fun OfferViewModel.updateMapState(
    order: Order,
    eta: EstimatedTimeArrival,
) {
    // Dark mode is always passed as false here, and it only matters the first time, when no
    // MapStateData exists yet.
    screenState.mapStateHolder.value = buildMapState(order, eta, false)
}

fun OfferViewModel.bindAcceptButton(
    order: Order,
    isAdr: Boolean,
) {
    // The same fallback label is used by trackEtaAnalytics, so the analytics property matches the
    // button text.
    val buttonText = order.acceptButtonText ?: getString(com.veldevia.dbx.android.R.string.offer_def_btn_text)
    val ctaState = screenState.ctaState.ctaButtonState

    val icon = buildAcceptIcon(order)
    val isPriorityOrder = order.hasPromisedPerk()

    val ctaStyle = CtaStyle(
        height = mutableStateOf(68.dp),
        startPadding = mutableStateOf(18.dp),
        color = mutableStateOf(GettColorAsState.ButtonPrimaryMain),
        textStyle = mutableStateOf(GettTextStyleAsState.HeadingSecondary),
    )

    // The completion callback of the progress state is empty, and a tap pushes an event through
    // emitAcceptEvent.
    ctaState.value = CtaButtonState.create(
        type = CtaButtonType.Fill,
        text = buttonText.toNativeTextSimple(),
        showEndImage = true,
        image = icon,
        isPriorityOrder = isPriorityOrder,
        footerText = TextState.None,
        ctaProgressState = CtaProgressState(onProgressCompleted = { }),
        ctaStyle = ctaStyle,
        action = { emitAcceptEvent() },
    )
    // The commission text is written only when both the commission and its text are non-null;
    // otherwise commissionState keeps its previous value.
    order.commission?.let {
        order.getCommissionText()?.let {
            screenState.ctaState.commissionState.value = it.toNativeTextSimple()
        }
    }
    // The countdown is resumed last, after the button state has been replaced.
    updateOfferProgress(order, isAdr)
}

private fun OfferViewModel.emitAcceptEvent() {
    // The accept event carries no data; subscribers of acceptClickSubject act on the click.
    acceptClickSubject.onNext(Unit)
}

fun OfferViewModel.updatePassengerComment(order: Order) {
    val passengerCommentState = screenState.passengerCommentState
    // A null comment is shown as empty text rather than leaving an old comment.
    passengerCommentState.value =
        (order.passengerComment?.toNativeTextSimple()) ?: NativeText.empty
}

fun OfferViewModel.updateAddresses(order: Order) {
    val destination = order.destinationLocation

    // The pickup row is always built; a null pickup location gives empty title and address text.
    val pickupPoint = RideStop(
        navPoint = NavigationPoint.PickupPoint(),
        titleTextState = order.pickupLocation?.primaryAddress?.toNativeTextSimple() ?: NativeText.empty,
        addressTextState = order.pickupLocation?.secondaryAddress?.toNativeTextSimple() ?: NativeText.empty,
        showTitle = true,
        titleColorState = GettColorAsState.TextPrimary,
        titleFontState = GettTextStyleAsState.TitlePrimary,
        addressFontState = GettTextStyleAsState.TitleSecondary,
        titleMaxLines = 2,
        marginBottom = 4.dp,
    )

    val destinationPoint =
        if (hasDestinationAddress(order) && order.isShowDestination) {
            RideStop(
                navPoint = NavigationPoint.DestinationPoint(),
                titleTextState = destination?.primaryAddress?.toNativeTextSimple()
                    ?: NativeText.empty,
                addressTextState = destination?.secondaryAddress?.toNativeTextSimple()
                    ?: NativeText.empty,
                showTitle = true,
                titleColorState = GettColorAsState.TextPrimary,
                titleFontState = GettTextStyleAsState.TitlePrimary,
                addressFontState = GettTextStyleAsState.TitleSecondary,
                titleMaxLines = 2,
                marginBottom = 4.dp,
            )
        } else {
            RideStop(
                navPoint = NavigationPoint.DestinationPoint(),
                titleTextState = NativeText.empty,
                isVisible = false,
            )
        }

    val stopsList = buildList {
        // Stops are summarised in one row, never one row per stop, with index -1 and a plural
        // count text.
        if (order.hasStopPoints()) {
            // A missing stopPointsInfo counts as 1. For example, a count of 3 gives the
            // stops_count plural with quantity 3 and argument 3.
            val stopCount = order.stopPointsInfo?.count ?: 1

            add(
                RideStop(
                    navPoint = NavigationPoint.NumberedStopPoint(
                        index = -1,
                        drawableRes = R.drawable.ic_navigation_stop_point,
                    ),
                    titleTextState = NativeText.Plural(
                        id = com.veldevia.dbx.android.R.plurals.stops_count,
                        number = stopCount,
                        args = listOf(stopCount),
                    ),
                    titleFontState = GettTextStyleAsState.TitlePrimary,
                    addressFontState = GettTextStyleAsState.TitleSecondary,
                    marginBottom = 4.dp,
                ),
            )
        }
    }

    screenState.rideState.value = RideState.RideData(
        pickup = pickupPoint,
        destination = destinationPoint,
        stops = stopsList,
        layoutConfig = OfferLayoutConfig(
            verticallyCenter = false,
            headerBottomMargin = 16.dp,
            stopsGroupBottomMargin = 6.dp,
        ),
    )
}

/**
 * Fills the text parts of the offer; the map and the ETA text are set separately through
 * updateMapState and updateEtaText.
 */
fun OfferViewModel.bindOrderDetails(
    order: Order,
    isAdr: Boolean,
) {
    updateOrderTags(order)
    updateAddresses(order)
    updatePassengerComment(order)
    // The accept button is bound last because it also resumes the countdown.
    bindAcceptButton(order, isAdr)
}

/**
 * Auto-accept needs all of these: the feature enabled, no note, a distance and business type the
 * model allows, and for an ADR offer the stop-receiving-jobs setting. For example, an ADR offer
 * with that setting off is never auto-accepted.
 */
fun OfferViewModel.canAutoAccept(
    isAdr: Boolean,
    distanceToPickup: Double,
    isBusiness: Boolean,
    isHasNote: Boolean,
): Boolean = autoAcceptModel.isEnabled() &&
        !isHasNote &&
        (
                !isAdr ||
                        isAdr && DataManager.getInstance().systemSetting.isStopReceivingJobsEnabled
                ) &&
        autoAcceptModel.isDistanceAllowed(distanceToPickup) &&
        autoAcceptModel.isBusinessAllowed(isBusiness)

/**
 * Future rides and a distance of 0 or less never show the ETA, even with the feature enabled.
 */
fun OfferViewModel.shouldShowEta(
    isFuture: Boolean,
    eta: EstimatedTimeArrival,
): Boolean = featureHubRepository.isFeatureEnabled() && !isFuture && eta.distanceInMeters > 0

/**
 * Only queues the dialog, so it is shown once an activity handles the action.
 */
fun OfferViewModel.bindCantAcceptDialog() {
    screenState.enqueueAction { context -> context.showCantAcceptDialog(viewModel = this) }
}

private fun BaseViewModelActivity<*>.showCantAcceptDialog(viewModel: OfferViewModel) {
    // The button reads as the localized malicious-app action when a browser can open, and OK
    // otherwise.
    val action =
        if (canOpenBrowser()) {
            viewModel.localizer["driver.offer_status_screen.cant_accept_malicious_app_found.button"]
        } else {
            viewModel.getString(
                com.veldevia.dbx.android.R.string.global_ok,
            )
        }
    // The dialog cannot be cancelled and uses id 2999. Showing it does not itself log out or open
    // the browser.
    viewModel.screenState.updateDataParams(
        params = DialogEvent(
            dialogItem = DBXDialogItem.Builder()
                .setTitle(
                    viewModel.localizer["driver.offer_status_screen.cant_accept_malicious_app_found.title"],
                )
                .setBody(viewModel.localizer["driver.offer_status_screen.cant_accept_malicious_app_found.body"])
                .setPositiveButton(action)
                .setCancelable(false)
                .setId(2999)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build(),
        ),
    )
}

fun OfferViewModel.showOfferDialog(
    title: String,
    duration: Int,
) {
    // Id 1999 and no cancel, so the user must press OK.
    screenState.updateDataParams(
        params = DialogEvent(
            dialogItem = DBXDialogItem.Builder()
                .setTitle(title)
                .setPositiveButton(
                    getString(com.veldevia.dbx.android.R.string.global_ok),
                )
                .setCancelable(false)
                .setId(1999)
                .also {
                    // The passed duration only gates this call, since any positive value sets a
                    // duration of 5 and 0 or less sets none.
                    if (duration > 0) {
                        it.setDuration(5)
                    }
                }
                .build(),
        ),
    )
}

/**
 * LatLngBounds.Builder.build throws IllegalStateException when no point was included, so positions
 * must not be empty.
 */
fun buildBounds(positions: List<LatLng>): LatLngBounds {
    val boundsBuilder = LatLngBounds.builder()
    positions.forEach(boundsBuilder::include)
    return boundsBuilder.build()
}

fun OfferViewModel.storeEtaInfo(
    eta: EstimatedTimeArrival,
    order: Order,
) {
    // Every value is keyed by the order id. The not-moving flag is reset, and the timestamp comes
    // from the tracked location's time rather than the system clock.
    driverNotMovingSharedPref.apply {
        setNotMoving(order.id, false)
        setDistance(order.id, eta.distanceInMeters)
        setDuration(order.id, eta.durationInSeconds)
        setTimestamp(
            order.id,
            locationTracker.getLocation().toEpochMillis(),
        )
    }
}

fun OfferViewModel.trackEtaAnalytics(
    eta: EstimatedTimeArrival,
    order: Order,
) {
    val eventsSender = offerEventsSender
    // All properties are added before send, so they go out with this one event.
    eventsSender.addProperty("eta_minutes", eta.durationMinutes)
    eventsSender.addProperty("eta_seconds", eta.durationInSeconds)
    eventsSender.addProperty("eta_source", eta.etaSource.toString())
    eventsSender.addProperty("distance_to_pickup", eta.distanceInMeters)
    eventsSender.addProperty(
        "accept_button_string",
        order.acceptButtonText
            ?: getString(
                com.veldevia.dbx.android.R.string.offer_def_btn_text,
            ),
    )
    eventsSender.addProperty("payment_type_string", order.getPaymentTypeString(context))
    eventsSender.send()
}

fun OfferViewModel.updateEtaText(
    order: Order,
    eta: EstimatedTimeArrival,
) {
    // When the ETA is shown, the text is the distance plus a label on the next line. For example,
    // 2500 m gives 2.5 to DistanceFormatter with the region id. Otherwise the text is the minutes
    // and the short minutes unit.
    val etaText = if (shouldShowEta(order.isFutureRide, eta)) {
        "${DistanceFormatter.format(eta.distanceInMeters / 1000f, DataManager.getInstance().systemSetting.regionID)}\n${localizer["driver.offer_screen.distance_to_pickup"]}"
    } else {
        String.format(
            "%s %s",
            eta.durationMinutes,
            getString(
                com.veldevia.dbx.android.R.string.minutes_shorten,
            ),
        )
    }
    screenState.offerInfoState.etaTextState.value = etaText.toNativeTextSimple()
    // Only future rides write scheduledTimeState, as the future-order text followed by scheduledAt
    // in the region's time format, so for other rides it keeps its previous value.
    when (order.isFutureRide) {
        true -> {
            val timeFormat = DataManager.getInstance().systemSetting.getTimeFormat()
            val time = SimpleDateFormat(timeFormat, Locale.getDefault()).format(order.scheduledAt)
            val etaTimeString = screenState.offerInfoState.scheduledTimeState
            etaTimeString.value =
                String.format(
                    "%s %s",
                    localizer["driver.offer_screen.future_order_text"],
                    time,
                ).toNativeTextSimple()
        }
        false -> Unit
    }
    // Set Map padding.
    screenState.setMapPadding(12.dp)
}

fun OfferViewModel.handleOfferDismiss(isAdr: Boolean) {
    // ADR offers only clear recordStore. Other offers reset the from-background flag and close the
    // session through the activity's queueActionHandler, which does nothing when that handler is
    // null.
    if (isAdr) {
        recordStore.clear()
    } else {
        PrefsHelper.setOfferFromBackground(context, false)
        screenState.enqueueAction { context -> context.closeOfferSession() }
    }
}

private fun BaseViewModelActivity<*>.closeOfferSession() {
    queueActionHandler?.closeOffer()
}

/**
 * Used to leave the offer screen, optionally marking the driver busy first, then either showing a
 * popup in the main app or finishing this activity.
 */
fun OfferViewModel.showPopupOrNavigate(
    shouldSwitchDriverToBusy: Boolean = false,
    popup: DBXDialogItem? = null,
    goToMain: Boolean = false,
) {
    if (shouldSwitchDriverToBusy) {
        // The busy switch is queued before any popup or finish request is issued.
        screenState.enqueueAction { context -> context.resumeOfferSession() }
    }
    if (isInMainApp()) {
        // The popup may be null here, as when called from handleMaliciousAppsAccept.
        dialogItems.show(popup)
    } else {
        // The main-screen navigation is requested before the finish, so the activity finishes with
        // a fade-out after the navigation request is queued.
        if (goToMain) {
            screenState
                .updateScreenParams(
                    ScreenParams.Navigate(
                        BaseMainActivity.createIntent(context),
                    ),
                )
        }
        screenState
            .finishActivity(
                FinishActivityParams(
                    animate = true,
                    transitionAnim = TransitionAnim(
                        enterAnim = com.veldevia.dbx.android.R.anim.none,
                        exitAnim = com.veldevia.dbx.android.R.anim.fade_out,
                    ),
                ),
            )
    }
}

private fun BaseViewModelActivity<*>.resumeOfferSession() {
    queueActionHandler?.setDriverBusy()
}

/**
 * Only orders with a promised perk get the gift icon; other orders get an ImageState with a null
 * resId but the same size and tint.
 */
fun buildAcceptIcon(order: Order): ImageState {
    val isPromisedPerk = order.hasPromisedPerk()
    val iconResId =
        if (isPromisedPerk) {
            R.drawable.ic_object_gift
        } else {
            null
        }
    return ImageState(
        resId = iconResId,
        size = 32.dp,
        tint = ImageTint.IconInverse,
    )
}

/**
 * Like pickupMarker, but the icon is drawn at size 0.dp and the anchor sits at 60% of the height.
 */
fun buildDriverMarker(driverLocation: TitledLocation): MarkerState = MarkerState(
    key = driverLocation.hashCode().toString(),
    cameraPositionState = mutableStateOf(
        LatLng(
            driverLocation.latitude,
            driverLocation.longitude,
        ),
    ),
    markerIcon = mutableStateOf(
        MarkerIcon.Drawable(com.veldevia.dbx.android.R.drawable.switch_transparent_bg, "", 0.dp),
    ),
    anchor = Offset(x = 0.5f, y = 0.6f),
)

fun buildMapBounds(
    markers: SnapshotStateList<MarkerState>,
    polylineDataState: SnapshotStateList<PolylineState>,
): CameraBounds {
    // True when at least one polyline exists, which buildPolylines makes for every mode except
    // Pickup.
    val usingPolyline = polylineDataState.firstOrNull() != null
    val locations =
        when {
            // Without a polyline, only marker positions are framed, and with no markers
            // buildBounds throws.
            !usingPolyline -> markers.map { it.cameraPositionState.value }
            DataManager.getInstance().systemSetting.offerMapDisplay == SystemSettings.OfferMapDisplay.PickupAndDriver -> {
                // Only the last polyline is used, and its whole route is framed.
                polylineDataState.last().points
            }
            DataManager.getInstance().systemSetting.offerMapDisplay == SystemSettings.OfferMapDisplay.Driver -> {
                // Frame only the first part of the route
                val allPoints = polylineDataState.last().points
                val totalPoints = allPoints.size
                // For example, 10 points give index 5, so points 0 to 4 are framed. A single point
                // gives index 1 and is framed whole, and 0 points give an empty list, on which
                // buildBounds throws.
                val pickupPointIndex =
                    if (totalPoints > 1) {
                        totalPoints / 2
                    } else {
                        totalPoints
                    }
                polylineDataState.last().points.subList(0, pickupPointIndex)
            }
            else -> markers.map { it.cameraPositionState.value }
        }
    val bounds = buildBounds(locations)
    return CameraBounds(bounds, shouldAnimateCamera = false)
}

fun buildCameraPosition(
    mapMarkers: SnapshotStateList<MarkerState>,
    polylineDataState: SnapshotStateList<PolylineState>,
): CameraPosition = if (mapMarkers.size > 1) {
    // With two or more markers, the camera targets the centre of the framed bounds at zoom 1. The
    // bounds are built again for cameraBoundsState in buildMapState.
    val cameraBounds = buildMapBounds(mapMarkers, polylineDataState)
    CameraPosition.fromLatLngZoom(cameraBounds.bounds.center, 1f)
} else {
    // With one marker, its position is used at zoom 0.1. With none, the centre of the polyline
    // bounds is used, which needs a non-empty polyline.
    val cameraLatLng = mapMarkers.firstOrNull()?.cameraPositionState?.value
        ?: buildMapBounds(mapMarkers, polylineDataState).bounds.center
    CameraPosition.fromLatLngZoom(cameraLatLng, 0.1f)
}

fun OfferViewModel.buildMarkers(order: Order): SnapshotStateList<MarkerState> {
    val mapMarkers = mutableStateListOf<MarkerState>()
    val offerMapDisplay = DataManager.getInstance().systemSetting.offerMapDisplay
    // The pickup marker is added first when the mode is not Driver and a pickup exists, so it
    // always precedes the driver marker.
    if (offerMapDisplay != SystemSettings.OfferMapDisplay.Driver && order.pickupLocation != null) {
        val pickup = order.pickupLocation as TitledLocation
        mapMarkers.add(pickupMarker(pickup))
    }
    // The driver marker needs a mode other than Pickup and a last known location; otherwise the
    // list may end up with one marker or none.
    if (offerMapDisplay != SystemSettings.OfferMapDisplay.Pickup) {
        val driverLocation =
            locationTracker.getLastKnownTitledLocation(false)
        driverLocation?.let { mapMarkers.add(buildDriverMarker(it)) }
    }
    return mapMarkers
}

fun OfferViewModel.buildPolylines(
    order: Order,
    eta: EstimatedTimeArrival,
): SnapshotStateList<PolylineState> {
    val polylineDataState = mutableStateListOf<PolylineState>()
    val encodedPolyline = eta.encodedPolyLine
    // In Pickup mode the list stays empty, and otherwise exactly one polyline is added.
    if (DataManager.getInstance().systemSetting.offerMapDisplay != SystemSettings.OfferMapDisplay.Pickup) {
        val hasPolyline = !encodedPolyline.isNullOrEmpty()
        val polylineId: String
        val polylinePoints: List<LatLng>
        when {
            !hasPolyline -> {
                // Without a route, connect the pickup and the driver directly
                val pointsFallback = ArrayList<LatLng>()
                // The fallback id joins the coordinates directly. For example, pickup (1.0, 2.0)
                // and driver (3.0, 4.0) give "1.02.0-3.04.0", and the list can hold 0, 1 or 2
                // points.
                val sb = StringBuilder()
                val pickupLoc = order.pickupLocation
                if (pickupLoc != null) {
                    val pickupLatLng = LatLng(pickupLoc.latitude, pickupLoc.longitude)
                    pointsFallback.add(pickupLatLng)
                    sb.append(pickupLoc.latitude).append(pickupLoc.longitude)
                }
                val driverLoc = locationTracker.getLastKnownTitledLocation(false)
                driverLoc?.let {
                    val driverLatLng = LatLng(it.latitude, it.longitude)
                    pointsFallback.add(driverLatLng)
                    sb.append("-").append(it.latitude).append(it.longitude)
                }
                polylineId = sb.toString()
                polylinePoints = pointsFallback
            }
            else -> {
                // A decoded route uses the encoded string itself as its id.
                polylinePoints = PolylineDecoder.decode(encodedPolyline)
                polylineId = encodedPolyline
            }
        }
        val points = mutableStateListOf<LatLng>()
        points.addAll(polylinePoints)
        val polylineData = PolylineState(
            id = polylineId,
            points = points,
            polyLinesColor = mutableStateOf(""),
            lineColor = mutableStateOf(GettColorAsState.IconPrimary),
        )
        polylineDataState.add(polylineData)
    }
    return polylineDataState
}

fun buildMapConfig(
    context: Context,
    isDarkMode: Boolean,
): MapProperties {
    // Buildings and traffic are always off; only the style file changes with dark mode.
    val mapRawRes = if (isDarkMode) R.raw.map_style_new_dark else R.raw.map_style_new
    return MapProperties(
        isBuildingEnabled = false,
        isTrafficEnabled = false,
        mapStyleOptions = MapStyle.createStyle(context, mapRawRes),
    )
}

fun OfferViewModel.buildMapState(
    order: Order,
    estimatedTimeArrival: EstimatedTimeArrival,
    isDarkMode: Boolean,
): OfferMapState {
    val mapMarkers = buildMarkers(order)
    val polylines = buildPolylines(order, estimatedTimeArrival)
    val cameraPosition = buildCameraPosition(mapMarkers, polylines)
    // An existing MapStateData is changed in place and returned as the same object, so its UI
    // settings, map properties and paddings keep their first values. Only a first build sets them.
    return when (val state = screenState.mapStateHolder.value) {
        is OfferMapState.MapStateData -> {
            state.mapState.run {
                markers = mapMarkers
                cameraBoundsState.value = buildMapBounds(mapMarkers, polylines)
                targetCameraPosition = cameraPosition
                this.polylines = polylines
                this.cameraPosition = cameraPosition
            }
            state
        }
        else -> {
            val mapState = MapState()
            mapState.run {
                mapUiSettings = defaultMapSettings()
                mapProperties = buildMapConfig(context, isDarkMode)
                this.markers = mapMarkers
                this.cameraPosition = cameraPosition
                cameraBoundsState.value = buildMapBounds(mapMarkers, polylines)
                targetCameraPosition = cameraPosition
                // The padding is twice the dimension in pixels. For example, 24 px gives 48.
                cameraPadding = getDimensionPixelSize(com.veldevia.dbx.android.R.dimen.new_offer_map_padding) * 2
                this.polylines = polylines
                contentPadding = PaddingValues(12.dp)
            }
            OfferMapState.MapStateData(mapState)
        }
    }
}

/**
 * Zoom, scroll and the other controls are all off, so the map cannot be moved by the user.
 */
fun defaultMapSettings(): MapUiSettings = MapUiSettings(
    myLocationButtonEnabled = false,
    zoomControlsEnabled = false,
    zoomGesturesEnabled = false,
    compassEnabled = false,
    scrollGesturesEnabled = false,
    indoorLevelPickerEnabled = false,
)

fun OfferViewModel.buildPromisedPerkText(order: Order): String {
    // durationPromised divided by 60 is used as the plural quantity and as its format argument.
    // The resulting text is passed with acceptedOfferMediaKey to the localizer.
    val durationMinutes = order.promisedPerk.durationPromised / 60
    return localizer[
            order.promisedPerk.acceptedOfferMediaKey,
            getQuantityText(
                com.veldevia.dbx.android.R.plurals.driver_priority_expiration_time,
                order.promisedPerk.durationPromised / 60,
                durationMinutes,
            ),
        ]
}

/**
 * Gives the ride status's displayOfferStartTime, which updateOfferProgress subtracts from the
 * current clock; it is 0 when getRideStatus returns null.
 */
fun OfferViewModel.getOfferElapsedMillis(isAdr: Boolean): Long =
    offerStatusMonitor.getRideStatus(isAdr)?.displayOfferStartTime ?: 0L
