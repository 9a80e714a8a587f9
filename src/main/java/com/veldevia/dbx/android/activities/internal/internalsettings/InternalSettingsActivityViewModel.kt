/*
 * Backs an internal debug settings screen by building a list of headers, plain rows and toggle
 * rows, then reacting to taps and toggle changes. Toggle callbacks mark the row and push the new
 * value onto private Rx subjects. Subscriptions set up in onCreate write it to MockPrefs, feed
 * saved locations to the tracker, start or reset MockRouteService, and keep the mock location and
 * mock route toggles from both showing on. Other code pushes picked places and refresh signals
 * through the two public subjects. Each navigation goes through state.enqueueAction, which hands
 * an activity to the start helper.
 */
package com.veldevia.dbx.android.activities.internal.internalsettings

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.braze.Braze
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx.android.activities.SettingsLegacyActivity
import com.veldevia.dbx.android.activities.internal.MockRouteResult
import com.veldevia.dbx.android.activities.internal.MockRouteService
import com.veldevia.dbx.android.activities.internal.editroute.EditRouteActivity
import com.veldevia.dbx.android.activities.internal.featurehub.FeatureHubFlagsActivity
import com.veldevia.dbx.android.activities.internal.featurehub.FlagType
import com.veldevia.dbx.android.activities.internal.searchaddress.SearchAddressActivity
import com.veldevia.dbx.android.activities.internal.stopradius.DrawStopRadiusSettingsActivity
import com.veldevia.dbx.android.activities.settings.SettingsActivity
import com.veldevia.dbx.android.fragments.ridecontrol.repository.StopRadiusPainter
import com.veldevia.dbx_lib.composeables.ListItem
import com.veldevia.dbx_lib.composeables.ListItemLocation
import com.veldevia.dbx_lib.composeables.ListItemType
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarState
import com.veldevia.dbx_lib.composeables.toNativeTextResource
import com.veldevia.dbx_lib.composeables.toNativeTextSimple
import com.veldevia.dbx_lib.features.crateOrder.CreateOrderActivity
import com.veldevia.dbx_lib.features.crateOrder.history.CreateOrderHistoryActivity
import com.veldevia.dbx_lib.features.feature_flags.LegacyFeatureFlagsActivity
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.PlaceDetails
import com.veldevia.dbx_lib.utils.DeviceUtils
import com.veldevia.dbx_lib.utils.NativeText
import com.veldevia.gettdesign.demoscreen.DesignLibraryDemoActivity
import com.veldevia.gettdesign.util.GettColorAsState
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppBarContentState
import unnamed.BaseStateViewModel
import unnamed.FeatureHubSettings
import unnamed.ListItemModel
import unnamed.LocationTrackerImpl
import unnamed.MockPrefs

/**
 * Depends on onCreate having filled state.content, because findToggle and every path that calls it
 * (applyMockToggles, applyPlaceDetails, applyMockRouteResult) look rows up in that list.
 */
