/*
 * Runs the edit-route screen: it keeps a draggable list of route stops, draws the route for those
 * stops on the map and can start a mock-route service for the drawn route. In onCreate, the stop
 * list is built once from the first non-empty list out of the places pushed in from outside and
 * the saved mock route. Every edit (drag, replace or remove) rebuilds the geocodes from routeStops
 * and pushes them to routeItemsState. That stream is debounced into onRouteUpdate, which fetches
 * directions, draws the polyline and enables save. Save opens a duration sheet, and confirming it
 * saves the mock route, starts the service and finishes the activity.
 */
package com.veldevia.dbx.android.activities.internal.editroute

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import com.veldevia.dbx.android.activities.internal.MockRouteResult
import com.veldevia.dbx.android.activities.internal.MockRouteService
import com.veldevia.dbx.android.activities.internal.searchaddress.SearchAddressActivity
import com.veldevia.dbx_lib.composeables.DraggableItem
import com.veldevia.dbx_lib.composeables.LocateButtonState
import com.veldevia.dbx_lib.composeables.LocateStates
import com.veldevia.dbx_lib.composeables.alignedrider.DialogState
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarState
import com.veldevia.dbx_lib.composeables.alignedrider.TextActionState
import com.veldevia.dbx_lib.composeables.toNativeText
import com.veldevia.dbx_lib.features.directions.google.model.GoogleDirectionsResponse
import com.veldevia.dbx_lib.model.PlaceDetails
import com.veldevia.dbx_lib.repositories.google.GoogleRepository
import com.veldevia.gettdesign.util.GettColorAsState
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BaseStateViewModel as BaseViewModel
import unnamed.DialogButtons
import org.burnoutcrew.reorderable.ItemPosition as DragPosition
import unnamed.ReorderableListState as DraggableListState
import unnamed.EditRouteGeocode
import unnamed.StopListBuilder as EditRouteUtils
import unnamed.FinishActivityParams
import unnamed.InfoSheetContent
import unnamed.MapButtons
import unnamed.MapOverlayState as MapButtonsState
import unnamed.MapConfig
import unnamed.MapPoint
import unnamed.MapStateHolder as MapState
import unnamed.MapViewUtils
import unnamed.MessageContent
import unnamed.MockPrefs as MockLocationUtils
import unnamed.combineWith
import com.google.maps.android.PolyUtil as PolylineDecoder
import unnamed.RoutePolyline
import unnamed.SheetContent
import unnamed.SliderContent
import unnamed.withLatestPair
import unnamed.throttleClicks

/**
 * The screen state lives in the base class's `state`, while the stop rows live in routeStops, and
 * most subjects below only relay UI clicks into the Rx pipelines wired in onCreate.
 */
