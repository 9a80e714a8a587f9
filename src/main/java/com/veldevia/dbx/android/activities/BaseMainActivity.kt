/*
 * Runs the driver's main map screen as an abstract activity that subclasses complete through
 * handleBackPressed, onRideStatusChangedWithOrder and saveExtraState. onCreateActivity inflates
 * the layout, creates the MapStateMachine and wires the view-model observers. onStart checks date,
 * time and location settings before setupMapFragment requests the map, and the resulting
 * onMapReady configures it through initMap and pushes the current ride status. When the ride
 * service connects, broadcast receivers are registered; onStop, finish and onDestroy undo location
 * listening, receivers, presenters and the map in turn. The nullable mapStateMachine is shared by
 * many methods and is always reached through a null check, while numeric request codes link each
 * dialog built here to its button handlers.
 */
package com.veldevia.dbx.android.activities

import android.annotation.TargetApi
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Insets
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.futureorders.futureorderslist.FutureBookingOrderListRedesignActivity
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx.android.fragments.PassengerBottomDialog.PassengerBottomDialogFragment
import com.veldevia.dbx.android.fragments.ridecontrol.repository.StopRadiusPainter
import com.veldevia.dbx.android.map.MapStateMachine
import com.veldevia.dbx.android.map.TouchDelegateFrameLayout
import com.veldevia.dbx.android.notifications.OrderCancellationData
import com.veldevia.dbx.android.ui.custom_view.FeatureModeIndicatorsView
import com.veldevia.dbx.android.utils.AuthenticationUtils
import com.veldevia.dbx_lib.features.airpot_zone.AirportZoneActivity
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.features.cbp.view.activity.CBPActivity
import com.veldevia.dbx_lib.features.cbp.widget.CBPStackView
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.features.mode_controller.PlanRideSource
import com.veldevia.dbx_lib.features.multi_pickup.MultiPickupActivity
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.PlanRideGooglePlacesActivity
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.model.PlaceDetails
import com.veldevia.dbx_lib.model.ToolTip.ToolTipManager
import com.veldevia.dbx_lib.model.Trip
import com.veldevia.dbx_lib.services.RidesService
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.play.core.install.model.UpdateAvailability
import io.reactivex.rxjava3.core.Observable
import java.util.Date
import org.koin.android.ext.android.inject
import com.torvero.delivery.driverActions.DriverActionsWatcher
import unnamed.ActionsDataSource
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AnalyticsTracker
import unnamed.BaseRideActivity
import unnamed.CbpRepository
import unnamed.DownloadManagerHelper
import unnamed.DriverStateSharedPref
import unnamed.DriverStatus
import unnamed.DriverStatusHolder
import unnamed.FeatureHubRepository
import unnamed.FilteredReceiver
import unnamed.GoogleMapWrapper
import unnamed.GpsAccuracyChecker
import unnamed.HeatMapsViewData
import unnamed.IntentEnumReader
import unnamed.IntercomManager
import unnamed.LifecycleManager
import unnamed.LocationListenerRegistry
import unnamed.LocationRepository
import unnamed.MediaRepository2
import unnamed.Logger
import unnamed.MainPresenter
import unnamed.MainScreenCallbacks
import unnamed.MainView
import unnamed.MainViewModel
import unnamed.DriverMapViewModel
import unnamed.MapController
import unnamed.MapLoopController
import unnamed.MapDelegate
import unnamed.ModeControllerBottomSheet
import unnamed.ModeControllerPresenter
import unnamed.NotificationPermissionChecker
import unnamed.OfferFragment
import unnamed.PlanRideManager
import unnamed.PreferencesUtils
import unnamed.PrefsHelper
import unnamed.RideDetailsManager
import unnamed.RideStatus
import unnamed.RideMapController
import unnamed.RideStatusRepository
import unnamed.ServiceConnector
import unnamed.ServiceUtils
import unnamed.SoundEffect
import unnamed.StatusSwitchTracker
import unnamed.PickupInfo
import unnamed.ToastUtils
import unnamed.GoogleAppUpdateRepository

/**
 * Acts as its own listener for map clicks, marker clicks, map readiness, touch moves on the map
 * wrapper and view clicks, so each of these is wired by passing this rather than a separate
 * object.
 */