internal class InternalSettingsActivityViewModel(
    private val application: Application,
    private val mockLocationUtils: MockPrefs,
    private val locationServiceTracker: LocationTrackerImpl,
    private val stopsRadiusPainter: StopRadiusPainter,
    private val featureHubRepository: FeatureHubSettings
) : BaseStateViewModel<AppBarContentState>(application) {

    /**
     * Carries mock location toggle changes from onMockLocationToggle to the subscriber registered
     * in onCreate.
     */
    private val mockLocationSubject = PublishSubject.create<Boolean>()
    /**
     * Carries mock route toggle changes; the subscriber decides whether to start or reset the
     * route service.
     */
    private val mockRouteSubject = PublishSubject.create<Boolean>()
    /**
     * Carries draw stop radius toggle changes straight into StopRadiusPainter.isEnabled.
     */
    private val stopRadiusSubject = PublishSubject.create<Boolean>()
    /**
     * Public so other code can push a chosen place; onCreate routes each emission to
     * applyPlaceDetails.
     */
    val placeDetailsSubject: PublishSubject<PlaceDetails> = PublishSubject.create<PlaceDetails>()
    /**
     * Public trigger; each Unit emitted re-reads the saved route and refreshes the mock route row
     * through applyMockRouteResult.
     */
    val refreshSubject: PublishSubject<Unit> = PublishSubject.create<Unit>()

    /**
     * The back action is wrapped in state so the app bar's back button finishes the activity
     * through closePage.
     */
    override fun createInitialState() = AppBarContentState(
        AppBarState(
            title = mutableStateOf(NativeText.Simple("Internal Settings")),
            bgColorState = mutableStateOf(GettColorAsState.BackgroundGroupedInverse),
            onBackAction = mutableStateOf<() -> Unit>({ closePage() })
        )
    )

    /**
     * Sets isChecked on the row before emitting, so the row reflects the tap even before the
     * subscriber runs applyMockToggles.
     */
    private val onMockLocationToggle: (ListItem.ToggleItem, Boolean) -> Unit =
        { item, checked ->
            item.isChecked = checked
            mockLocationSubject.onNext(checked)
        }

    private val onMockRouteToggle: (ListItem.ToggleItem, Boolean) -> Unit =
        { item, checked ->
            item.isChecked = checked
            mockRouteSubject.onNext(checked)
        }

    private val onStopRadiusToggle: (ListItem.ToggleItem, Boolean) -> Unit =
        { item, checked ->
            item.isChecked = checked
            stopRadiusSubject.onNext(checked)
        }

    /**
     * Deferred through enqueueAction because starting an activity needs the activity instance,
     * which the view model does not hold.
     */
    private fun openSettings() = state.enqueueAction { startSettings(it) }

    /**
     * Chooses the new or legacy settings screen from the FeatureHubSettings flag; both branches
     * pass the same request code 12.
     */
    private fun startSettings(activity: BaseViewModelActivity<*>) {
        if (featureHubRepository.isNewSettingsEnabled()) {
            SettingsActivity.start(activity, 12)
        } else {
            val intent = SettingsLegacyActivity.createIntent(activity)
            activity.startActivityForResult(intent, 12)
        }
    }

    /**
     * Opens the legacy feature flag screen with a plain startActivity, so no result is expected.
     */
    private fun openLegacyFeatureFlags() = state.enqueueAction { startLegacyFeatureFlags(it) }

    private fun startLegacyFeatureFlags(activity: BaseViewModelActivity<*>) {
        val intent = Intent(activity, LegacyFeatureFlagsActivity::class.java)
        activity.startActivity(intent)
    }

    private fun closePage() = state.finishActivity()

    /**
     * Enforces that at most one mock toggle shows on, with location taking priority. Example:
     * (mockRouteEnabled = true, mockLocationEnabled = true) turns location on and route off;
     * calling with both defaults turns both off. It only changes toggleCheckedState, not the
     * stored prefs.
     */
    fun applyMockToggles(mockRouteEnabled: Boolean = false, mockLocationEnabled: Boolean = false) {
        val mockLocationToggle = findToggle(ListItemType.MOCK_LOCATION)
        val mockRouteToggle = findToggle(ListItemType.MOCK_ROUTE)
        when {
            mockLocationEnabled -> {
                mockLocationToggle.toggleCheckedState.value = true
                mockRouteToggle.toggleCheckedState.value = false
            }

            mockRouteEnabled -> {
                mockRouteToggle.toggleCheckedState.value = true
                mockLocationToggle.toggleCheckedState.value = false
            }

            else -> {
                mockLocationToggle.toggleCheckedState.value = false
                mockRouteToggle.toggleCheckedState.value = false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Persists first so updateMockLocationFromDevice sees the new isMockEnabled value. Turning
        // location off calls applyMockToggles with both flags false, which also shows the route
        // toggle off.
        addDisposable(mockLocationSubject.subscribe { enabled ->
            mockLocationUtils.setMockEnabled(enabled)
            updateMockLocationFromDevice()
            applyMockToggles(mockLocationEnabled = enabled)
        })

        // Enabling with no saved route stores the flag and shows the toggle on but starts no
        // service. Disabling enqueues a reset and, through applyMockToggles, shows both mock
        // toggles off.
        addDisposable(mockRouteSubject.subscribe { enabled ->
            mockLocationUtils.setMockRouteEnabled(enabled)
            when (enabled) {
                true -> {
                    val route = mockLocationUtils.getLastRouteMock()
                    if (route != null) {
                        state.enqueueAction { startMockRouteService(it, route) }
                    }
                }

                false -> state.enqueueAction { resetMockRouteService(it) }
            }
            applyMockToggles(mockRouteEnabled = enabled)
        })

        // Only flips the painter flag; no prefs or other toggles are touched.
        addDisposable(stopRadiusSubject.subscribe { enabled ->
            stopsRadiusPainter.isEnabled = enabled
        })

        addDisposable(
            placeDetailsSubject.subscribe(::applyPlaceDetails)
        )

        addDisposable(
            refreshSubject.subscribe {
                applyMockRouteResult()
            }
        )

        // Builds the row list once. With no scheduler, Observable.just runs map and subscribe
        // synchronously, so content is filled before onCreate returns. A null server URL becomes
        // an empty subtitle.
        addDisposable(
            Observable.just(true)
                .map {
                    val url = DataManager.getInstance().getServerUrl() ?: ""
                    mutableListOf<ListItemModel>().apply {
                        addAll(buildAppConfigItems(url))
                        addAll(buildDevOptionsItems())
                    }
                }
                .subscribe { newState -> state.content.value = newState }
        )
    }

    /**
     * App version and environment rows; FIRST and LAST mark the two ends of this group.
     */
    private fun buildAppConfigItems(url: String): List<ListItemModel> = arrayListOf(
        ListItemModel.Header(
            title = mutableStateOf("App Configuration".toNativeTextSimple)
        ),
        ListItemModel.ListItem(
            ListItem.RegularItem(
                listItemType = ListItemType.APP_VERSION,
                title = mutableStateOf(R.string.internal_settings_app_version.toNativeTextResource),
                subtitle = mutableStateOf("Demo app v${DeviceUtils(application).installSource}".toNativeTextSimple),
                listItemLocation = ListItemLocation.FIRST
            )
        ),
        ListItemModel.ListItem(
            ListItem.RegularItem(
                listItemType = ListItemType.ENV,
                title = mutableStateOf(R.string.internal_settings_env.toNativeTextResource),
                subtitle = mutableStateOf(url.toNativeTextSimple),
                onClick = {},
                listItemLocation = ListItemLocation.LAST
            )
        )
    )

    /**
     * Toggle rows take their initial checked state from MockPrefs and the painter at build time.
     * Rows between the first and last are marked MIDDLE. Rows that pass an onClick navigate
     * through enqueueAction. The rest only show text, such as the Braze ID row.
     */
    private fun buildDevOptionsItems(): List<ListItemModel> = arrayListOf(
        ListItemModel.Header(
            title = mutableStateOf("Dev Options".toNativeTextSimple)
        ),
        ListItemModel.ListItem(
            ListItem.RegularItem(
                listItemType = ListItemType.SETTINGS,
                title = mutableStateOf(R.string.internal_settings_settings_title.toNativeTextResource),
                onClick = { openSettings() },
                listItemLocation = ListItemLocation.FIRST
            )
        ),
        ListItemModel.ListItem(
            ListItem.RegularItem(
                listItemType = ListItemType.DEBUG_LEGACY_SETTINGS,
                title = mutableStateOf(R.string.internal_settings_debug_legacy_settings.toNativeTextResource),
                onClick = { openLegacyFeatureFlags() },
                listItemLocation = ListItemLocation.MIDDLE
            )
        ),
        ListItemModel.ListItem(
            ListItem.RegularItem(
                listItemType = ListItemType.FEATURE_HUB,
                title = mutableStateOf(R.string.internal_settings_rollout_service.toNativeTextResource),
                onClick = { openRolloutService() },
                listItemLocation = ListItemLocation.MIDDLE,
            )
        ),
        ListItemModel.ListItem(
            ListItem.ToggleItem(
                listItemType = ListItemType.MOCK_LOCATION,
                title = mutableStateOf(R.string.internal_settings_mock_location.toNativeTextResource),
                subtitle = mutableStateOf(mockLocationUtils.getLastAddress().toNativeTextSimple),
                onClick = { openSearchAddress() },
                onToggleChange = onMockLocationToggle,
                toggleCheckedState = mutableStateOf(mockLocationUtils.isMockEnabled()),
                listItemLocation = ListItemLocation.MIDDLE,
            )
        ),
        ListItemModel.ListItem(
            ListItem.ToggleItem(
                listItemType = ListItemType.MOCK_ROUTE,
                title = mutableStateOf(R.string.internal_settings_mock_route.toNativeTextResource),
                subtitle = mutableStateOf(
                    mockLocationUtils.getLastRouteMock()?.describeRoute()
                        ?.toNativeTextSimple ?: NativeText.empty
                ),
                onClick = { openEditRoute() },
                onToggleChange = onMockRouteToggle,
                toggleCheckedState = mutableStateOf(mockLocationUtils.isMockRouteEnabled()),
                listItemLocation = ListItemLocation.MIDDLE,
            )
        ),
        ListItemModel.ListItem(
            ListItem.ToggleItem(
                listItemType = ListItemType.DRAW_STOP_RADIUS,
                title = mutableStateOf(R.string.internal_settings_draw_stop_radius.toNativeTextResource),
                onToggleChange = onStopRadiusToggle,
                toggleCheckedState = mutableStateOf(stopsRadiusPainter.isEnabled),
                onClick = { openDrawStopRadius() },
                subtitle = mutableStateOf("".toNativeTextSimple),
                listItemLocation = ListItemLocation.MIDDLE
            )
        ),
        ListItemModel.ListItem(
            ListItem.RegularItem(
                listItemType = ListItemType.DESIGN_LIBRARY,
                title = mutableStateOf(R.string.internal_settings_design_library.toNativeTextResource),
                onClick = { openDesignLibrary() },
                listItemLocation = ListItemLocation.MIDDLE
            )
        ),
        ListItemModel.ListItem(
            ListItem.RegularItem(
                listItemType = ListItemType.CREATE_ORDER,
                title = mutableStateOf(R.string.internal_settings_create_order.toNativeTextResource),
                onClick = { openCreateOrder() },
                listItemLocation = ListItemLocation.MIDDLE
            )
        ),
        ListItemModel.ListItem(
            ListItem.RegularItem(
                listItemType = ListItemType.CREATE_ORDER_HISTORY,
                title = mutableStateOf(R.string.internal_settings_create_order_history.toNativeTextResource),
                onClick = { openCreateOrderHistory() },
                listItemLocation = ListItemLocation.MIDDLE
            ),

            ),
        ListItemModel.ListItem(
            ListItem.RegularItem(
                listItemType = ListItemType.BRAZE_ID,
                title = mutableStateOf(R.string.internal_settings_braze_id.toNativeTextResource),
                subtitle = mutableStateOf(
                    Braze.getInstance(context)
                        .currentUser?.userId?.toNativeTextSimple ?: NativeText.empty
                ),
                listItemLocation = ListItemLocation.LAST
            )
        )
    )

    /**
     * Saves the place and enables mocking before updateMockLocationFromDevice, which needs both to
     * forward a location. It then shows the address as the row subtitle and shows location on and
     * route off.
     */
    private fun applyPlaceDetails(placeDetails: PlaceDetails) {
        mockLocationUtils.saveLastSearch(placeDetails)
        mockLocationUtils.setMockEnabled(true)
        updateMockLocationFromDevice()
        findToggle(ListItemType.MOCK_LOCATION).subtitle.value =
            placeDetails.formattedAddress.toNativeTextSimple
        applyMockToggles(mockLocationEnabled = true)
    }

    /**
     * Forwards the saved location to the tracker only when mocking is enabled and a location
     * exists; otherwise nothing is sent.
     */
    private fun updateMockLocationFromDevice() {
        val location = mockLocationUtils.getLastLocation()
        if (mockLocationUtils.isMockEnabled() && location != null) {
            locationServiceTracker.onLocationReceived(location)
        }
    }

    /**
     * Refreshes the route subtitle, empty when no route is saved. It then shows the route toggle
     * on and location off, whether or not a route exists.
     */
    private fun applyMockRouteResult() {
        val mock = mockLocationUtils.getLastRouteMock()
        findToggle(ListItemType.MOCK_ROUTE).subtitle.value =
            mock?.describeRoute()?.toNativeTextSimple ?: NativeText.empty
        applyMockToggles(mockRouteEnabled = true)
    }

    /**
     * Requires a row of that type to be present as a ToggleItem in content. If none matches,
     * firstOrNull yields null and the cast to the non-null type throws.
     */
    private fun findToggle(listItemType: ListItemType) =
        state.content.value.filterIsInstance<ListItemModel.ListItem>()
            .firstOrNull { it.listItem.listItemType == listItemType }?.listItem as ListItem.ToggleItem
    /**
     * Each open/start pair below follows the same pattern: open enqueues, start runs later with
     * the activity.
     */
    private fun openSearchAddress() = state.enqueueAction { startSearchAddress(it) }

    private fun startSearchAddress(activity: BaseViewModelActivity<*>) {
        SearchAddressActivity.start(activity)
    }

    private fun openDrawStopRadius() = state.enqueueAction { startDrawStopRadius(it) }

    private fun startDrawStopRadius(it: BaseViewModelActivity<*>) {
        DrawStopRadiusSettingsActivity.start(it)
    }

    private fun openEditRoute() = state.enqueueAction { startEditRoute(it) }

    private fun startEditRoute(activity: BaseViewModelActivity<*>) {
        EditRouteActivity.start(activity)
    }

    /**
     * Sends two commands to MockRouteService. NEW_POLYLINE carries the polyline and the duration
     * in seconds (e.g. 15 minutes gives 900). PLAY follows one second later. The delayed PLAY runs
     * in the activity's lifecycleScope, so it is cancelled if the activity is destroyed within
     * that second.
     */
    private fun startMockRouteService(activity: BaseViewModelActivity<*>, mock: MockRouteResult) {
        activity.startService(
            Intent(activity, MockRouteService::class.java).apply {
                putExtras(
                    bundleOf(
                        "SERVICE_PARAMS" to mock.polyline,
                        "DURATION" to TimeUnit.MINUTES.toSeconds(mock.durationInMinuets.toLong())
                    )
                )
                action = "NEW_POLYLINE"
            }
        )
        activity.lifecycleScope.launch {
            delay(1000L)
            activity.startService(
                Intent(activity, MockRouteService::class.java).apply {
                    action = "PLAY"
                }
            )
        }
    }

    /**
     * A RESET command with no extras; sent when the mock route toggle is turned off.
     */
    private fun resetMockRouteService(activity: BaseViewModelActivity<*>) {
        activity.startService(
            Intent(activity, MockRouteService::class.java).apply {
                action = "RESET"
            }
        )
    }

    private fun openRolloutService() = state.enqueueAction { startFeatureHubFlags(it) }

    /**
     * Opens the flag screen for FlagType.FeatureFlagType.
     */
    private fun startFeatureHubFlags(activity: BaseViewModelActivity<*>) {
        FeatureHubFlagsActivity.start(activity, FlagType.FeatureFlagType)
    }

    private fun openDesignLibrary() = state.enqueueAction { startDesignLibrary(it) }

    private fun startDesignLibrary(activity: BaseViewModelActivity<*>) {
        DesignLibraryDemoActivity.start(activity)
    }

    private fun openCreateOrder() = state.enqueueAction { startCreateOrder(it) }

    /**
     * Plain startActivity with no extras or result code, as with the order history screen below.
     */
    private fun startCreateOrder(activity: BaseViewModelActivity<*>) {
        activity.startActivity(Intent(activity, CreateOrderActivity::class.java))
    }

    private fun openCreateOrderHistory() = state.enqueueAction { startCreateOrderHistory(it) }

    private fun startCreateOrderHistory(activity: BaseViewModelActivity<*>) {
        activity.startActivity(Intent(activity, CreateOrderHistoryActivity::class.java))
    }
}