class EditRouteViewModel(
    private val application: Application,
    private val utils: EditRouteUtils,
    private val mapViewUtils: MapViewUtils,
    private val mockLocationUtils: MockLocationUtils,
    private val googleRepository: GoogleRepository
) : BaseViewModel<EditRouteScreenState>(application) {
    /**
     * Emitted by the locate button; its subscriber refocuses the first polyline and clears the
     * locate loading flag.
     */
    private val mapReadySubject = PublishSubject.create<Unit>()
    /**
     * Save clicks, throttled before they open the bottom sheet.
     */
    private val saveSubject = PublishSubject.create<Unit>()
    /**
     * Emitted by the list's add-address row; it opens the address search with no place to edit.
     */
    private val addressSearchSubject = PublishSubject.create<Unit>()
    /**
     * Emitted after a drag reorders the stops, so the map route is rebuilt from the new order.
     */
    private val routeChangedSubject = PublishSubject.create<Unit>()
    /**
     * Emitted by the sheet's primary button, then paired with the latest duration.
     */
    private val startServiceSubject = PublishSubject.create<Unit>()

    /**
     * Per-row search and remove clicks, each throttled by 400 ms in onCreate.
     */
    private val searchItemSubject = PublishSubject.create<DraggableItem.DraggableItemIconTextAction>()
    private val removeItemSubject = PublishSubject.create<DraggableItem.DraggableItemIconTextAction>()

    /**
     * Set once, when the stop list is first built.
     */
    private val routeItems = BehaviorSubject.createDefault(emptyList<EditRouteGeocode>())
    /**
     * Holds every rebuilt geocode list; its debounced output drives onRouteUpdate.
     */
    private val routeItemsState = BehaviorSubject.createDefault(emptyList<EditRouteGeocode>())

    /**
     * Padding reported by the list sheet, applied to the map as top content padding after a
     * debounce.
     */
    private val paddingState = BehaviorSubject.createDefault(0.dp)

    /**
     * Starts at 3, the slider's initial value, so saving without moving the slider gives a
     * duration of 3.
     */
    private val durationState = BehaviorSubject.createDefault(3)
    /**
     * Places pushed in from outside; a non-empty list here wins over the saved mock route when the
     * stop list is built.
     */
    val placesSubject: PublishSubject<List<PlaceDetails>> = PublishSubject.create()

    /**
     * A place picked in the address search, which replaces the matching stop.
     */
    val selectedPlaceSubject: PublishSubject<PlaceDetails> = PublishSubject.create()

    // Prefers the places pushed from outside, falls back to the saved mock route
    private object RouteListSelector {

        // Example: search [] and saved [A, B] gives [A, B], search [C] gives [C] whatever is
        // saved, and both empty gives an empty list.
        operator fun invoke(pair: Pair<List<PlaceDetails>, List<PlaceDetails>>): List<PlaceDetails> {
            val (searchList, routeList) = pair

            return when {
                searchList.isNotEmpty() -> searchList
                routeList.isNotEmpty() -> routeList
                else -> emptyList()
            }
        }

    }

    /**
     * The library passes the dragged position first and the target second, so they are handed on
     * by name to keep that order straight.
     */
    private val dragMoveHandler: (DragPosition, DragPosition) -> Unit = { from, to ->
        moveStopItems(draggedOver = to, draggedStop = from)
    }

    /**
     * A drop is allowed only when the target row exists and is draggable, so an index past the end
     * yields false rather than an exception.
     */
    private val dragValidator: (DragPosition, DragPosition) -> Boolean = { draggedOver, _ ->
        routeStops.getOrNull(draggedOver.index)?.isDraggable?.value ?: false
    }

    /**
     * Compose snapshot list backing the draggable UI; geocodes for the map are always rebuilt from
     * it, so its order is the route order.
     */
    private val routeStops = mutableStateListOf<DraggableItem>()

    /**
     * Camera callbacks toggle the map overlay and reset the locate button; the locate action shows
     * the loading overlay.
     */
    private val mapConfig = MapConfig(
        onCameraMove = { onCameraMoving(it) },
        onCameraIdle = { onCameraIdle(it) },
        onLocateAction = ::showLoadingOverlay
    )

    /**
     * Kept apart from the overlay state built in createInitialState; setLoadingState is its only
     * reader.
     */
    private val locateState: MutableState<MapButtonsState> = mutableStateOf(
        MapButtonsState.Visible(
            mutableStateOf(
                MapButtons(
                    locateButton = LocateButtonState(
                        mutableStateOf(
                            LocateStates.Active(false) { onLocateAction() }
                        )
                    )
                )
            )
        )
    )

    /**
     * Does nothing until the map is Ready.
     */
    private fun showLoadingOverlay() {
        when (val mapState = state.mapState.value) {
            is MapState.Ready -> mapState.controller.isOverlayVisible.value = true
            else -> {}
        }
    }

    private fun onLocateAction() {
        mapReadySubject.onNext(Unit)
    }

    private fun onSaveClicked() {
        saveSubject.onNext(Unit)
    }

    private fun onBackClicked() {
        state.finishActivity(FinishActivityParams(0))
    }

    /**
     * Any camera movement hides the overlay that the locate action showed.
     */
    private fun onCameraMoving(position: CameraPosition) {
        when (val mapState = state.mapState.value) {
            is MapState.Ready -> mapState.controller.isOverlayVisible.value = false
            MapState.Empty -> {}
        }
    }

    /**
     * Replaces the locate state with an active one whose flag is true, each time the camera
     * settles.
     */
    private fun onCameraIdle(position: CameraPosition) {
        when (val buttonsState = state.mapOverlayState.value) {
            is MapButtonsState.Visible -> buttonsState.buttons.value.locateButton.locateState.value =
                LocateStates.Active(true) { onLocateAction() }
            MapButtonsState.Empty -> {}
        }
    }

    /**
     * Works only when the map is Ready. Markers, bounds and camera are set at once from the new
     * stops, and the network work runs in a Main-dispatched coroutine. For example, two stops with
     * one missing a place id lead to one reverse-geocode call and then one directions call with
     * two ids and two addresses, in stop order.
     */
    fun onRouteUpdate(routeUpdate: List<EditRouteGeocode>) {
        (state.mapState.value as? MapState.Ready)?.let {
            val mapRoute = mapViewUtils.createMarkers(
                routeUpdate.map { geocode -> MapPoint(geocode.placeDetails.geometry.location.toLatlng()) }
            )
            it.controller.setMarkers(mapRoute)
            it.controller.bounds.value = mapViewUtils.getBounds(mapRoute)
            it.controller.setCamera(mapViewUtils.getCameraUpdate(mapRoute))
            setLoadingState(true)

            viewModelScope.launch(Dispatchers.Main) {
                // Captures the Ready state seen at call time, so the response is drawn on that
                // controller.
                val stateCopy = it

                stateCopy.controller.clear()

                val tempList = mutableListOf<EditRouteGeocode>()
                val addresses = mutableListOf<String>()

                routeUpdate.forEach { stop ->
                    addresses.add(stop.placeDetails.formattedAddress)
                }

                // Stops without a place id get one by reverse geocoding their location
                routeUpdate.forEach { stop ->
                    if (stop.placeDetails.placeId == null) {
                        // Writes the looked-up id into the stop's own PlaceDetails; a failed
                        // lookup leaves it null.
                        stop.placeDetails.placeId =
                            googleRepository.getPlaceIdByLatlng(stop.placeDetails.geometry.location.toLatLngString())?.placeId
                    }
                    tempList.add(stop)
                }

                val placeIds = mutableListOf<String>()
                tempList.forEach {
                    placeIds.add(it.placeDetails.placeId)
                }

                // placeIds and addresses are both filled in routeUpdate order, so the two lists
                // line up index by index.
                val directions = googleRepository.getDirections(placeIds, addresses)

                setLoadingState(false)
                onDirectionsResponse(directions, stateCopy)
            }
        }
    }

    /**
     * A non-empty encoded polyline on the first polyline shows the duration sheet; an empty one
     * shows the error sheet.
     */
    fun updateBottomSheet() {
        (state.mapState.value as? MapState.Ready)?.also {
            val name = it.controller.polylines.first().polyline.value
            val bottomSheetState = state
            bottomSheetState.showDialog(
                if (name.isNotEmpty()) createServiceSheet() else createErrorSheet()
            )
        }
    }

    /**
     * Slider from 1 to 60 starting at 3; each move goes to durationState, and the primary button
     * triggers the service start.
     */
    private fun createServiceSheet(): DialogState.BottomSheet {
        return DialogState.BottomSheet(
            SheetContent.Slider(
                SliderContent(
                    "Hooray!".toNativeText(),
                    1..60,
                    "Minuets".toNativeText(),
                    mutableStateOf(3),
                    DialogButtons(
                        primaryButtonTitle = "Save and start service".toNativeText(),
                        onPrimaryClick = ::onServiceToggle
                    ),
                    "We have a polyline. now choose how long you want the service to run".toNativeText(),
                    ::onDurationChanged
                )
            )
        )

    }

    /**
     * Has only a secondary close button, so nothing is started from this sheet.
     */
    private fun createErrorSheet(): DialogState.BottomSheet {
        return DialogState.BottomSheet(
            InfoSheetContent.Message(
                MessageContent(
                    title = "Oh noes!".toNativeText(),
                    tint = Color.Red,
                    subtitle = "We have a problem. There is no polyline ):".toNativeText(),
                    bottomAction = DialogButtons(secondaryButtonTitle = "Close and try again".toNativeText())
                )
            )
        )
    }


    private fun onDurationChanged(duration: Int) {
        durationState.onNext(duration)
    }

    /**
     * The toggle value is ignored; any press emits one event.
     */
    private fun onServiceToggle(value: Boolean) {
        startServiceSubject.onNext(Unit)
    }

    /**
     * The caller passes only a Visible state, which makes the cast hold.
     */
    private fun hideLocateLoading(state: MapButtonsState) {
        (state as MapButtonsState.Visible).buttons.value.locateButton.locateState.value.isLoading.value = false
    }

    /**
     * Writes to locateState, not to the overlay state held in `state`.
     */
    private fun setLoadingState(isLoading: Boolean) {
        (locateState.value as? MapButtonsState.Visible)?.let { state ->
            state.buttons?.value?.let {
                it.isLoading?.value = isLoading
            }
        }
    }

    /**
     * Builds a new TextAction with the same name and handler so the Compose state sees a fresh
     * value; if the action is not a TextAction, nothing changes.
     */
    private fun setSaveEnabled(enable: Boolean) {
        (state.appBarState.value.textAction.value as? TextActionState.TextAction)?.also {
            val saveButton = TextActionState.TextAction(it.actionName, enable, onAction = it.onAction)
            state.appBarState.value.textAction.value = saveButton
        }
    }


    /**
     * Wires every subject to its handler. All subscriptions go through addDisposable, which ties
     * them to the view model's lifetime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // In the Initial route state the point list is empty, so the map starts with no points.
        Observable.just(Unit)
            .map {
                mapViewUtils.createMapState(application, when (state.routeItemsState.value) {
                    is EditRouteState.Data -> utils.buildRouteGeocodes(routeStops)
                    EditRouteState.Initial -> {
                        mutableStateListOf<EditRouteGeocode>()
                    }
                }.map { data ->
                    MapPoint(data.placeDetails.geometry.location.toLatlng())
                }, mapConfig)
            }
            .subscribe {
                state.mapState.value = it
            }
            .also { addDisposable(it) }

        // The saved route falls back to an empty list, and take(1) builds the stop list only once.
        Observable.just(Unit)
            .map {
                mockLocationUtils.getLastRouteMock()?.let {
                    it.route
                } ?: emptyList<PlaceDetails>()
            }
            .let { placesSubject.combineWith(it) }
            .map(RouteListSelector::invoke)
            .share()
            .take(1L)
            .map {
                // The two lambdas route row search and remove clicks into their subjects; the
                // trailing one handles the add-address row.
                utils.buildStopItems(
                    it,
                    { item -> searchItemSubject.onNext(item) },
                    { item -> removeItemSubject.onNext(item) }
                ) {
                    addressSearchSubject.onNext(Unit)
                }
            }
            .subscribe {
                // Rows are added before the Data state is published, so the draggable list never
                // shows an empty list in place of the built one.
                routeStops.addAll(it)
                state.routeItemsState.value = EditRouteState.Data(
                    DraggableListState(routeStops, dragMoveHandler, dragValidator)
                ) { padding -> paddingState.onNext(padding) }
                utils.buildRouteGeocodes(routeStops).also {
                    routeItems.onNext(it)
                    routeItemsState.onNext(it)
                }
            }
            .also { addDisposable(it) }

        // Rapid edits collapse into one directions request, made 600 ms after the last change.
        routeItemsState
            .debounce(SEARCH_DURATION, TimeUnit.MILLISECONDS)
            .subscribe { onRouteUpdate(it) }
            .also { addDisposable(it) }

        mapReadySubject
            .subscribe { hideSheetIfNeeded() }
            .also { addDisposable(it) }

        // Stops silently when there is no drawn polyline or no stops, so nothing is saved and the
        // service is not started.
        startServiceSubject
            .withLatestPair(durationState)
            .subscribe { (_, duration) ->
                val polyline = (state.mapState.value as? MapState.Ready)
                    ?.controller?.polylines?.first()?.polyline?.value ?: ""
                val places = utils.buildRouteGeocodes(routeStops).map { it.placeDetails }
                if (polyline.isEmpty() || places.isEmpty()) {
                    return@subscribe
                }
                val result = MockRouteResult(places, polyline, duration)
                mockLocationUtils.saveLastRouteMock(result)
                mockLocationUtils.setMockRouteEnabled(true)
                // The service is started twice: first with the params and duration extras, then
                // with ACTION_PLAY. After that the activity finishes with RESULT_OK.
                state.enqueueAction { activity ->
                    val intent = Intent(activity, MockRouteService::class.java)
                    intent.putExtras(
                        bundleOf(
                            "SERVICE_PARAMS" to result.serviceParams,
                            "DURATION" to result.duration
                        )
                    )
                    activity.startService(intent)
                    // The route plays at once, as the hub's start plays it (the editor finishes now).
                    activity.startService(Intent(activity, MockRouteService::class.java).setAction(MockRouteService.ACTION_PLAY))
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }
            .also { addDisposable(it) }

        saveSubject
            .throttleClicks()
            .subscribe { updateBottomSheet() }
            .also { addDisposable(it) }

        addressSearchSubject
            .throttleClicks()
            .subscribe {
                state.enqueueAction { activity ->
                    SearchAddressActivity.start(activity, placeDetails = null)
                }
            }
            .also { addDisposable(it) }

        // Uses the same 600 ms debounce as the route, so padding is applied only once the sheet
        // stops resizing.
        paddingState
            .debounce(SEARCH_DURATION, TimeUnit.MILLISECONDS)
            .subscribe { paddingValues ->
                (state.mapState.value as? MapState.Ready)?.let {
                    it.controller.setContentPadding(
                        PaddingValues(top = paddingValues)
                    )
                }
            }
            .also { addDisposable(it) }

        // The app bar's text action state is handed to replaceStop along with the new place, and
        // the route is rebuilt after.
        selectedPlaceSubject
            .subscribe {
                utils.replaceStop(routeStops, it, state.appBarState.value.textAction)
                utils.buildRouteGeocodes(routeStops).also {
                    routeItemsState.onNext(it)
                }
            }
            .also { addDisposable(it) }


        // Throttled to 400 ms so a double tap clears only one stop.
        removeItemSubject
            .throttleClicks(400L)
            .subscribe {
                utils.clearStop(routeStops, it, state.appBarState.value.textAction)
                utils.buildRouteGeocodes(routeStops).also {
                    routeItemsState.onNext(it)
                }
            }
            .also { addDisposable(it) }

        // The filter keeps only rows whose data is an EditRouteGeocode, which makes the cast in
        // PlaceDetailsMapper hold.
        searchItemSubject
            .throttleClicks(400L)
            .filter(RouteItemFilter::invoke)
            .map(PlaceDetailsMapper::invoke)
            .subscribe { placeDetails ->
                state.enqueueAction { activity ->
                    SearchAddressActivity.start(activity, placeDetails = placeDetails)
                }
            }
            .also { addDisposable(it) }

        // Fires after moveStopItems so the map follows the new order.
        routeChangedSubject
            .subscribe {
                routeItemsState.onNext(utils.buildRouteGeocodes(routeStops))
            }
            .also { addDisposable(it) }

    }

    /**
     * Returns the stop's own PlaceDetails after stamping its position on the route into indexId,
     * so the search screen receives which stop to replace.
     */
    private object PlaceDetailsMapper : Function1<DraggableItem.DraggableItemIconTextAction, PlaceDetails> {

        override fun invoke(item: DraggableItem.DraggableItemIconTextAction): PlaceDetails {
            return item.data.let {
                (it as EditRouteGeocode).let { stop ->
                    stop.placeDetails.apply {
                        indexId = stop.positionOnRoute
                    }
                }
            }
        }

    }

    /**
     * Focuses the first polyline using its waypoint string, then clears the locate loading flag
     * 100 ms later on the main looper.
     */
    private fun hideSheetIfNeeded() {
        when (val mapState = state.mapState.value) {
            is MapState.Ready -> {
                mapState.controller.polylines.firstOrNull()?.let {
                    mapState.controller.focusPolyline(it.waypoint, mapViewUtils.getPadding(application))
                }
            }
            MapState.Empty -> {}
        }
        when (val buttonsState = state.mapOverlayState.value) {
            is MapButtonsState.Visible -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    hideLocateLoading(buttonsState)
                }, 100)
            }

            MapButtonsState.Empty -> {}
        }
    }

    /**
     * Save starts disabled and is enabled only once a decoded route is drawn. Route and map start
     * as Initial and Empty, and the locate button starts active with its flag false.
     */
    override fun createInitialState(): EditRouteScreenState {
        return EditRouteScreenState(
            mutableStateOf(
                AppBarState(
                    title = mutableStateOf("Edit route".toNativeText()),
                    textAction = mutableStateOf(
                        TextActionState.TextAction("save".toNativeText(), false, onAction = ::onSaveClicked)
                    ),
                    onBackAction = mutableStateOf(::onBackClicked)
                )
            ),
            mutableStateOf(EditRouteState.Initial),
            mutableStateOf(MapState.Empty),
            mutableStateOf(
                MapButtonsState.Visible(
                    mutableStateOf(
                        MapButtons(
                            locateButton = LocateButtonState(
                                mutableStateOf(
                                    LocateStates.Active(false) { onLocateAction() }
                                )
                            )
                        )
                    )
                )
            ),
        )
    }

    /**
     * A null response or no routes clears the map and leaves the save button as it was. Otherwise
     * the first route's overview polyline is decoded. For example, points (1.0, 2.0) and (3.0,
     * 4.0) give the waypoint string "[1.0,2.0, 3.0,4.0]". The same string is used for focusing
     * here and later in hideSheetIfNeeded.
     */
    private suspend fun onDirectionsResponse(
        directions: GoogleDirectionsResponse?,
        state: MapState.Ready
    ) {
        if (directions == null || directions.getRoutes().isEmpty()) {
            state.controller.clear()
        } else {
            val polyline = directions.getRoutes()
                .first().getOverviewPolyLine().getEncodedPoints()
            val decodePoly = PolylineDecoder.decode(
                polyline
            )
            if (decodePoly.isNotEmpty()) {
                val waypoints = decodePoly
                    .map { point -> "${point.latitude},${point.longitude}" }
                    .toString()
                val waypoint = RoutePolyline(
                    waypoint = waypoints,
                    coordinates = mutableStateListOf<LatLng>().also { it.addAll(decodePoly) },
                    polyline = mutableStateOf(polyline),
                    color = mutableStateOf(GettColorAsState.IconPrimary)
                )
                state.controller.setPolylines(
                    mutableStateListOf(waypoint)
                )
                // Suspends the Main coroutine so focusing runs after the new polylines are set.
                delay(200L)
                state.controller.focusPolyline(waypoints, mapViewUtils.getPadding(application))
                setSaveEnabled(true)
            } else {
                setSaveEnabled(false)
            }
        }
    }

    /**
     * Removes then reinserts, so indexes are read against the shortened list. Example: [A, B, C]
     * dragged from 0 to 2 gives [B, C] and then [B, C, A]. The rows are then refreshed, and the
     * route change is emitted.
     */
    private fun moveStopItems(draggedOver: DragPosition, draggedStop: DragPosition) {
        routeStops.add(
            draggedOver.index, routeStops.removeAt(
                draggedStop.index
            )
        )
        utils.refreshItems(
            routeStops,
            state.appBarState.value.textAction
        )

        routeChangedSubject.onNext(Unit)
    }

    /**
     * Rows with other data types are dropped before mapping.
     */
    private object RouteItemFilter : Function1<DraggableItem.DraggableItemIconTextAction, Boolean> {

        override fun invoke(item: DraggableItem.DraggableItemIconTextAction): Boolean {
            return item.data is EditRouteGeocode
        }

    }

    companion object {
        /**
         * Milliseconds; shared by the route and padding debounces.
         */
        private const val SEARCH_DURATION = 600L
    }

}