abstract class BaseMainActivity : BaseRideActivity(), MainView, GoogleMap.OnMapClickListener,
    GoogleMap.OnMarkerClickListener, OnMapReadyCallback, TouchDelegateFrameLayout.TouchMoveListener,
    View.OnClickListener, PassengerBottomDialogFragment.Listener, ModeControllerPresenter.View, MainScreenCallbacks {
    companion object {
        /**
         * ORDER_STATUS_KEY, RECREATED_KEY and FIRST_SESSION_AFTER_LOGIN_USED are written by
         * onSaveInstanceState and read back by restoreState; renaming one side alone silently
         * loses that field after recreation.
         */
        private const val ORDER_STATUS_KEY = "ORDER_STATUS_KEY"

        private const val RECREATED_KEY = "RECREATED_KEY"

        private const val FIRST_SESSION_AFTER_LOGIN_USED = "FIRST_SESSION_AFTER_LOGIN_USED"

        /**
         * NotificationManagerCompat.cancel only removes a notification posted under the same id,
         * so this value has to match the id the not-moving notification is shown with.
         */
        private const val NOT_MOVING_NOTIFICATION_ID = 115

        @JvmStatic
        fun createMainIntent(context: Context): Intent {
            // Targets the concrete MainActivity. With CLEAR_TOP and SINGLE_TOP, an instance
            // already in the task is brought forward, activities above it are finished, and the
            // intent arrives through onNewIntent instead of stacking a second main screen.
            return Intent(context, MainActivity::class.java).apply {
                addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP,
                )
            }
        }

        @JvmStatic
        fun createMainIntentNewTask(context: Context): Intent {
            return createMainIntent(context).apply {
                // NEW_TASK is required by the platform when the intent is started from a context
                // that is not an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

        /**
         * createIntent and newIntent return exactly what createMainIntent returns, and
         * createIntentWithFlags what createMainIntentNewTask returns, so changing the flags in
         * those two functions changes all five.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent = createMainIntent(context)

        fun newIntent(context: Context): Intent = createMainIntent(context)

        @JvmStatic
        fun createIntentWithFlags(context: Context): Intent = createMainIntentNewTask(context)
    }

    /**
     * Subclass back handling: return true when the press was consumed. onBackPressed asks this
     * only when the promotions widget is not open, and falls through to the platform behaviour
     * only when it returns false.
     */
    abstract fun handleBackPressed(): Boolean

    /**
     * Called at the end of onRideStatusChanged, after the map and both view models have taken the
     * new status, and only when getCurrentOrder returns an order.
     */
    abstract fun onRideStatusChangedWithOrder(
        order: Order,
        rideStatus: RideStatus,
    )

    /**
     * Called by onSaveInstanceState after the base keys are written and before the mode controller
     * saves, so a subclass reusing one of the companion keys would overwrite the base value.
     */
    abstract fun saveExtraState(outState: Bundle)

    /**
     * Hook run first in onRideStatusChanged. A one-argument call resolves to this function and not
     * to the overload with the extra Nothing? parameter, because Kotlin prefers a candidate that
     * needs no default value.
     */
    open fun onRideStatusUpdated(rideStatus: RideStatus) {}

    /**
     * Runs from onRideStatusChanged when no current order exists; it only logs.
     */
    fun onOrderNull() {
        Logger.log("onRideStatusChanged, order null")
    }

    /**
     * Fed by BatteryReceiver, which is registered only on tablets; level and plugged arrive as 0
     * when the broadcast lacks those extras.
     */
    open fun onBatteryStatusChanged(
        level: Int,
        plugged: Int,
    ) {
        Logger.logFormatted("onBatteryStatusChanged. level: {}, plugged: {}", level, plugged)
    }

    /**
     * Fed by ConnectivityReceiver, also registered only on tablets; isOnline is false when no
     * active network exists.
     */
    open fun onConnectionChanged(isOnline: Boolean) {
        Logger.log("onConnectionChanged")
    }

    /**
     * Each inject().value in these fields resolves its dependency from Koin as soon as the
     * activity object is constructed, before onCreate runs, so every binding must already be
     * registered by then.
     */
    protected val cbpRepository: CbpRepository = inject<CbpRepository>().value

    protected val rideDetailsManager: RideDetailsManager = inject<RideDetailsManager>().value

    protected val localizer: MediaRepository2 = inject<MediaRepository2>().value

    protected val lifecycleManager: LifecycleManager = inject<LifecycleManager>().value

    protected val mapLoopController: MapLoopController = inject<MapLoopController>().value

    protected val analyticsTracker: AnalyticsTracker = inject<AnalyticsTracker>().value

    protected val locationRepository: LocationRepository = inject<LocationRepository>().value

    protected val downloadManagerHelper: DownloadManagerHelper = inject<DownloadManagerHelper>().value

    protected val planRideManager: PlanRideManager = inject<PlanRideManager>().value

    protected val featureHubRepository: FeatureHubRepository = inject<FeatureHubRepository>().value

    internal val stopRadiusPainter: StopRadiusPainter = inject<StopRadiusPainter>().value

    val locationTracker: ILocationTracker = inject<ILocationTracker>().value

    protected val notificationManager: NotificationPermissionChecker = inject<NotificationPermissionChecker>().value

    protected val driverStatusRepository: DriverStateSharedPref = inject<DriverStateSharedPref>().value

    internal val rideStatusRepository: RideStatusRepository = inject<RideStatusRepository>().value

    protected val appUpdateRepository: GoogleAppUpdateRepository = inject<GoogleAppUpdateRepository>().value

    protected val serviceConnector: ServiceConnector = inject<ServiceConnector>().value

    protected val intercomSupport: IntercomManager = inject<IntercomManager>().value

    val gpsAccuracyChecker: GpsAccuracyChecker = inject<GpsAccuracyChecker>().value

    /** The alert played with the order taken and cancelled dialogs, and by the promotions widget. */
    protected val soundEffect: SoundEffect by lazy { SoundEffect(this, R.raw.warning_sound) }

    /**
     * Holds the last DriverStatus received in onDriverStatusResult; the handler for request code
     * 152 reads it back to report which status the switch error dialog was about.
     */
    protected val driverStatusHolder: DriverStatusHolder = inject<DriverStatusHolder>().value

    /**
     * Reports the status-switch error dialog twice: once when showDriverStatusSwitchError shows it
     * and once when its button, request code 152, closes it.
     */
    protected val statusSwitchTracker: StatusSwitchTracker = inject<StatusSwitchTracker>().value

    /** The name analytics gives this screen. */
    open val screenName: String = "main_screen"

    /** A notification dialog shown over the main screen, if any; dismissed on resume. */
    var notificationDialog: Dialog? = null

    /**
     * Resolved lazily from Koin on first access; onCreateActivity attaches this activity as its
     * view, and both finish and onDestroy detach it.
     */
    val mainPresenter: MainPresenter by createMainPresenter()

    /**
     * Koin view model bound to this activity; it receives the order, driver status and night mode
     * from this class and supplies the promotions, boost polygons, dialogs, stops and indicator
     * updates observed here.
     */
    val mainViewModel: MainViewModel by viewModel()

    /**
     * Built on first access, which happens no later than applyNightMode during onCreateActivity.
     */
    val driverMapViewModel: DriverMapViewModel by lazy {
        BaseMainActivityViewModelInitializer(this, null, null, null).invoke() as DriverMapViewModel
    }

    /**
     * Null whenever isModeControllerEnabled was false when initModeController ran, so every use
     * goes through a null check; it is not created later if the flags change.
     */
    var modeControllerPresenter: ModeControllerPresenter? = null
        protected set

    /**
     * Set by createMapStateMachine in onCreateActivity and cleared by releaseMap in onDestroy;
     * callers see null before and after that span and then skip their map work.
     */
    var mapStateMachine: MapStateMachine? = null
        protected set

    /**
     * Kept between onStart calls; setupMapFragment builds a new one only when this is null or the
     * fragment manager no longer holds a fragment under its tag.
     */
    private var mapFragment: SupportMapFragment? = null
    /**
     * The receiver fields are created on demand in registerReceivers and set back to null in
     * unregisterReceivers, so each stop is followed by fresh instances on the next service
     * connection.
     */
    private var locationReceiver: LocationUpdateReceiver? = null

    /**
     * Public and never created in this class; registerReceivers registers whatever it holds for
     * the ride notification action, and unregisterReceivers unregisters and clears it.
     */
    var broadcastReceiver: BroadcastReceiver? = null
    private var batteryReceiver: BatteryReceiver? = null
    private var connectivityReceiver: ConnectivityReceiver? = null
    private var silentDownloadReceiver: SilentDownloadReceiver? = null

    /**
     * Set by recreate just before the platform saves state; saved under RECREATED_KEY, it makes
     * restoreState restart the activity with a fresh main intent.
     */
    private var mWasRecreated = false
    /**
     * Holds the result of LocationListenerRegistry.register from onMapReady. A street-hail origin
     * is handled at once only while this is true, and onStop unregisters the listener only when it
     * is true, then resets it.
     */
    private var mIsLocationListening = false
    /**
     * Set through setPendingServiceRefresh and consumed once in onServiceConnected, which
     * refreshes the service and clears it.
     */
    private var mPendingServiceRefresh = false

    /**
     * Starts true and is read and written only through isFirstLaunch and setFirstLaunch.
     */
    private var mFirstLaunch = true
    /**
     * Saved and restored with the instance, so onStart's push-disabled check after a fresh login
     * runs once and stays used across recreation.
     */
    private var mFirstSessionAfterLoginUsed = false
    /**
     * Written only through setOrderStatus, read through getOrderStatus, and carried across
     * recreation under ORDER_STATUS_KEY.
     */
    private var mOrderStatus: Order.OrderStatus? = null

    /**
     * Night-mode bits captured by applyNightMode at creation; isNightModeChanged compares the
     * current configuration against this value.
     */
    private var mUiMode = 0

    /**
     * Found in initModeController and kept even when the mode controller is disabled, in which
     * case it is only set to GONE.
     */
    private var mFeatureModeIndicatorsView: FeatureModeIndicatorsView? = null

    /**
     * Captured in onCreateOptionsMenu; null until the menu has been created.
     */
    var optionsMenu: Menu? = null
        private set

    /**
     * Looked up in findViews, which subclasses may override, and made visible again by
     * showIdleState.
     */
    var mapIconsLayout: View? = null
        protected set

    /**
     * Looked up only when the mode controller is enabled; otherwise it stays null and
     * hideBottomSheets and showIconsIfEnabled leave it untouched.
     */
    private var iconContainer: LinearLayout? = null

    /**
     * Assigned by initPromotionsWidget during onCreateActivity; onBackPressed and
     * showActivePromotions read it without a check, so neither may run before that assignment.
     */
    lateinit var activePromotionsWidget: CBPStackView

    /**
     * Zero until the first window insets pass in setupEdgeToEdgeInsets. It holds the raw system
     * bar insets without the 48dp floor given to the spacers, and updateMapPadding starts from its
     * bottom value.
     */
    var mapInsets: Insets = Insets.of(0, 0, 0, 0)
        private set

    override fun isRideScreen(): Boolean {
        return false
    }

    override fun shouldShowRideWidget(): Boolean {
        return false
    }

    override fun onMapClick(p0: LatLng) {
        // no action
    }

    /**
     * Fills the order category into the localized cancelled-job title; used when a cancellation
     * notification carries no custom message.
     */
    fun buildCancelledTitle(orderCategory: String): String {
        return localizer.getFormattedText(
            MediaTexts.PostArrivedJobCancelledPopupTitle,
            orderCategory,
        )
    }

    fun setFirstLaunch(firstLaunch: Boolean) {
        mFirstLaunch = firstLaunch
    }

    fun setPendingServiceRefresh(pendingServiceRefresh: Boolean) {
        mPendingServiceRefresh = pendingServiceRefresh
    }

    /**
     * The result is stored first so the dialog closed under 152 can report it. Outside a ride,
     * Free leads to onDriverFree and any other status to handleDriverStatus; inside a ride nothing
     * changes here. Independently, a switch requested by the driver always shows the error dialog:
     * a Busy result outside a ride, for example, runs the update check and then shows the dialog.
     */
    override fun onDriverStatusResult(driverStatus: DriverStatus, requestedByDriver: Boolean) {
        driverStatusHolder.setLastResult(driverStatus)
        if (!driverStatus.isInRide()) {
            if (driverStatus.getStatus() == Driver.DriverStatus.Free) {
                onDriverFree()
            } else {
                handleDriverStatus()
            }
        }
        if (requestedByDriver) {
            showDriverStatusSwitchError(driverStatus)
        }
    }

    /**
     * Open so subclasses can supply the order another way; the base reads it from the current ride
     * status.
     */
    open fun getCurrentOrder(): Order? {
        return getCurrentRideStatus().getOrder()
    }

    fun setupMapFragment() {
        // Guidance and the drawn route are stopped before the map is requested again, so no route
        // from before this start stays on the map.
        mapStateMachine?.let { mapStateMachine ->
            Logger.log("stopping guidance")
            mapStateMachine.stopGuidance()
            mapStateMachine.clearRoute()
        }
        // A new SupportMapFragment is made when none is held or the fragment manager has lost the
        // tagged one, for instance when the field is null after recreation; otherwise the existing
        // fragment is reused.
        if (mapFragment == null ||
            supportFragmentManager.findFragmentByTag(
                SupportMapFragment::class.java.name,
            ) == null
        ) {
            mapFragment = SupportMapFragment.newInstance()
            addMapFragment(mapFragment!!, SupportMapFragment::class.java.name)
        }
        // onMapReady is called back once the GoogleMap is available; because onStart calls this
        // method, the map is configured again on each start that passes the settings checks.
        mapFragment!!.getMapAsync(this)
    }

    /**
     * Runs the base trip handling, tells the map whether a trip is now active, and removes any
     * offer fragment still shown.
     */
    override fun onTripUpdated(trip: Trip?) {
        super.onTripUpdated(trip)
        mapStateMachine?.setActiveTrip(isActiveTrip())
        removeFragment()
    }

    fun isFirstLaunch(): Boolean {
        return mFirstLaunch
    }

    private fun initHeatMaps() {
        Logger.log("setUpHeatMaps")
        // Heat map data and clear events are observed with this activity as lifecycle owner; both
        // handlers do nothing while mapStateMachine is null.
        mainPresenter.observeHeatMapsData(this) { onHeatMapsDataChanged(it) }
        mainPresenter.observeHeatMapsClear(this) { onHeatMapsClearChanged(it) }
    }

    override fun showModeControllerSheet() {
        // The sheet is not shown once the activity is stopped, because committing a fragment after
        // its state has been saved throws IllegalStateException.
        if (!isStopped) {
            ModeControllerBottomSheet().show(getActivityFragmentManager(), ModeControllerBottomSheet.TAG)
        }
    }

    // Returns true when a location settings dialog was shown.
    fun checkLocationSettings(): Boolean {
        // GPS off with the network provider on asks for high-accuracy mode; GPS off with no
        // network provider shows the no-GPS dialog; GPS on but high accuracy missing asks for high
        // accuracy as well. Only GPS on with high accuracy returns false. onStart stops its setup
        // when this returns true, while onPostResume ignores the result.
        return if (!isGpsEnabled) {
            if (locationRepository.isNetworkProviderEnabled()) {
                showHighAccuracyGpsDialog()
            } else {
                showNoGpsDialog()
            }
            true
        } else if (locationRepository.isHighAccuracyModeMissing()) {
            showHighAccuracyGpsDialog()
            true
        } else {
            false
        }
    }

    override fun onMapInteraction() {
        // no action
    }

    /** A drag on the touchable map wrapper counts as a map interaction. */
    override fun onTouchMove() {
        onMapInteraction()
    }

    private fun initBoostPromotions() {
        // Boost data flows from the rides of driverMapViewModel into mainViewModel, which emits
        // polygons for the map; a refresh clears them the same way. None of this is wired when
        // boost promotions are off at creation.
        if (mainViewModel.isBoostPromotionsEnabled()) {
            Logger.log("setupBoostPromotionsUpdates")
            // Polygons reach the map only if the state machine exists when the event arrives;
            // earlier events are not replayed here.
            mainViewModel.observeBoostPolygons(this) { polygons ->
                mapStateMachine?.let { machine ->
                    Logger.logFormatted("Boost promotions data updated event: polygons list size {}", polygons.size)
                    machine.setBoostPolygons(polygons)
                }
            }
            mainViewModel.observeBoostPolygonsCleared(this) { onBoostPromotionsCleared() }
            driverMapViewModel.observeRides(this) { mainViewModel.setBoostPolygons(it) }
            driverMapViewModel.observeRefresh(this) { mainViewModel.clearBoostPolygons() }
        }
    }

    fun handleIntentOrigin(intent: Intent?) {
        // Unknown or missing origins are ignored. This runs in onCreateActivity with the launch
        // intent and again in onNewIntent with the incoming intent rather than getIntent().
        intent?.getStringExtra("MAIN_EXTRA_ORIGIN")?.let {
            when (it) {
                "MAIN_EXTRA_VALUE_ORIGIN_RIDE_DETAIS_UPDATED" ->
                    rideDetailsManager.refresh()

                "MAIN_EXTRA_VALUE_ORIGIN_NEW_IAA_PUBNUB_MESSAGE" -> {
                    analyticsTracker.trackIaaMessageOpened()
                    AirportZoneActivity.start(this)
                }

                "MAIN_EXTRA_VALUE_ORIGIN_NEW_INTERCOM_MESSAGE" ->
                    intercomSupport.showMessenger()

                "MAIN_EXTRA_VALUE_ORIGIN_DRIVER_NOT_MOVING_WARNING_NOTIFICATION" -> {
                    // The notification is cancelled whether or not the warning is enabled, so
                    // opening it always clears it from the status bar.
                    if (featureHubRepository.isNotMovingWarningEnabled()) {
                        showNotMovingWarning()
                    }
                    cancelNotMovingNotification()
                }

                "MAIN_EXTRA_VALUE_ORIGIN_DRIVER_NOT_MOVING_UN_ASSIGNED_NOTIFICATION" -> {
                    showNotMovingUnassignment()
                }

                "MAIN_EXTRA_VALUE_ORIGIN_STREET_HAIL_ACCEPT_SUCCESS" -> {
                    // Until onMapReady has registered location listening, the street-hail intent
                    // is stored as the activity intent; onStart keeps this origin extra so
                    // handleIntentOnBusy can find and consume it later.
                    if (mIsLocationListening) {
                        handleStreetHailAccepted()
                    } else {
                        setIntent(intent)
                    }
                }
            }
        }
    }

    /**
     * Base behaviour: if the accepted street hail has not produced a current order, the screen
     * falls back to onDriverFree; with an order nothing happens here.
     */
    open fun handleStreetHailAccepted() {
        val order = getCurrentOrder()
        if (order == null) {
            onDriverFree()
        }
    }

    override fun registerBroadcastReceiver(broadcastReceiver: FilteredReceiver) {
        // Registered as not exported, so other apps cannot deliver broadcasts to it;
        // unregisterBroadcastReceiver is its counterpart.
        ContextCompat.registerReceiver(
            this,
            broadcastReceiver,
            broadcastReceiver.getIntentFilter(),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }

    fun showActivePromotions(promotions: List<ConditionalPromotion>) {
        // An empty list or an active trip hides the widget and shows nothing.
        if (promotions.isEmpty() || isActiveTrip()) {
            activePromotionsWidget.hide()
            return
        }

        // Collects the promotions flagged didChange. For [A changed, B unchanged], setPromotions
        // gets both with true, then A alone is animated and onPromotionsCelebrated follows its
        // animation; with no changes there is no animation and no celebration call.
        val changedPromotions = arrayListOf<ConditionalPromotion>()
        for (i in promotions.indices) {
            if (promotions[i].didChange) {
                changedPromotions.add(promotions[i])
            }
        }
        activePromotionsWidget.setPromotions(promotions, changedPromotions.isNotEmpty()) {
            if (changedPromotions.isNotEmpty()) {
                activePromotionsWidget.animateChanges(changedPromotions) {
                    mainViewModel.onPromotionsCelebrated()
                }
            }
        }
    }

    override fun onRequestTimeout() {
        // Timeout dialog under 145: its negative button hides the progress dialog, and its retry
        // button is not matched in onDialogPositiveClicked, so it goes to the base class handler.
        showDialog(
            DBXDialogItem.Builder()
                .title(getString(R.string.timeout_something_went_wrong))
                .message(getString(R.string.timeout_please_try_again))
                .positiveButton(getString(R.string.retry_action))
                .negativeButton(getString(R.string.timeout_cancel))
                .cancelable(true)
                .requestCode(145)
                .dialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build(),
        )
    }

    fun initCbpObservers() {
        // The three promotion observers are registered only when CBP is enabled at creation time.
        mainViewModel.takeIf { it.isCbpEnabled() }?.run {
            observeActivePromotions(this@BaseMainActivity, ::onActivePromotionsReceived)
            observeOpenPromotionDetails(this@BaseMainActivity, ::onPromotionDetailsRequested)
            observeOpenPromotionsScreen(this@BaseMainActivity, ::onPromotionsScreenRequested)
        }
    }

    override fun logOutDueToMockLocationDetected() {
        Logger.log("logOutDueToMockLocationDetected")
        logout(AuthenticationUtils.LogoutReason.MOCK_LOCATIONS_IN_RIDE)
    }

    private fun showPushDisabledPopup() {
        // Shown only when notifications are off. It cannot be dismissed by tapping outside, and
        // its close button, 153, records the click, marks the popup closed and opens future
        // bookings.
        if (!notificationManager.areNotificationsEnabled()) {
            showDialog(
                DBXDialogItem.Builder()
                    .title(localizer.getMedia("driver.pushes_disabled.popup.title"))
                    .message(localizer.getMedia("driver.pushes_disabled.popup.body"))
                    .positiveButton(localizer.getMedia("driver.pushes_disabled.popup.close_button"))
                    .cancelable(false)
                    .requestCode(153)
                    .dialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                    .build(),
            )
            analytics.trackEvent("dbx|push_notifications_disabled|popup_appears")
        }
    }

    override fun onDialogNeutralClicked(requestCode: Int?) {
        // A null request code is ignored entirely; 146, the cancellation dialog, is acknowledged
        // here just as on its positive button, and every other code goes to the base class.
        if (requestCode != null) {
            when (requestCode) {
                146 -> rideStatusRepository.acknowledgeCancellation()
                else -> super.onDialogNeutralClicked(requestCode)
            }
        }
    }

    override fun openMultiPickup(
        listOfStopRides: List<PickupInfo>,
        tripId: Int,
        startOfPickup: Date?,
        pickupDuration: Int,
        waitAfterPingInSeconds: Int,
        isEarlyDispatchAllowed: Boolean,
        isWaitAtDepot: Boolean,
        shouldAllowedStartDrive: Boolean,
    ) {
        // The multi-pickup screen gets the trip poller interval plus 2 seconds, so an interval of
        // 10 becomes 12.
        val intent = MultiPickupActivity.createStartIntent(
            this, listOfStopRides, tripId,
            startOfPickup, pickupDuration, waitAfterPingInSeconds,
            getSystemSettings().trip.tripPollerIntervalSeconds + 2, isWaitAtDepot,
            shouldAllowedStartDrive,
        )
        // CLEAR_TOP with SINGLE_TOP reuses a multi-pickup screen already in the task instead of
        // stacking another; its result under 22 has no branch in onActivityResult here and only
        // reaches the base class.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivityForResult(intent, 22)
    }

    /** A shuttle trip at its pickup (the trip's show_multi_pickup event): its pickup schedule opens the multi-pickup screen. */
    override fun showPickupSchedule(
        pickups: List<PickupInfo>, tripId: Int, defaultArrivingTime: Date?, inTripWaitTime: Int, waitingTime: Int,
        sameWaitTime: Boolean, isManualDispatch: Boolean, isScheduled: Boolean,
    ) = openMultiPickup(pickups, tripId, defaultArrivingTime, inTripWaitTime, waitingTime, sameWaitTime, isManualDispatch, isScheduled)

    override fun transitionToBusy() {
        // Adds only a log after the base transition.
        super.transitionToBusy()
        Logger.log("transitionToBusy (forced)")
    }

    fun handleOrderNotificationIntent(openIntent: Intent) {
        val orderNotificationType =
            openIntent.getStringExtra("Notication_type")
        // A handled type has its extra removed and the intent stored before the dialog shows, so
        // later reads of the activity intent do not show the same dialog again; any other type, or
        // none, does nothing.
        if (!TextUtils.isEmpty(orderNotificationType)) {
            when (orderNotificationType) {
                "ASSIGN_TO_OTHER_DRIVER" -> {
                    Logger.log("Handling order taken intent")
                    openIntent.removeExtra("Notication_type")
                    setIntent(openIntent)
                    showOrderTakenDialog()
                }

                "CANCELLED" -> {
                    Logger.log("Handling order cancelled intent")
                    openIntent.removeExtra("Notication_type")
                    setIntent(openIntent)
                    // A missing or differently typed extra gives null and no dialog at all. A
                    // custom message uses the cancellation dialog, 146; otherwise the title is
                    // built from the order category.
                    val orderCancellationData =
                        openIntent
                            .getSerializableExtra("com.veldevia.driverbox.order_cancellation_data")
                            as? OrderCancellationData
                    orderCancellationData?.let {
                        if (it.hasCustomMessage()) {
                            showCancellationDialog(it.cancellationMessage)
                        } else {
                            showOrderCancelledDialog(
                                buildCancelledTitle(it.orderCategory),
                                it.cancellationMessage,
                            )
                        }
                    }
                }
            }
        }
    }

    fun setupEdgeToEdgeInsets() {
        try {
            val contentView = findViewById<View>(android.R.id.content)
            // 48dp in pixels, the smallest bottom space used for the views below; at density 2.75
            // it is 132px.
            val defaultSpaceSizePx = (48 * resources.displayMetrics.density).toInt()
            ViewCompat.setOnApplyWindowInsetsListener(contentView) { _, insets ->
                // Spacers grow in height, other views get a bottom margin.
                fun applyBottomMargin(bottom: Int, viewId: Int, extraDp: Int = 0) {
                    val view = findViewById<View>(viewId) ?: return
                    val params = view.layoutParams as? RelativeLayout.LayoutParams ?: return
                    val extraPx = (extraDp * resources.displayMetrics.density).toInt()
                    if (viewId != R.id.nav_bar_spacer && viewId != R.id.invite_fragment_spacer) {
                        params.bottomMargin = bottom + extraPx
                    } else {
                        params.height = bottom + extraPx
                    }
                    view.layoutParams = params
                }

                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                // mapInsets keeps the unfloored system bar values; only the views adjusted below
                // get the 48dp floor.
                mapInsets = Insets.of(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    systemBars.bottom,
                )

                // With defaultSpaceSizePx at 132, a 63px navigation bar gives 132 and a 150px one
                // gives 150.
                val bottomInset = systemBars.bottom.coerceAtLeast(defaultSpaceSizePx)

                applyBottomMargin(bottomInset, R.id.nav_bar_spacer)
                applyBottomMargin(bottomInset, R.id.gps_label_placer)
                // The quick actions gain 11dp and the indicators 30dp on top of the inset, so at
                // density 2.75 with a 132px inset their margins become 162px and 214px.
                applyBottomMargin(bottomInset, R.id.layout_btn_quick_actions, 11)
                applyBottomMargin(bottomInset, R.id.featur_mode_indicators_view, 30)
                applyBottomMargin(bottomInset, R.id.invite_fragment_spacer)

                // The insets are returned unconsumed, so child views still receive them.
                insets
            }
        } catch (e: Exception) {
            // Any failure while looking up the content view or installing the listener is
            // recorded, and the screen continues without inset handling.
            Logger.recordException(e)
        }
    }

    fun handleIntentOnBusy() {
        // A null intent does nothing. A street-hail origin is removed before it is handled, so it
        // is acted on only once; any other origin, or none, runs handleDriverStatus instead.
        intent?.let {
            val type = it.getStringExtra("MAIN_EXTRA_ORIGIN")
            if (type != null) {
                if (type == "MAIN_EXTRA_VALUE_ORIGIN_STREET_HAIL_ACCEPT_SUCCESS") {
                    it.removeExtra("MAIN_EXTRA_ORIGIN")
                    handleStreetHailAccepted()
                } else {
                    handleDriverStatus()
                }
            } else {
                handleDriverStatus()
            }
        }
    }

    override fun startRideService() {
        Logger.log("startRideService")
        val service = RidesService.createIntent(this)
        // The service receives the main intent under NotificationIntent.
        service.putExtra(
            "NotificationIntent",
            createMainIntent(this),
        )
        ServiceUtils.startService(this, this, service!!)
    }

    /**
     * Base behaviour is only the in-app update check; subclasses extend it for their own status
     * handling.
     */
    open fun handleDriverStatus() {
        checkForUpdateFlow()
    }

    fun isNightModeChanged(): Boolean {
        // applyDayNight first brings the configuration in line with the current default night
        // mode, so the comparison with mUiMode from creation reflects a change made since.
        delegate.applyDayNight()
        return mUiMode != getNightModeFlags()
    }

    override fun updateFeatureModeIndicators() {
        // Each of the three modes is handled independently: enabled sets its indicator when the
        // presenter returns one, disabled hides it. The airport priority icon depends on the
        // configured level, and outside an active order its tooltip is queued and started.
        if (getSystemSettings().isAutoAcceptOfferForDriver) {
            setActionBarIcon(modeControllerPresenter?.getAutoAcceptIndicator(), FeatureModeIndicatorsView.FeatureMode.AUTO_ACCEPT)
        } else {
            mFeatureModeIndicatorsView?.hideIndicator(FeatureModeIndicatorsView.FeatureMode.AUTO_ACCEPT)
        }

        if (featureHubRepository.isPlanRideEnabled()) {
            setActionBarIcon(modeControllerPresenter?.getPlanRideIndicator(), FeatureModeIndicatorsView.FeatureMode.PLAN_RIDES)
        } else {
            mFeatureModeIndicatorsView?.hideIndicator(FeatureModeIndicatorsView.FeatureMode.PLAN_RIDES)
        }

        if (featureHubRepository.isAirportPriorityEnabled()) {
            modeControllerPresenter?.let {
                it.getAirportPriorityIndicator(featureHubRepository.getAirportPriorityConfig().getLevel())?.let { indicator ->
                    mFeatureModeIndicatorsView?.setIndicator(
                        FeatureModeIndicatorsView.FeatureMode.AIRPORT_PRIORITY,
                        indicator,
                    )
                }
            }

            getToolTipManager()?.run {
                if (!isInActiveOrder()) {
                    this.addToolTip(ToolTipManager.MODE_CONTROLLER_AIRPORT_PRIORITY_KEY)
                    this.startToolTips()
                }
            }
        } else {
            mFeatureModeIndicatorsView?.hideIndicator(FeatureModeIndicatorsView.FeatureMode.AIRPORT_PRIORITY)
        }
    }

    override fun onModeControllerClosed() {}

    fun removeFragment() {
        // Looks up the offer fragment by tag and removes it through commitTransaction; with no
        // such fragment nothing happens.
        val fragmentManager = getActivityFragmentManager()
        val fragment = fragmentManager.findFragmentByTag(OfferFragment.TAG)

        fragment?.let {
            val transaction = getActivityFragmentManager().beginTransaction().remove(it)
            commitTransaction(transaction)
        }
    }

    override fun onMockLocationDetected() {
        trackEvent("Fake GPS")
        // The dialog under 141 cannot be dismissed; its button opens developer settings, or
        // finishes the activity when nothing handles that screen.
        showDialog(
            DBXDialogItem.Builder()
                .message(getString(R.string.dialog_moc_loc_on))
                .positiveButton(getString(R.string.global_ok))
                .cancelable(false)
                .requestCode(141)
                .dialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build(),
        )
    }

    fun hideBottomSheets() {
        // INVISIBLE keeps the icons' space in the layout, so surrounding views do not move; the
        // mode controller sheet is dismissed only if it is currently in the fragment manager.
        iconContainer?.visibility = View.INVISIBLE
        mFeatureModeIndicatorsView?.visibility = View.INVISIBLE

        (supportFragmentManager.findFragmentByTag(ModeControllerBottomSheet.TAG) as? BottomSheetDialogFragment)
            ?.dismiss()
    }

    override fun lockUserInBusy() {
        Logger.log("lockUserInBusy")
    }

    override fun onNavigationClosed() {
        // Padding is recomputed first so the map returns from navigation with the current padding.
        updateMapPadding()
        mapStateMachine?.onReturnFromNavigation()
    }

    //region DBXDialogItem Listeners implementation

    override fun onDialogPositiveClicked(requestCode: Int?) {
        // Request codes pair with dialogs built in this class: 119 automatic date and time, 120 no
        // GPS, 150 high accuracy, 139 download complete, 140 download manager disabled, 141 mock
        // location, 143 turn off plan ride, 144 exit plan ride, 146 cancellation, 152 status
        // switch error and 153 push disabled. A null code does nothing, and any code not listed
        // goes to the base class.
        if (requestCode == null) {
            return
        }
        when (requestCode) {
            125 -> rideService.retryConnection()

            129 -> {
                rideService.resetState()
                rideService.reloadState()
            }

            146 -> rideStatusRepository.acknowledgeCancellation()

            // Both location dialogs send the driver to the location source settings.
            120, 150 -> startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))

            136 -> planRideManager.openPlanRide(this)

            137 -> rideService.reloadState()

            // Opens date settings for result 21, which has no branch in onActivityResult here.
            119 -> startActivityForResult(
                Intent(Settings.ACTION_DATE_SETTINGS),
                21,
            )

            121 -> resetToIdle()

            139 -> downloadManagerHelper.installDownloadedVersion(applicationContext)

            140 -> {
                // Tries the app details of the downloads provider first; if no activity handles
                // that, the general application list opens instead.
                try {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data =
                            Uri.parse("package:com.android.providers.downloads")
                    }
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS,
                        ),
                    )
                }
            }

            141 -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS)
                // resolveActivity is checked because a device may have no developer settings
                // screen; in that case the activity is finished.
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                } else {
                    finish()
                }
            }

            142 -> rideService.cancelRide(getCurrentTrip().id)

            143 -> {
                // Turning plan ride off shows loading; onModeChanged and onPlanRideDataRemoved
                // hide it again.
                modeControllerPresenter?.turnOffPlanRide()
                showLoading()
            }

            144 -> {
                // Same as 143, then reruns handleDriverStatus; declining this dialog instead calls
                // onDriverFree in onDialogNegativeClicked.
                modeControllerPresenter?.turnOffPlanRide()
                showLoading()
                handleDriverStatus()
            }

            152 -> {
                // The last result from onDriverStatusResult supplies the status name and the
                // in-ride flag for the close event.
                val lastResult = driverStatusHolder.getLastResult()
                statusSwitchTracker.trackSwitchErrorClosed(
                    lastResult.getStatus().getName(),
                    screenName,
                    driverStatusHolder.getLastResult().isInRide(),
                )
            }

            153 -> {
                // 153 and 154 both record the popup as closed and open future bookings; only 153
                // also tracks the close click.
                analytics.trackEvent("dbx|push_notifications_disabled|close_button_clicked")
                mainViewModel.onPushDisabledPopupClosed()
                openFutureBookings()
            }

            154 -> {
                mainViewModel.onPushDisabledPopupClosed()
                openFutureBookings()
            }

            else -> super.onDialogPositiveClicked(requestCode)
        }
    }

    //endregion

    private fun openFutureBookings() {
        // The redesigned list opens when its feature flag is on; otherwise the older future
        // booking screen opens.
        if (featureFlags.isFutureBookingRedesignEnabled()) {
            startActivity(FutureBookingOrderListRedesignActivity.createIntent(this))
            return
        }
        startActivity(FutureBookingActivity.createIntent(this))
    }

    private fun setupGoogleMap(googleMap: GoogleMap) {
        // initMap does its work only once the map state machine exists; the click listeners go on
        // the raw GoogleMap so this activity receives them.
        initMap(MapDelegate(googleMap))

        googleMap.setOnMapClickListener(this)
        googleMap.setOnMarkerClickListener(this)
    }

    override fun onDialogNegativeClicked(requestCode: Int?) {
        // A null code is ignored. 144 declines leaving plan ride and returns to the free state
        // with dialogs closed; 149, the stop-receiving-jobs dialog, turns plan ride off from its
        // negative button; 154 marks the push popup dismissed without opening bookings.
        if (requestCode != null) {
            when (requestCode) {
                144 -> {
                    onDriverFree()
                    hideDialog()
                    hideProgressDialog()
                }
                145 -> hideProgressDialog()
                148 -> {
                    trackEvent("dbx|busy_screen|stop_receiving_jobs_feature|pop_up|no_button_clicked")
                }
                149 -> {
                    modeControllerPresenter?.turnOffPlanRide()
                    showLoading()
                    trackEvent("dbx|busy_screen|stop_receiving_jobs_feature|pop_up|no_button_clicked")
                }
                154 -> {
                    mainViewModel.onPushDisabledPopupDismissed()
                }

                else -> super.onDialogNegativeClicked(requestCode)
            }
        }
    }

    override fun onCreateActivity(savedInstanceState: Bundle?) {
        super.onCreateActivity(savedInstanceState)

        // Night mode and theme are applied before setContentView, because a theme set after
        // inflation does not reach views already inflated.
        applyNightMode()
        setContentView(R.layout.activity_main)
        // Views are looked up before any of the init steps that read them.
        findViews()

        initHeatMaps()
        initBoostPromotions()

        // Saved fields are restored before the mode controller and observers start; restoreState
        // may finish this instance and start a new one, and the rest of this method still runs for
        // the finishing instance.
        if (savedInstanceState != null) restoreState(savedInstanceState)

        setToolbarVisible(false)
        // With the controller disabled, both this call and initModeController leave the indicators
        // view GONE.
        setModeControllerVisible(isModeControllerVisibleByDefault())
        initModeController()
        // Creates and starts the map state machine; the map itself is attached later through
        // setupMapFragment in onStart.
        initLocationHandler()
        initFeatureModeIndicators()
        initPromotionsWidget()
        initCbpObservers()
        initRideObservers()
        setupEdgeToEdgeInsets()
        // mapLoopController runs from here until onDestroy stops it.
        mapLoopController.start()
        mainPresenter.attachView(this)
        // A courier with delivery actions to do is sent to the driver actions screen on each resume.
        lifecycle.addObserver(DriverActionsWatcher(inject<ActionsDataSource>().value))

        // Must follow initModeController, which creates the presenter; a null bundle is passed on
        // as it is.
        modeControllerPresenter?.onRestoreInstanceState(savedInstanceState)
        // Seeds the view model with the driver status before any status change arrives.
        mainViewModel.setDriverStatus(getCurrentRideStatus().getDriverStatus())

        // Handles the origin of the launching intent; later intents arrive through onNewIntent.
        handleIntentOrigin(intent)

        Logger.logFormatted("onCreate exit mMapStateMachine is null {}", mapStateMachine == null)
    }

    open fun findViews() {
        // A subclass overriding this should call it, because mapIconsLayout and the base class's
        // noConnectionView are set only here.
        mapIconsLayout = findViewById(R.id.ll_rml_map_icons)
        noConnectionView = findViewById(R.id.layout_no_connection)
    }

    fun initMap(googleMapHandler: GoogleMapWrapper<*>) {
        Logger.log("initMap")
        // Skipped entirely when the state machine is null.
        mapStateMachine?.let { mapStateMachine ->
            val display = windowManager.defaultDisplay
            val displaySize = Point()
            display.getSize(displaySize)
            // Portrait bounds use the display height minus the map bottom padding, landscape the
            // full width; a 1080x2340 display with 300px padding gives 2040 in portrait.
            val boundSize = if (isPortraitMode) {
                displaySize.y - resources.getDimension(R.dimen.map_bottom_padding).toInt()
            } else {
                displaySize.x
            }
            Logger.logFormatted("init google map, display size: x {}, y {}", displaySize.x, displaySize.y)
            Logger.logFormatted("init google map, boundSize {}", boundSize)

            mapStateMachine.initMap(
                this,
                googleMapHandler,
                boundSize,
                ContextCompat.getColor(this, R.color.default_map_route_color),
                getNightModeFlags() == Configuration.UI_MODE_NIGHT_YES,
                getSystemSettings().isHeatMapsEnabled,
                mainViewModel.isBoostPromotionsEnabled(),
            )

            val systemSetting = DataManager.getInstance().systemSetting
            // The zoom-by-speed table comes from the cached system settings, which must already be
            // loaded.
            mapStateMachine.setZoomBySpeedTable(systemSetting!!.zoomBySpeeds)

            val touchableMap = findViewById<View>(R.id.mapTouchableWrapper) as? TouchDelegateFrameLayout
            // Drags on the touchable wrapper reach onTouchMove, which counts them as map
            // interaction.
            touchableMap?.setTouchMoveListener(this)

            // The offer panel height is set before the first padding update.
            mapStateMachine.setOfferPanelHeight(resources.getDimension(R.dimen.fod_offer_panel_height).toInt())

            updateMapPadding()

            val gpsDisruptionLabel = findViewById<TextView>(R.id.gps_disruption_label)
            // The driver marker depends on whether the GPS disruption label is visible when the
            // map initializes; a later change of the label does not alter it here.
            mapStateMachine.setMapOrientation(
                if (gpsDisruptionLabel != null && gpsDisruptionLabel.visibility == View.VISIBLE) {
                    R.drawable.gps_disruption_driver_marker_free
                } else {
                    R.drawable.location_map_marker
                },
            )
            // Readiness is signalled last, after every setting above has been applied.
            mapStateMachine.onMapInitialized()
        }
    }

    fun initLocationHandler() {
        Logger.log("using google handler")
        // The controller runs on the main looper, as does the state machine it is handed to.
        val handler = RideMapController(
            mainLooper,
            locationTracker,
            featureHubRepository,
            rideStatusRepository,
            stopRadiusPainter,
        )
        createMapStateMachine(handler)
    }

    /**
     * Returns true without reading device settings when verification is off. Otherwise both the
     * automatic time and automatic time zone settings must read 1, with an unset value counting as
     * 0; onStart shows the 119 dialog and stops when this is false.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun isAutoDateAndTimeEnabled(): Boolean {
        val systemSettings = DataManager.getInstance().systemSetting
        if (!systemSettings!!.isVerifyAutoDateAndTime) {
            return true
        }

        val alsoAutoTime =
            Settings.Global.getInt(
                contentResolver,
                Settings.Global.AUTO_TIME,
                0,
            ) == 1

        val alsoAutoTimeZone =
            Settings.Global.getInt(
                contentResolver,
                Settings.Global.AUTO_TIME_ZONE,
                0,
            ) == 1

        return alsoAutoTime && alsoAutoTimeZone
    }

    fun initModeController() {
        // Creating the presenter first leaves it null when no mode is enabled.
        modeControllerPresenter = createModeControllerPresenter()

        mFeatureModeIndicatorsView = findViewById(R.id.featur_mode_indicators_view)

        // With the controller enabled, the indicators view and icon container send clicks to
        // onClick and the presenter attaches this view; otherwise the indicators view is hidden.
        if (isModeControllerEnabled) {
            iconContainer = findViewById(R.id.ll_icon_container)

            mFeatureModeIndicatorsView?.setOnClickListener(this)
            iconContainer?.setOnClickListener(this)

            modeControllerPresenter?.attachView(this)
        } else {
            mFeatureModeIndicatorsView?.visibility = View.GONE
        }
    }

    fun applyNightMode() {
        // The flags captured here are the baseline isNightModeChanged compares against.
        mUiMode = getNightModeFlags()
        val currentNightMode = mUiMode == Configuration.UI_MODE_NIGHT_YES

        mainViewModel.setNightMode(currentNightMode)
        driverMapViewModel.setNightMode(currentNightMode)
        // Tracked with the current driver's id as on or off.
        analytics
            .trackNightMode(
                DataManager.getInstance().driver.id,
                if (currentNightMode) "on" else "off",
            )

        // The alternative theme must be set before setContentView, which onCreateActivity calls
        // right after this method.
        if (getSystemSettings().isOtDriver) {
            setTheme(R.style.AppThemeDayNight_OT)
        }

        // The presenter's night mode becomes the app-wide default; if it differs from the current
        // configuration, onPostResume notices through isNightModeChanged and restarts the screen.
        AppCompatDelegate.setDefaultNightMode(mainPresenter.getNightMode())
    }

    val isGpsEnabled: Boolean
        get() {
            // Checks only the GPS provider; the network provider is checked separately in
            // checkLocationSettings.
            val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

    val isModeControllerEnabled: Boolean
        get() =
            getSystemSettings().isAutoAcceptOfferForDriver ||
                featureHubRepository.isPlanRideEnabled() ||
                mainViewModel.isPriorityModeEnabled() ||
                featureHubRepository.isAirportPriorityEnabled()

    /**
     * Indicates whether the mode controller is visible by default.
     * It can be overridden in child Activities.
     */
    open fun isModeControllerVisibleByDefault(): Boolean {
        return false
    }

    /**
     * Shows or hides the mode controller icons; they show only when some mode is enabled.
     */
    fun setModeControllerVisible(visible: Boolean) {
        // Visible only when asked for and some mode is enabled; asking for visible with every mode
        // off still gives GONE.
        val visibility = if (visible && isModeControllerEnabled) View.VISIBLE else View.GONE
        findViewById<View>(R.id.ll_icon_container)?.visibility = visibility
        findViewById<View>(R.id.featur_mode_indicators_view)?.visibility = visibility
    }

    /** Takes the driver-not-moving notification (id 115) off the status bar. */
    fun cancelNotMovingNotification() {
        NotificationManagerCompat.from(this).cancel(NOT_MOVING_NOTIFICATION_ID)
    }

    fun initPromotionsWidget() {
        activePromotionsWidget =
            findViewById<CBPStackView>(R.id.activePromotionsWidget).apply {
                setOnOpenPromotionScreenClicked { mainViewModel.openPromotionScreen(it) }
                setOnOpenPromotionScreenClicked { mainViewModel.openPromotionScreen(it) }
                onPromoClickListener = { mainViewModel.onPromotionClicked(it) }
                onWidgetClickListener = { p, b -> mainViewModel.onWidgetClicked(p, b) }
                onBackgroundOverlayClickListener = { mainViewModel.onBackgroundOverlayClicked() }
                onPromoCelebrationListener = { mainViewModel.onPromotionCelebrated(it) }
                // Shares the activity's alert sound with the widget.
                this.soundEffect = this@BaseMainActivity.soundEffect
                setOpenRewardsButtonText(localizer.getText(MediaTexts.CBPOpenPromotionsScreen))
                setOpenRewardsButtonText(localizer.getText(MediaTexts.CBPOpenPromotionsScreen))
                missingEligibilityText = localizer.getMedia("driver.promotions.cbp.main_screen.missing_eligibility")
            }
    }

    fun setActionBarIcon(
        icon: FeatureModeIndicatorsView.IndicatorIcon?,
        featureType: FeatureModeIndicatorsView.FeatureMode,
    ) {
        // A null icon leaves whatever indicator is already shown in place rather than hiding it.
        icon?.let {
            mFeatureModeIndicatorsView?.setIndicator(featureType, it)
        }
    }

    fun initFeatureModeIndicators() {
        // With priority mode off, its indicator is hidden once at creation; with it on, each
        // emission replaces the indicator.
        if (mainViewModel.isPriorityModeEnabled()) {
            mainViewModel.observePriorityIndicator(this, ::onFeatureModeIndicatorsUpdated)
        } else {
            mFeatureModeIndicatorsView?.hideIndicator(FeatureModeIndicatorsView.FeatureMode.PRIORITY)
        }
    }

    override fun showExitPlanRideDialog() {
        // The 144 dialog: leaving turns plan ride off and reruns status handling, staying returns
        // to the free state.
        showDialog(
            DBXDialogItem.Builder()
                .title(getString(R.string.plan_ride_exit_plan_ride_title))
                .message(getString(R.string.plan_ride_exit_plan_ride_subtitle))
                .positiveButton(getString(R.string.plan_ride_exit_plan_ride_positive_action))
                .negativeButton(getString(R.string.plan_ride_exit_plan_ride_negative_action))
                .cancelable(false)
                .requestCode(144)
                .icon(R.drawable.ic_popup_alert)
                .dialogStyle(DBXDialogItem.DialogStyle.AlertDialog)
                .build(),
        )
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // The map is configured on every callback; location listening and the status push happen
        // only in the foreground, and the push stops early while the ride service is not yet
        // bound.
        setupGoogleMap(googleMap)
        if (!isInBackground()) {
            mIsLocationListening = LocationListenerRegistry.register(this, this)
            onRideStatusChanged(getCurrentRideStatus())
        }
    }

    open fun onDriverFree() {
        // do nothing by default
    }

    override fun onModeChanged() {
        // Clears the loading shown when a mode switch began and refreshes the indicators.
        hideProgressDialog()
        updateFeatureModeIndicators()
    }

    override fun updateFloatingWidget() {}

    fun observeFeatureModes(
        lifecycleOwner: LifecycleOwner,
        observer: (FeatureModeIndicatorsView.IndicatorIcon) -> Unit,
    ) {
        // Lets another lifecycle owner receive the same priority indicator updates.
        mainViewModel.observePriorityIndicator(lifecycleOwner, observer)
    }

    override fun showIdleState() {
        // Back to idle: the map state resets, map icons and enabled mode icons are shown, and both
        // presenter and view model are told.
        super.showIdleState()
        mapStateMachine?.resetAndEnterIdle()
        mapIconsLayout?.visibility = View.VISIBLE
        showIconsIfEnabled()
        mainPresenter.onIdle()
        mainViewModel.onIdleState()
    }

    override fun onMarkerClick(p0: Marker): Boolean {
        Logger.log("onMarkerClick")
        // Returning true consumes the click, so the map does not run its default marker behaviour
        // such as opening the info window.
        return true // skip std behavior, e.g. infowindow
    }

    fun handleDriverStatusBusyCheck() {
        // Reads the persisted driver status, not the live ride status: Busy goes through the busy
        // intent handling, anything else shows idle.
        if (driverStatusRepository.getDriverStatus() == Driver.DriverStatus.Busy) {
            handleIntentOnBusy()
        } else {
            showIdleState()
        }
    }

    override fun restoreDriverStatus(rideStatus: RideStatus?) {
        // Free or None with mock location detected runs the update check and shows the
        // mock-location dialog instead of idle. InOrder without an active order falls back to the
        // persisted status. A non-null status is applied at the end in every case; a null one uses
        // only the persisted status.
        super.restoreDriverStatus(rideStatus)

        if (rideStatus != null) {
            when (rideStatus.getDriverStatus()) {
                Driver.DriverStatus.Free, Driver.DriverStatus.None -> {
                    if (mainPresenter.isMockLocationDetected()) {
                        Logger.log("RestoreDriverStatus on service conected")
                        handleDriverStatus()
                        hideProgressDialog()
                        onMockLocationDetected()
                    } else {
                        showIdleState()
                    }
                }

                Driver.DriverStatus.Busy -> handleIntentOnBusy()

                Driver.DriverStatus.InOrder -> {
                    if (!isInActiveOrder()) {
                        handleDriverStatusBusyCheck()
                    }
                }

                else -> {
                    // do nothing
                }
            }
            applyRideStatus(rideStatus)
        } else {
            handleDriverStatusBusyCheck()
        }
    }

    open fun onMultipleStateChanged(isMultiple: Boolean) {
        // no action by default
    }

    private fun onFeatureModeIndicatorsUpdated(it: FeatureModeIndicatorsView.IndicatorIcon) {
        // Sets the priority indicator and, outside an active order, queues and starts its tooltip.
        val featureType = FeatureModeIndicatorsView.FeatureMode.PRIORITY
        mFeatureModeIndicatorsView?.setIndicator(featureType, it)

        getToolTipManager()?.run {
            if (!isInActiveOrder()) {
                this.addToolTip(ToolTipManager.FIHGT_ALERT_PRIORITY_ICON_KEY)
                this.startToolTips()
            }
        }
    }

    fun showIconsIfEnabled() {
        // Restores the mode icons hidden by hideBottomSheets, but only when some mode is enabled.
        if (isModeControllerEnabled) {
            iconContainer?.visibility = View.VISIBLE
            mFeatureModeIndicatorsView?.visibility = View.VISIBLE
        }
    }

    private fun onActivePromotionsReceived(it: List<ConditionalPromotion>) {
        Logger.log("CBPRepository:  CBP Active now promotions: $it")
        showActivePromotions(it)
    }

    private fun onPromotionDetailsRequested(it: ConditionalPromotion) {
        Logger.log("CBPRepository: CBP open promo details screen")
        startActivity(CBPActivity.newIntentWithPromotion(this, it))
    }

    private fun onPromotionsScreenRequested(it: Unit) {
        Logger.log("CBPRepository: CBP open promos screen")
        startActivity(CBPActivity.newIntent(this))
    }

    fun initRideObservers() {
        // Stops are drawn only for an order in Waiting or Driving; with no order they are cleared,
        // and other order statuses leave the waypoints already on the map.
        mainViewModel.run {
            observeOrderStops(this@BaseMainActivity) { stops ->
                val order = getCurrentOrder()
                if (order == null) {
                    mapStateMachine?.setWaypoints(emptyList())
                } else {
                    if (order.status == Order.OrderStatus.Waiting || order.status == Order.OrderStatus.Driving) {
                        mapStateMachine?.setWaypoints(stops)
                    }
                }
            }
            observeMultipleState(this@BaseMainActivity, ::onFlagChanged)
        }
    }

    private fun onFlagChanged(changed: Boolean) {
        // The subclass hook runs first, then the changes popup is shown for every emission, true
        // or false.
        onMultipleStateChanged(changed)
        showChangesInOrderPopup()
    }

    fun showChangesInOrderPopup() {
        showDialog(
            DBXDialogItem
                .Builder()
                .message(localizer.getMedia("driver.in_ride.changes_in_sp_order.popup"))
                .positiveButton(getString(R.string.global_ok))
                .cancelable(true)
                .dialogStyle(DBXDialogItem.DialogStyle.AlertDialog)
                .requestCode(1004)
                .build(),
        )
    }

    override fun onTripSelected(tripId: Int) {
        // do nothing by default
    }

    override fun showStopReceivingJobsDialog(title: String) {
        // The 149 dialog: its negative button turns plan ride off, while its positive button is
        // not matched here and goes to the base class.
        showDialog(
            DBXDialogItem.Builder()
                .title(title)
                .positiveButton(localizer.getText(MediaTexts.StopReceivingJobBusy2FreePlanRidePopupContinueBtn))
                .negativeButton(localizer.getText(MediaTexts.StopReceivingJobBusy2FreePlanRidePopupStopBtn))
                .cancelable(false)
                .requestCode(149)
                .icon(R.drawable.ic_plan_ride_large)
                .build(),
        )
    }

    fun createMapStateMachine(mapHandler: MapController) {
        // The machine is started before it is stored, so anything reading mapStateMachine sees a
        // running machine.
        val machine = MapStateMachine(mapHandler, mainLooper)
        machine.start()
        mapStateMachine = machine
    }

    private fun onDialogItemClicked(dbxDialogItem: DBXDialogItem) {
        showDialog(dbxDialogItem)
    }

    override fun onPlanRideUnavailable() {
        // Whole hours by integer division: 5400 seconds gives 1 and 3599 gives 0. Missing data or
        // less than an hour shows nothing; otherwise the plural text gets the hours as both count
        // and argument.
        val planRideData = PrefsHelper.getPlanRideData(applicationContext)
        val hours = if (planRideData != null) planRideData.timeWindowInSec / 3600 else 0
        if (hours > 0) {
            showDialog(
                DBXDialogItem.Builder()
                    .title(getString(R.string.plan_ride_unavailable))
                    .message(
                        resources.getQuantityString(
                            R.plurals.plan_ride_unavailable_subtitle,
                            hours,
                            hours,
                        ),
                    ).positiveButton(getString(R.string.global_ok))
                    .cancelable(true)
                    .dialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                    .build(),
            )
        }
    }

    open fun registerReceivers() {
        // Runs on each service connection. The ride notification and, on tablets, battery and
        // connectivity are context receivers that are not exported; location and silent download
        // go through LocalBroadcastManager, so they only receive in-process broadcasts and must be
        // unregistered there too.
        val receiverTokenIntentFilter =
            IntentFilter("com.veldevia.dbx.android.Ride.notification")
        ContextCompat.registerReceiver(
            this,
            broadcastReceiver,
            receiverTokenIntentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )

        if (locationReceiver == null) {
            locationReceiver = LocationUpdateReceiver()
        }
        locationReceiver?.let {
            LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(it, IntentFilter("com.veldevia.driverbox.update.location"))
        }

        if (silentDownloadReceiver == null) {
            silentDownloadReceiver = SilentDownloadReceiver()
        }

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                silentDownloadReceiver!!,
                IntentFilter("com.veldevia.driverbox.silent_download"),
            )

        if (isTablet) {
            if (batteryReceiver == null) {
                batteryReceiver = BatteryReceiver()
            }

            ContextCompat.registerReceiver(
                this,
                batteryReceiver,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )

            if (connectivityReceiver == null) {
                connectivityReceiver = ConnectivityReceiver()
            }

            ContextCompat.registerReceiver(
                this,
                connectivityReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
        }
    }

    /**
     * Same dialog without a title.
     */
    fun showCancellationDialog(cancellationMessage: String?) = showCancellationDialog(null, cancellationMessage)

    /** The cancellation dialog with [title] above the message; a null title shows none. */
    fun showCancellationDialog(title: String?, cancellationMessage: String?) {
        // The alert sound plays before the non-cancelable 146 dialog, whose button acknowledges
        // the cancellation in rideStatusRepository.
        soundEffect.play()
        showDialog(
            DBXDialogItem.Builder()
                .title(title)
                .message(cancellationMessage)
                .positiveButton(getString(R.string.global_ok))
                .cancelable(false)
                .headerType(7)
                .icon(R.drawable.ic_alerts_alert)
                .requestCode(146)
                .dialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build(),
        )
    }

    fun onHeatMapsDataChanged(rs: HeatMapsViewData) {
        // Events whose update flag is false are dropped; otherwise the text sizes and data go to
        // the map when it exists.
        rs
            .takeIf { it.update }
            ?.run {
                mapStateMachine?.takeIf { rs.update }?.run {
                    Logger.log("heatMapsViewData updated")
                    this.updateHeatMaps(rs.heatMapsTextSize, rs.prefixTextSize, rs.data)
                }
            }
    }

    fun onHeatMapsClearChanged(clear: Boolean?) {
        // The clear flag reaches the map only when the state machine exists.
        mapStateMachine?.run {
            Logger.logFormatted("HeatMaps Clear map: {}", clear)
            this.clearHeatMaps(clear!!)
        }
    }

    /**
     * Live boosts follow a free driver (the screen in front, its boost observers active); in an
     * order they stop and leave the map.
     */
    private fun setLiveBoostsStatus(status: Driver.DriverStatus?) {
        // A null status returns before the view model is touched; Busy and None only store the
        // status.
        driverMapViewModel.setDriverStatus(status ?: return)
        when (status) {
            Driver.DriverStatus.Free -> driverMapViewModel.startTracking()
            Driver.DriverStatus.InOrder -> driverMapViewModel.hideDetails()
            else -> Unit
        }
    }

    private fun onBoostPromotionsCleared() {
        // Clearing sets the map's boost polygons to null.
        mapStateMachine?.run {
            Logger.log("Received clear boost promotions event")
            this.setBoostPolygons(null)
        }
    }

    /**
     * The masked value is one of UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED.
     */
    fun getNightModeFlags(): Int = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

    fun restartActivity() {
        // The fade transition is set before finish, then the main intent with its clear-top flags
        // brings up a new instance.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        finish()
        startActivity(createMainIntent(this))
    }

    fun unregisterReceivers() {
        // Each receiver is unregistered from where it was registered and set to null, so a second
        // call does nothing and registerReceivers later builds new instances.
        broadcastReceiver?.let {
            unregisterReceiver(it)
            broadcastReceiver = null
        }

        connectivityReceiver?.let {
            unregisterReceiver(it)
            connectivityReceiver = null
        }

        locationReceiver?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
            locationReceiver = null
        }

        batteryReceiver?.let {
            unregisterReceiver(it)
            batteryReceiver = null
        }

        silentDownloadReceiver?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
            silentDownloadReceiver = null
        }
    }

    override fun recreate() {
        // The flag is set before the platform recreates the activity, so the onSaveInstanceState
        // that follows stores true.
        mWasRecreated = true
        super.recreate()
    }

    open fun onLocationEvent(eventType: ILocationTracker.EventType) {
        // Only location updates are handled; with no map machine or no last location the event is
        // dropped, otherwise the map and view model get the location together with the current
        // trip state.
        if (eventType == ILocationTracker.EventType.LocationUpdate) {
            mapStateMachine?.let {
                val updatedLocation = locationTracker.getLastLocation() ?: return
                it.sendNewLocation(updatedLocation)
                mainViewModel.onLocationUpdated(
                    updatedLocation,
                    getCurrentRideStatus().getTripState(),
                )
            }
        }
    }

    open fun onDownloadVersionComplete() {
        Logger.logFormatted(
            "onCompleteDownloadVersion, ride status == null? : {} isRideCompletedByDriver: {}",
            getCurrentRideStatus() == null,
            rideStatusRepository.isRideCompletedByDriver(),
        )

        // The update prompt is held back while an order is active; otherwise the non-cancelable
        // 139 dialog offers to install the downloaded version.
        if (getCurrentRideStatus() != null && isInActiveOrder()) {
            return
        }

        showDownloadCompleteDialog()
    }

    private fun showDownloadCompleteDialog() {
        showDialog(
            DBXDialogItem.Builder()
                .message(getString(R.string.download_complete_driver_approve))
                .positiveButton(getString(R.string.update_button))
                .cancelable(false)
                .requestCode(139)
                .dialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build(),
        )
    }

    open fun restoreState(savedInstanceState: Bundle) {
        mOrderStatus = savedInstanceState.getSerializable(ORDER_STATUS_KEY) as? Order.OrderStatus
        mFirstSessionAfterLoginUsed =
            savedInstanceState.getBoolean(FIRST_SESSION_AFTER_LOGIN_USED)

        // A saved recreate flag finishes this instance and starts a new one with a fresh main
        // intent.
        if (savedInstanceState.getBoolean(RECREATED_KEY)) {
            Logger.log("recreated activity due to night mode")
            restartActivity()
        }

        supportLoaderManager.destroyLoader(130)
    }

    override fun finish() {
        // Presenter and lifecycle manager are released before the platform finish.
        mainPresenter.detachView()
        lifecycleManager.release()

        super.finish()
    }

    fun refreshMainState() {
        // Skipped once the activity is destroyed.
        if (!isActivityDestroyed) {
            mainViewModel.refresh()
        }
    }

    private fun showDriverStatusSwitchError(driverStatus: DriverStatus) {
        val title: String
        val description: String

        // Inside a ride the texts follow the result: Free picks the cannot-switch-to-busy pair,
        // anything else the cannot-switch-to-free pair. Outside a ride canSwitchDriverStatus
        // decides: true picks the busy pair, false the free pair.
        if (driverStatus.isInRide()) {
            val positiveStatus = driverStatus.getStatus() == Driver.DriverStatus.Free
            title =
                localizer.getText(
                    if (positiveStatus) {
                        MediaTexts.DriverStatusInRideCanNotSwitchToBusyDialogTitle
                    } else {
                        MediaTexts.DriverStatusInRideCanNotSwitchToFreeDialogTitle
                    },
                )
            description =
                localizer.getText(
                    when (driverStatus.getStatus() == Driver.DriverStatus.Free) {
                        true -> MediaTexts.DriverStatusInRideCanNotSwitchToBusyDialogMessage
                        false -> MediaTexts.DriverStatusInRideCanNotSwitchToFreeDialogMessage
                    },
                )
        } else {
            title =
                localizer.getText(
                    if (canSwitchDriverStatus()) {
                        MediaTexts.DriverStatusCanNotSwitchToBusyDialogTitle
                    } else {
                        MediaTexts.DriverStatusCanNotSwitchToFreeDialogTitle
                    },
                )
            description =
                localizer.getText(
                    if (canSwitchDriverStatus()) {
                        MediaTexts.DriverStatusCanNotSwitchToBusyDialogMessage
                    } else {
                        MediaTexts.DriverStatusCanNotSwitchToFreeDialogMessage
                    },
                )
        }

        // Header type 5 inside a ride and 0 outside; code 152 lets the close click be tracked from
        // driverStatusHolder.
        showDialog(
            DBXDialogItem
                .Builder()
                .title(title)
                .message(description)
                .positiveButton(getString(R.string.global_ok))
                .cancelable(false)
                .dialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .headerType(if (driverStatus.isInRide()) 5 else 0)
                .requestCode(152)
                .build(),
        )
        statusSwitchTracker.trackSwitchErrorShown(driverStatus.getStatus().getName(), screenName, driverStatus.isInRide())
    }

    open fun canSwitchDriverStatus(): Boolean {
        // Open; the base value true selects the busy texts for an out-of-ride switch error.
        return true
    }

    // Starts the in-app update flow for available or already running developer-triggered updates.
    fun checkForUpdateFlow() {
        // The status stream is shared so both filters read one upstream subscription. An available
        // update starts the flow only if the non-mandatory prompt was not shown before, while an
        // update already in progress always continues. Each emission starts a flexible update
        // under 9876, which onActivityResult tracks, stores the suggestion date and records the
        // start.
        val availability = appUpdateRepository.createInstallStatusStream().share()
        val nonMandatoryUpdates = availability
            .filter { it == UpdateAvailability.UPDATE_AVAILABLE }
            .filter { !PreferencesUtils.isNonMandatoryUpdateShown(this) }
            .share()
        val updatesInProgress = availability
            .filter { it == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS }
            .share()
        Observable.merge(nonMandatoryUpdates, updatesInProgress)
            .doOnNext {
                Logger.log("start non mandatory update flow")
                appUpdateRepository.startFlexibleUpdate(this, 9876)
                PrefsHelper.setLastSuggestedUpdateDate(this)
                analyticsTracker.trackUpdateFlowStarted(appUpdateRepository.getAvailableVersionCode().toString())
            }.subscribe()
    }

    fun updateLocation(location: Location) {
        // The manual location replaces the tracked one; when centering on the driver is on,
        // clicking the center button moves the map to it.
        locationTracker.run {
            setManualLocation(location)
            if (gpsAccuracyChecker.getCenterOnMeState().value == true) findViewById<ImageView>(R.id.btn_center_on_me).performClick()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        Logger.logFormatted("onActivityResult request code {}, result code {}", requestCode, resultCode)

        // 12 with result 211 reapplies the night mode and restarts; the plan ride code hands a
        // picked place to onPlaceSelected; 160 hands one to onPlaceSelectedForGps; 9876 tracks the
        // update result with the version. Non-OK results, missing extras or other codes do nothing
        // further.
        when (requestCode) {
            12 -> if (resultCode == 211) {
                Logger.log("night mode settings changed - restarting MainActivity")
                AppCompatDelegate.setDefaultNightMode(mainPresenter.getNightMode())
                restartActivity()
            }

            PlanRideManager.PLAN_RIDE_REQUEST_CODE -> {
                if (resultCode == RESULT_OK && data != null) {
                    val bundle = data.extras
                    var foundPlace: PlaceDetails? = null
                    if (bundle != null) {
                        val extraPlace =
                            bundle.getSerializable(PlanRideGooglePlacesActivity.getPlaceDetailsKey())
                        if (extraPlace is PlaceDetails) {
                            foundPlace = extraPlace
                        }
                        foundPlace?.let { onPlaceSelected(it) }
                    }
                }
            }

            160 -> {
                if (resultCode == RESULT_OK && data != null) {
                    val bundle = data.extras
                    var foundPlace: PlaceDetails? = null
                    if (bundle != null) {
                        val extraPlace =
                            bundle.getSerializable(PlanRideGooglePlacesActivity.getMockLocationKey())
                        if (extraPlace is PlaceDetails) {
                            foundPlace = extraPlace
                        }
                        foundPlace?.let { onPlaceSelectedForGps(it) }
                    }
                }
            }

            9876 ->
                analyticsTracker.trackUpdateFlowResult(
                    appUpdateRepository.getAvailableVersionCode().toString(),
                    resultCode == RESULT_OK,
                )
        }
    }

    override fun onBackPressed() {
        Logger.log("onBackPressed")
        when {
            // An open promotions widget takes the press first and is closed; only when it is
            // closed does the subclass see the press.
            activePromotionsWidget.isOpened() ->
                activePromotionsWidget.close(true)

            !handleBackPressed() ->
                super.onBackPressed()
        }
    }

    override fun onClick(view: View) {
        // Only the indicators view is handled; other clicks do nothing here.
        when (view.id) {
            R.id.featur_mode_indicators_view ->
                modeControllerPresenter?.onIndicatorsClicked()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The drawer is told about configuration changes after the base class.
        onDrawerConfigurationChanged(newConfig)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        Logger.log("onCreateOptionsMenu enter")
        this.optionsMenu = menu
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Teardown order: the presenter detaches, the mode controller is destroyed, the map
        // machine quits and is dropped, the map loop stops and the update listener is removed,
        // then the base class runs.
        mainPresenter.detachView()

        if (modeControllerPresenter != null) {
            modeControllerPresenter?.destroy()
        }

        releaseMap()
        mapLoopController.stop()
        appUpdateRepository.unregisterListener()

        super.onDestroy()
    }

    open fun onPlaceSelected(item: PlaceDetails) {
        modeControllerPresenter?.onPlaceSelected(item)
    }

    fun onPlaceSelectedForGps(item: PlaceDetails) {
        // The place geometry is converted to an Android Location that must not be null; it is
        // tracked, confirmed with a toast and set as the manual location.
        val updatedLocation = item.geometry.location.toAndroidLocation()
        analyticsTracker.trackManualLocationSaved(updatedLocation!!)
        val message =
            getStringsProvider()
                .getMedia("driver.free_mode.gps_disruption.edit_location.address_saved_toast")
        ToastUtils.showCustomToast(
            findViewById(android.R.id.content),
            R.layout.custom_toast_clean,
            R.id.custom_toast_container,
            message,
            false,
            1,
        )
        updateLocation(updatedLocation)
    }

    override fun onNewIntent(intent: Intent) {
        // The new intent's origin is acted on before the base call; the stored activity intent
        // changes only in the street-hail branch.
        handleIntentOrigin(intent)
        super.onNewIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log("onOptionsItemSelected")
        when (item.itemId) {
            // The home button toggles the drawer and the event is consumed.
            android.R.id.home -> {
                toggleDrawer()
                mainPresenter.onHomeClicked()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        Logger.log("onPostCreate")
        // Syncs the drawer toggle after the base post-create.
        syncDrawerState()
    }

    override fun onPostResume() {
        super.onPostResume()

        Logger.log("onPostResume")
        // A night mode change restarts the screen, posted 1ms later so it runs after this resume
        // callback returns.
        if (isNightModeChanged()) {
            Logger.log("NightModeChanged restarting")
            Handler().postDelayed({ restartActivity() }, 1L)
        }

        val defaultPushDialog = notificationDialog
        defaultPushDialog?.run {
            // A notification dialog still showing on resume is dismissed and the screen moves to
            // busy.
            if (defaultPushDialog.isShowing()) {
                defaultPushDialog.dismiss()
                transitionToBusy()
            }
        }

        // Rechecks location settings on every resume, showing a dialog when needed.
        checkLocationSettings()
    }

    override fun onResume() {
        super.onResume()
        // The mode controller, the unread message count and live boost tracking are refreshed on
        // each resume.
        modeControllerPresenter?.onResume()
        intercomSupport.updateUnreadCount()
        setLiveBoostsStatus(getCurrentRideStatus().getDriverStatus())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Base keys first, then subclass state, then the mode controller, then the platform.
        outState.putSerializable(ORDER_STATUS_KEY, mOrderStatus)
        outState.putBoolean(RECREATED_KEY, mWasRecreated)
        outState.putBoolean(
            FIRST_SESSION_AFTER_LOGIN_USED,
            mFirstSessionAfterLoginUsed,
        )
        saveExtraState(outState)
        modeControllerPresenter?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onServiceConnected(
        name: ComponentName,
        service: IBinder,
    ) {
        Logger.logTagged("AppEvent", "onServiceConnected, name={}, service={}", name, service)
        // A connection arriving after destruction is ignored before any base handling runs.
        if (isDestroyed) {
            Logger.log("onServiceConnected, activity already destroyed")
            return
        }

        // Base handling runs before the receivers and the rideService calls below.
        super.onServiceConnected(name, service)

        registerReceivers()

        // Dialogs emitted by the view model are shown as they arrive.
        mainViewModel.observeDialogs(this, ::onDialogItemClicked)

        if (!downloadManagerHelper.isDownloadManagerEnabled(applicationContext)) {
            showDialog(
                DBXDialogItem.Builder()
                    .message(getString(R.string.enable_download_manager_text))
                    .positiveButton(getString(R.string.global_ok))
                    .cancelable(false)
                    .requestCode(140)
                    .dialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                    .build(),
            )
        }

        // A stored download reference of 0 is treated as no pending download; any other value is
        // checked.
        if (PrefsHelper.getDownloadReference(applicationContext) != 0L) {
            downloadManagerHelper.checkPendingDownload(applicationContext)
        }

        // A refresh requested earlier through setPendingServiceRefresh runs once here.
        if (mPendingServiceRefresh) {
            rideService.refreshService()
            mPendingServiceRefresh = false
        }
        rideService.setActiveTrip(isActiveTrip())
    }

    override fun onStart() {
        super.onStart()
        // Nothing below runs until the app is initialized.
        if (!isAppInitialized()) {
            return
        }
        supportActionBar!!.setBackgroundDrawable(
            ColorDrawable(ContextCompat.getColor(this, R.color.action_bar_color)),
        )

        val isFreshLogin: Boolean =
            intent?.let {
                // Only the login origin marks a fresh login, and removing the extra means a later
                // start with the same intent no longer counts as one.
                val origin = it.getStringExtra("MAIN_EXTRA_ORIGIN")
                val freshLogin =
                    "MAIN_EXTRA_VALUE_ORIGIN_LOGIN" == origin
                // A street-hail origin is kept for handleIntentOnBusy to read.
                if (origin != "MAIN_EXTRA_VALUE_ORIGIN_STREET_HAIL_ACCEPT_SUCCESS") {
                    it.removeExtra("MAIN_EXTRA_ORIGIN")
                }
                freshLogin
            } ?: false

        val rideStatus = getCurrentRideStatus()

        // The push-disabled popup is considered only on the first start after a fresh login, and
        // only for a free driver.
        if (isFreshLogin) {
            if (!mFirstSessionAfterLoginUsed) {
                mFirstSessionAfterLoginUsed = true
                if (rideStatus.getDriverStatus() == Driver.DriverStatus.Free) {
                    showPushDisabledPopup()
                }
            }
        }

        // Without automatic date and time the 119 dialog shows and the rest of start is skipped,
        // map setup included.
        if (!isAutoDateAndTimeEnabled()) {
            showDialog(
                DBXDialogItem.Builder()
                    .title(getString(R.string.dialog_no_auto_date_title))
                    .message(getString(R.string.dialog_no_auto_date_message))
                    .positiveButton(getString(R.string.global_ok))
                    .cancelable(false)
                    .requestCode(119)
                    .dialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                    .build(),
            )
            return
        }

        // A location settings dialog likewise stops setup here; the map is set up on a later
        // start.
        if (checkLocationSettings()) {
            return
        }

        setupMapFragment()

        applyRideStatus(rideStatus)

        // Indicators are refreshed only when some mode is enabled.
        if (isModeControllerEnabled) {
            updateFeatureModeIndicators()
        }

        mainPresenter.onStart()
        modeControllerPresenter?.setSource(PlanRideSource.MAIN_SCREEN)
    }

    override fun onStop() {
        // Receivers and location listening end here, matching their registration in
        // onServiceConnected and onMapReady.
        super.onStop()
        mainPresenter.onStop()
        unregisterReceivers()
        if (mIsLocationListening) {
            mIsLocationListening = false
            LocationListenerRegistry.unregister(this, this)
        }
    }

    override fun unregisterBroadcastReceiver(broadcastReceiver: FilteredReceiver) {
        unregisterReceiver(broadcastReceiver)
    }

    private fun resetToIdle() {
        // Request code 121 target: the screen shows idle and the ride is reset.
        showIdleState()
        rideService?.resetRide()
    }

    fun showOrderTakenDialog() {
        // Plays the alert before the cancelable order-taken dialog.
        soundEffect.play()
        showDialog(
            DBXDialogItem.Builder()
                .message(getString(R.string.customer_care_cancel_order))
                .positiveButton(getString(R.string.global_ok))
                .cancelable(true)
                .headerType(7)
                .dialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build(),
        )
    }

    fun showOrderCancelledDialog(
        title: String,
        details: String?,
    ) {
        soundEffect.play()
        showDialog(
            DBXDialogItem.Builder()
                .title(title)
                .message(details)
                .positiveButton(getString(R.string.global_ok))
                .cancelable(true)
                .headerType(7)
                .dialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build(),
        )
    }

    fun showNoGpsDialog() {
        // The 120 dialog cannot be dismissed; its button opens the location source settings.
        showDialog(
            DBXDialogItem.Builder()
                .title(getString(R.string.dialog_no_gps_title))
                .message(getString(R.string.dialog_no_gps_message))
                .positiveButton(getString(R.string.global_ok))
                .cancelable(false)
                .requestCode(120)
                .dialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build(),
        )
    }

    private fun createMainPresenter(): Lazy<MainPresenter> {
        // Koin's lazy injection, so the presenter is resolved at its first use.
        return inject()
    }

    private fun createModeControllerPresenter(): ModeControllerPresenter? {
        // Returns null when no mode is enabled; otherwise resolves the presenter with the main
        // screen as plan ride source.
        return if (isModeControllerEnabled) {
            inject<ModeControllerPresenter>()
                .value
                .also {
                    it.setSource(PlanRideSource.MAIN_SCREEN)
                }
        } else {
            null
        }
    }

    open fun onRideStatusUpdated(rideStatus: RideStatus, unused: Nothing? = null) {}

    val currentDriver: Driver
        get() = DataManager.getInstance().driver

    fun trackDriverStatus(isDriverFree: Boolean, isForced: Boolean) {
        // The driver config source is added to the switch event.
        analytics.logDriverStatusSwitch(isDriverFree, isForced, featureHubRepository.getDriverConfig().getSource())
    }

    override fun openPlanRidePlaceSearch() {
        // The picked place returns through the plan ride branch of onActivityResult.
        startActivityForResult(
            PlanRideGooglePlacesActivity.createIntent(this, PlanRideGooglePlacesActivity.getPlaceDetailsKey()),
            PlanRideManager.PLAN_RIDE_REQUEST_CODE,
        )
    }

    private fun showHighAccuracyGpsDialog() {
        // Non-cancelable 150 dialog, whose button opens the location source settings.
        val title = localizer.getText(MediaTexts.HighAccuracyGpsPopupHeader)
        val body = localizer.getText(MediaTexts.HighAccuracyGpsHeaderPopupBody)
        val button = localizer.getText(MediaTexts.HighAccuracyGpsHeaderPopupButton)
        showDialog(
            DBXDialogItem
                .Builder()
                .title(title)
                .message(body)
                .positiveButton(button)
                .cancelable(false)
                .requestCode(150)
                .dialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build(),
        )
    }

    private fun releaseMap() {
        // The machine is quit and dropped so later callbacks find null.
        mapStateMachine?.let {
            it.quit()
            mapStateMachine = null
            Logger.log("onDestroy mMapStateMachine = null")
        }
    }

    fun setOrderStatus(status: Order.OrderStatus?) {
        mOrderStatus = status
    }

    override fun onRecenterMap() {
        mapStateMachine?.onMyLocationRequested()
    }

    fun getOrderStatus(): Order.OrderStatus? = mOrderStatus

    override fun isInActiveOrder(): Boolean {
        // True only for InOrder with an order that is active or Pending; InOrder with no order, or
        // a Free driver with a Pending order, gives false.
        return getCurrentRideStatus().getDriverStatus() == Driver.DriverStatus.InOrder &&
            getCurrentRideStatus().getOrder() != null &&
            (
                Order.OrderStatus.isOrderActive(getCurrentRideStatus().getOrder().status) ||
                    Order.OrderStatus.Pending == getCurrentRideStatus().getOrder().status
                )
    }

    private fun addMapFragment(
        fragment: Fragment,
        className: String,
    ) {
        val transaction = supportFragmentManager.beginTransaction()
        // replace drops whatever is in the map container; the tag lets setupMapFragment find the
        // fragment again.
        transaction.replace(R.id.map_container, fragment, className)
        transaction.commit()
    }

    override fun showLoading() {
        // A busy driver sees no loading dialog.
        if (getCurrentRideStatus() == null || getCurrentRideStatus().getDriverStatus() != Driver.DriverStatus.Busy) {
            showProgressDialog(getString(R.string.loading), 0, false)
        }
    }

    fun updateMapPadding() {
        // Outside orders and trips the map padding equals the bottom inset; inside, the map bottom
        // padding is added, so 132px plus 300px gives 432px.
        val defaultPadding = mapInsets.bottom
        mapStateMachine?.let {
            it.setBottomPadding(
                if (isActiveTrip() || isInActiveOrder()) {
                    defaultPadding + resources.getDimension(R.dimen.map_bottom_padding).toInt()
                } else {
                    defaultPadding
                },
            )
        }
    }

    final override fun onRideStatusChanged(rideStatus: RideStatus) {
        // Nothing happens until the ride service is bound, after destruction, or during an active
        // trip.
        if (rideService == null || isActivityDestroyed || isActiveTrip()) {
            Logger.warn(
                "onRideStatusChanged,service is not connected yet || mIsActivityDestroyed || isActiviyTrip = {}, {}, {}",
                rideService == null,
                isActivityDestroyed,
                isActiveTrip(),
            )
            return
        }
        onRideStatusUpdated(rideStatus)
        // The map learns whether an order is active and that no trip is; the view models then get
        // order and driver status, live boosts follow the status, and the subclass hook or
        // onOrderNull runs last.
        mapStateMachine?.let { machine ->
            machine.setInOrder(isInActiveOrder())
            machine.setActiveTrip(false)
        }
        mainViewModel.run {
            this.setOrder(rideStatus.getOrder())
            this.setDriverStatus(rideStatus.getDriverStatus())
        }
        setLiveBoostsStatus(rideStatus.getDriverStatus())
        getCurrentOrder()?.let {
            onRideStatusChangedWithOrder(it, rideStatus)
        } ?: onOrderNull()
    }

    override fun handleOpenIntent(openIntent: Intent) {
        // The notification type is handled before the base class sees the intent.
        handleOrderNotificationIntent(openIntent)
        super.handleOpenIntent(openIntent)
    }

    override fun showTurnOffPlanRideDialog() {
        // 143 dialog: its positive button turns plan ride off and shows loading.
        showDialog(
            DBXDialogItem.Builder()
                .title(getString(R.string.plan_ride_turn_off_title))
                .message(modeControllerPresenter?.getTurnOffMessage())
                .positiveButton(getString(R.string.plan_ride_turn_off_positive_action))
                .negativeButton(getString(R.string.plan_ride_turn_off_negative_action))
                .cancelable(true)
                .requestCode(143)
                .dialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build(),
        )
    }

    override fun onPlanRideDataRemoved() {
        Logger.log("onPlanRideDataRemoved")
        hideProgressDialog()
        updateFeatureModeIndicators()
    }

    override fun onUnknownError() {
        val rideStatus = getCurrentRideStatus()
        // A busy driver sees no error; otherwise loading is hidden before the error shows.
        if (rideStatus == null || rideStatus.getDriverStatus() != Driver.DriverStatus.Busy) {
            hideProgressDialog()
            showDialog(
                DBXDialogItem.Builder()
                    .message(getString(R.string.unknown_error))
                    .positiveButton(getString(R.string.global_ok))
                    .cancelable(true)
                    .dialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                    .build(),
            )
        }
    }

    override fun onPassengerInfoClosed() {}

    override fun onDriverStatusChanged(newStatus: Driver.DriverStatus?) {
        super.onDriverStatusChanged(newStatus)
        // Busy goes through the busy intent handling and Free to idle; other statuses only reach
        // the base class.
        if (newStatus == Driver.DriverStatus.Busy) {
            handleIntentOnBusy()
        } else if (newStatus == Driver.DriverStatus.Free) {
            showIdleState()
        }
    }

    private inner class LocationUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent,
        ) {
            // The broadcast must carry an event type, which is read back as the enum.
            val type = IntentEnumReader
                .forType(ILocationTracker.EventType::class.java)
                .read(intent)
            onLocationEvent(type!!)
        }
    }

    private inner class SilentDownloadReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent,
        ) {
            // Only in-process silent download broadcasts arrive here.
            onDownloadVersionComplete()
        }
    }

    private inner class BatteryReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent,
        ) {
            // level and plugged are the battery broadcast extras, 0 when absent.
            val level = intent.getIntExtra("level", 0)
            val plugged = intent.getIntExtra("plugged", 0)
            onBatteryStatusChanged(level, plugged)
        }
    }

    private inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent,
        ) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return
            val activeNetwork = connectivityManager.activeNetworkInfo
            this@BaseMainActivity.onConnectionChanged(activeNetwork?.isConnected ?: false)
        }
    }
}
