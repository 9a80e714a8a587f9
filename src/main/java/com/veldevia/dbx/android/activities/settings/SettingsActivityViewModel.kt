/*
 * Drives the settings screen by turning user actions into model updates, analytics events, dialogs
 * and activity launches. Callback bundles are handed to the screen builder, and each callback
 * pushes a value into its own Rx subject. Subscriptions made in onCreate consume those values,
 * reading and changing the inherited state object and leaving list building and item updates to
 * settingsScreenUtil. A plan-ride listener and the activityResults stream feed outside results
 * back into the same subjects. A BehaviorSubject tracks the visible sub-screen, and the top bar
 * title and back-press handling both follow it.
 */
package com.veldevia.dbx.android.activities.settings

import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.activities.BaseViewModelActivity
import com.veldevia.dbx.android.activities.DeleteAccountWebViewActivity
import com.veldevia.dbx.android.activities.legalcategories.LegalCategoriesActivity
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import unnamed.ListItemModel
import com.veldevia.dbx_lib.composeables.ListItem.CheckmarkItem
import com.veldevia.dbx_lib.composeables.ListItem.ToggleItem
import com.veldevia.dbx_lib.composeables.ListItemType
import com.veldevia.dbx_lib.composeables.type
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.features.mode_controller.PlanRideSource
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.PlanRideGooglePlacesActivity
import com.veldevia.dbx_lib.features.volumeControl.VolumeControlActivity
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.NavigationApp
import com.veldevia.dbx_lib.model.PlanRideData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.AppLog
import unnamed.AutoAcceptModel
import unnamed.DriverStateSharedPref
import unnamed.ExternalNavigationManager
import unnamed.FeatureHubRepository
import unnamed.LegalTextsProvider
import unnamed.MediaRepository2
import unnamed.NightModeModel
import unnamed.PlanRideListener
import unnamed.PlanRidePresenter
import unnamed.PlanRideUtils
import unnamed.RegionUtils
import unnamed.ScreenActions
import unnamed.SettingsAutoAcceptCallbacks
import unnamed.SettingsScreenProviders
import unnamed.SettingsState
import unnamed.StreamUtils
import unnamed._DialogEvent
import unnamed.BaseStateViewModel

/**
 * The constructor dependencies are shared with itemsFactory and passed into settingsScreenUtil
 * calls. legalTextsProvider is used only to build itemsFactory, so it is not kept as a field.
 */
class SettingsActivityViewModel(
    application: Application,
    private val analyticsManager: AnalyticsTracker,
    private val settingsScreenUtil: SettingsScreenUtil,
    private val planRideModel: PlanRidePresenter,
    private val externalNavigationManager: ExternalNavigationManager,
    legalTextsProvider: LegalTextsProvider,
    private val featureHubRepository: FeatureHubRepository,
    private val mediaRepository: MediaRepository2,
    private val driverStateSharedPref: DriverStateSharedPref,
    private val nightModeModel: NightModeModel,
    private val autoAcceptModel: AutoAcceptModel,
) : BaseStateViewModel<SettingsState>(application) {
    // ==================== REACTIVE STREAMS ====================
    private val goingHomeClicks: PublishSubject<Unit> = PublishSubject.create<Unit>()
    private val deleteAccountClicks: PublishSubject<Unit> = PublishSubject.create<Unit>()
    private val autoAcceptClicks: PublishSubject<Unit> = PublishSubject.create<Unit>()
    /**
     * Each value pairs the toggled item with its new checked state. The subscriber applies that
     * state to the item itself, then to autoAcceptModel.
     */
    private val autoAcceptToggles: PublishSubject<Pair<ToggleItem, Boolean>> =
        PublishSubject.create<Pair<ToggleItem, Boolean>>()
    private val goingHomeToggles: PublishSubject<Pair<ToggleItem, Boolean>> =
        PublishSubject.create<Pair<ToggleItem, Boolean>>()
    private val legalClicks: PublishSubject<Unit> = PublishSubject.create<Unit>()
    /**
     * Carries the chosen theme as an Int. The appearance subscriber maps 0, 1 and 2 to analytics
     * events and accepts any other value without tracking it.
     */
    private val appearanceChanges: PublishSubject<Int> = PublishSubject.create<Int>()
    private val navigationAppSelections: PublishSubject<NavigationApp> =
        PublishSubject.create<NavigationApp>()
    /**
     * In this class only the auto-accept click emits here, always with AutoAccept. Its subscriber
     * moves both currentScreen and state.currentRoute.
     */
    private val routeNavigations: PublishSubject<SettingsSubScreen> =
        PublishSubject.create<SettingsSubScreen>()
    /**
     * Seeded with Main so that its value is never empty. The back-press handler reads it
     * synchronously, and every new value retitles the top bar.
     */
    private val currentScreen: BehaviorSubject<SettingsSubScreen> =
        BehaviorSubject.createDefault<SettingsSubScreen>(SettingsSubScreen.Main)
    /**
     * Carries the list position of the tapped distance filter. The subscriber passes it to
     * selectFilterItem and acts only when that returns true.
     */
    private val distanceFilterClicks: PublishSubject<Int> = PublishSubject.create<Int>()
    /**
     * Carries the list position of the tapped ride-type filter. It is handled the same way as
     * distance filter positions.
     */
    private val rideTypeFilterClicks: PublishSubject<Int> = PublishSubject.create<Int>()
    private val planRideDataReceived: PublishSubject<PlanRideData> =
        PublishSubject.create<PlanRideData>()
    private val planRideRemoved: PublishSubject<Unit> = PublishSubject.create<Unit>()
    private val volumeControlClicks: PublishSubject<Unit> = PublishSubject.create<Unit>()
    private val startUpModeClicks: PublishSubject<ListItemType> =
        PublishSubject.create<ListItemType>()
    /**
     * Public so the activity can emit into it. The onBackPressCallback given to initScreen also
     * emits here.
     */
    val backPressClicks: PublishSubject<Unit> = PublishSubject.create<Unit>()
    /**
     * Values are (requestCode, resultCode, data). Only 5554 and 5555 are acted on, and other
     * request codes are ignored.
     */
    val activityResults: PublishSubject<Triple<Int, Int, Intent?>> =
        PublishSubject.create<Triple<Int, Int, Intent?>>()

    // ==================== UI ACTIONS ====================
    val cancelPlanRideRequests: PublishSubject<Unit> = PublishSubject.create<Unit>()

    // ==================== DATA ====================
    private val systemSettings = DataManager.getInstance().systemSetting
    /**
     * Read once when the view model is built. Its id is sent with auto-accept toggle analytics.
     */
    private val driver = DataManager.getInstance().driver

    // ==================== SCREEN ACTIONS ====================
    private val screenActions = ScreenActions(
        onDeleteAccountClick = { emitDeleteAccountClick() },
        onGoingHomeClick = { emitGoingHomeClick() },
        onLegalClick = { emitLegalClick() },
        onAppearanceChanged = { theme -> emitAppearanceChange(theme) },
        onNavigationAppSelected = { app -> emitNavigationAppSelection(app) },
        onAutoAcceptClick = { emitAutoAcceptClick() },
        onVolumeControlClick = { emitVolumeControlClick() },
        onAutoAcceptToggle = { item, isChecked -> emitAutoAcceptToggle(item, isChecked) },
        onGoingHomeToggle = { item, isChecked -> emitGoingHomeToggle(item, isChecked) },
        onStartUpModeClick = { item -> emitStartUpMode(item) },
    )

    // ==================== LIST ACTIONS ====================
    private val listActions = SettingsAutoAcceptCallbacks(
        onAutoAcceptDistanceFilterClick = { position -> emitDistanceFilterClick(position) },
        onAutoAcceptRideTypeFilterClick = { position -> emitRideTypeFilterClick(position) },
    )

    // ==================== ITEMS FACTORY ====================
    private val itemsFactory = SettingsScreenProviders(
        systemSettings,
        planRideModel,
        legalTextsProvider,
        featureHubRepository,
        externalNavigationManager,
        driverStateSharedPref,
        mediaRepository,
        nightModeModel,
        autoAcceptModel,
    )

    // ==================== PLAN RIDE LISTENER ====================
    private val planRideListener = object : PlanRideListener {
        // Forwards into a subject rather than acting here. The subscriber then stores the data,
        // tracks it, hides the loader and refreshes the plan-ride item.
        override fun onPlanRideDataReceived(planRideData: PlanRideData) {
            AppLog.d("onPlanRideDataReceived")
            planRideDataReceived.onNext(planRideData)
        }

        // The removed data is not passed on. Only the fact of removal reaches the subscriber,
        // which refreshes the item as not planned.
        override fun onPlanRideDataRemoved(planRideData: PlanRideData) {
            AppLog.d("onPlanRideDataRemoved")
            planRideRemoved.onNext(Unit)
        }

        // The action code is ignored, so any started action shows the loader.
        override fun onActionStarted(taskResultRunningAction: Int) {
            state.showLoader()
        }

        override fun onSetPlanRideLoaderFinished() {
            AppLog.d("onSetPlanRideLoaderFinished")
            state.hideLoader()
        }

        // The loader is hidden before the error dialog is posted, so the dialog is not shown under
        // a running loader.
        override fun onGeneralErrorOccurred() {
            AppLog.d("onGeneralErrorOccurred")
            state.hideLoader()
            state.postDialog(
                _DialogEvent(
                    DBXDialogItem.Builder()
                        .message(getString(R.string.unknown_error))
                        .positiveButton(getString(R.string.global_ok))
                        .cancelable(true)
                        .style(DBXDialogItem.DialogStyle.InfoDialog)
                        .build()
                )
            )
        }

        // Building this dialog needs an Activity, so it goes through runOnActivity rather than
        // state.postDialog.
        override fun onRequestTimeout() {
            AppLog.d("onPlanRideDataRemoved")
            state.runOnActivity { activity -> showRetryDialog(activity) }
        }
    }

    /**
     * Offers retry and cancel under dialog id 145. Nothing in this class subscribes to the button
     * chosen.
     */
    private fun showRetryDialog(activity: BaseViewModelActivity<*>) {
        activity.showDialog(
            DBXDialogItem.Builder()
                .title(activity.getString(R.string.timeout_something_went_wrong))
                .message(activity.getString(R.string.timeout_please_try_again))
                .positiveButton(activity.getString(R.string.retry_action))
                .negativeButton(activity.getString(R.string.timeout_cancel))
                .cancelable(true)
                .dialogId(145)
                .style(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
        )
    }

    /**
     * The plan-ride data is read from the activity. When it is null, no dialog is shown and the
     * tap has no visible effect.
     */
    private fun showOfferDialog(activity: BaseViewModelActivity<*>) {
        val planRideData = PlanRideUtils.getPlanRideData(activity)
        if (planRideData != null) {
            // Plan ride time window in whole hours
            val hours = planRideData.timeWindowInSec / 3600
            // Integer division truncates: 9000 seconds gives 2, and anything under 3600 gives 0.
            // That value serves as both the plural selector and the format argument.
            activity.showDialog(
                DBXDialogItem.Builder()
                    .title(activity.getString(R.string.plan_ride_unavailable))
                    .message(
                        activity.resources.getQuantityString(
                            R.plurals.plan_ride_unavailable_subtitle,
                            hours,
                            hours
                        )
                    )
                    .positiveButton(activity.getString(R.string.global_ok))
                    .cancelable(true)
                    .style(DBXDialogItem.DialogStyle.InfoDialog)
                    .build()
            )
        }
    }

    /**
     * Request code 5554 must match the activityResults branch that calls handlePlanRideResult, or
     * the chosen place is never handled.
     */
    private fun startPlanRidePlaces(activity: BaseViewModelActivity<*>) {
        activity.startActivityForResult(
            PlanRideGooglePlacesActivity.newIntent(
                activity,
                PlanRideGooglePlacesActivity.defaultSearchType()
            ),
            5554
        )
    }


    // ==================== EVENT EMISSION CALLBACKS ====================

    private fun emitDeleteAccountClick() {
        // Each emitter only pushes into its PublishSubject. The work happens in the matching
        // subscription from setupActionProcessing, so an emission made before those subscriptions
        // exist is dropped.
        deleteAccountClicks.onNext(Unit)
    }

    private fun emitGoingHomeClick() {
        goingHomeClicks.onNext(Unit)
    }

    private fun emitLegalClick() {
        legalClicks.onNext(Unit)
    }

    private fun emitAppearanceChange(theme: Int) {
        appearanceChanges.onNext(theme)
    }

    private fun emitNavigationAppSelection(app: NavigationApp) {
        navigationAppSelections.onNext(app)
    }

    private fun emitAutoAcceptClick() {
        autoAcceptClicks.onNext(Unit)
    }

    private fun emitVolumeControlClick() {
        volumeControlClicks.onNext(Unit)
    }

    private fun emitAutoAcceptToggle(item: ToggleItem, isChecked: Boolean) {
        autoAcceptToggles.onNext(Pair(item, isChecked))
    }

    private fun emitGoingHomeToggle(item: ToggleItem, isChecked: Boolean) {
        goingHomeToggles.onNext(Pair(item, isChecked))
    }

    private fun emitStartUpMode(listItemType: ListItemType) {
        startUpModeClicks.onNext(listItemType)
    }

    private fun emitDistanceFilterClick(position: Int) {
        distanceFilterClicks.onNext(position)
    }

    private fun emitRideTypeFilterClick(position: Int) {
        rideTypeFilterClicks.onNext(position)
    }

    /**
     * Tapping the app that is already checked does nothing.
     */
    private fun processNavigationAppSelected(app: NavigationApp) {
        if (app.isChecked) return
        // For an installed app, the on-screen checkmarks are updated first and the choice is then
        // stored through externalNavigationManager.
        if (app.isInstalled) {
            // The map step is used only for its side effect. The sequence is lazy, so the final
            // toList is what actually runs updateNavigationAppChecked on each matching item.
            state.screenState.value
                .items
                .asSequence()
                .filterIsInstance<ListItemModel.ListItem>()
                .map { it.listItem }
                .filterIsInstance<CheckmarkItem>()

                // Filter for items with type NAVIGATION_APP
                .filter { it.type == ListItemType.NAVIGATION_APP }

                .map { navigationItem ->
                    updateNavigationAppChecked(app, navigationItem)
                }
                .toList()
            externalNavigationManager.selectNavigationApp(GetTaxiDriverBoxApp.getContext(), app)

        } else {
            // For an app that is not installed, the download click is tracked and the store page
            // for its package is opened.
            analyticsManager.trackNavigationAppDownloadClicked(app.appKey)
            var intent = Intent(
                Intent.ACTION_VIEW,
                "market://details?id=${app.packageName}".toUri()
            )
            // If nothing can handle the market: URI, the web store URL is used instead, for
            // example when no store app is installed.
            if (intent.resolveActivity(GetTaxiDriverBoxApp.getContext().packageManager) == null) {
                intent = Intent(
                    Intent.ACTION_VIEW,
                    "https://play.google.com/store/apps/details?id=${app.packageName}".toUri()
                )
            }
            // Copied to a val so the lambda launches exactly the intent chosen above.
            val launch = intent
            // Request code 5555 routes the return to handleNavigationAppResult in the
            // activityResults subscriber.
            state.runOnActivity { activity ->
                activity.startActivityForResult(launch, 5555)
            }
        }
    }


    /**
     * Selects by appKey. With items tagged A, B and C and app B chosen, only B's isSelected
     * becomes true and A and C become false. Items whose tag is missing or not a NavigationApp are
     * left unchanged.
     */
    private fun updateNavigationAppChecked(
        app: NavigationApp,
        navigationItem: CheckmarkItem
    ) {
        navigationItem
            .tag
            ?.let { it as? NavigationApp }
            ?.let { navigationApp ->
                // Only the item of the selected app stays checked
                navigationItem.isSelected.value = navigationApp.appKey == app.appKey
            }
    }

    // ==================== LIFECYCLE ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        // super runs first, then the screen build is started, then the subscriptions are made. The
        // build itself runs later on an IO coroutine, so it does not block this call.
        super.onCreate(savedInstanceState)
        initializeScreenData()
        setupActionProcessing()
    }

    private fun initializeScreenData() {
        // Registered before the screen is built so plan-ride callbacks reach the subjects. It is
        // paired with removeListener in onCleared.
        planRideModel.addListener(planRideListener)
        // just(true) emits once and synchronously, so exactly one build coroutine is launched per
        // call. The subscription is tracked through addDisposable.
        Observable.just(true)
            .subscribe { _ ->
                viewModelScope.launch(Dispatchers.IO) {
                    // The screen builder receives the action bundles. Every later UI interaction
                    // returns to this view model through them.
                    settingsScreenUtil.initScreen(
                        currentState = state,
                        context = GetTaxiDriverBoxApp.getContext(),
                        itemsFactory = itemsFactory,
                        onBackPressCallback = { backPressClicks.onNext(Unit) },
                        onScreenActions = screenActions,
                        onListActions = listActions,

                        )
                }
            }
            .addDisposable()
    }

    override fun onCleared() {
        // The listener is removed before the base class clears, so no plan-ride callback reaches
        // the subjects afterwards.
        planRideModel.removeListener()
        super.onCleared()
    }

    // ==================== ACTION PROCESSING ====================

    private fun setupActionProcessing() {
        // Title and URL are read from mediaRepository before the activity is needed. The web view
        // activity then receives them as arguments.
        deleteAccountClicks.subscribe { _ ->
            AppLog.d("onOpenDeleteAccount")
            analyticsManager.trackEvent("dbx|delete_account|button_clicked")
            val title = mediaRepository.getText(MediaTexts.DeleteAccountTitle)
            val url = mediaRepository.getText(MediaTexts.DeleteAccountWebViewUrl)
            state.runOnActivity { activity ->
                activity.startActivity(DeleteAccountWebViewActivity.newIntent(activity, title, url))
            }
        }.addDisposable()

        legalClicks.subscribe { _ ->
            AppLog.d("onOpenLegal")
            state.runOnActivity { activity ->
                activity.startActivity(Intent(activity, LegalCategoriesActivity::class.java))
            }
        }.addDisposable()

        // The event is tracked before the volume screen is opened.
        volumeControlClicks.subscribe { _ ->
            AppLog.d("onVolumeControlClicked")
            analyticsManager.trackEvent("dbx|settings_screen|app_volume|button_clicked")
            state.runOnActivity { activity ->
                activity.startActivity(Intent(activity, VolumeControlActivity::class.java))
            }

        }.addDisposable()

        // The mode choice and its persistence and analytics are all left to settingsScreenUtil,
        // with the dependencies it needs passed in.
        startUpModeClicks.subscribe { startUpMode ->
            AppLog.d("onStartUpModeClicked $startUpMode")
            settingsScreenUtil.onStartUpModeClicked(
                currentState = state,
                mode = startUpMode,
                driverStateSharedPref = driverStateSharedPref,
                featureHubRepository = featureHubRepository,
                analytics = analyticsManager,
            )
        }.addDisposable()

        // Place search opens if plan ride is enabled or a plan ride already exists. Otherwise the
        // unavailable dialog explains the time window.
        goingHomeClicks.subscribe { _ ->
            AppLog.d("onGoingHomeClicked")
            // Ride planning logic
            if (planRideModel.isPlanRideEnabled() || planRideModel.hasPlanRide()) {
                state.runOnActivity { activity -> startPlanRidePlaces(activity) }
            } else {
                state.runOnActivity { activity -> showOfferDialog(activity) }
            }
        }.addDisposable()

        // The data is set on planRideModel before updatePlanRideItem, which is given that same
        // model, so the item is rebuilt from the new data.
        planRideDataReceived.subscribe { planRideData ->
            planRideModel.setPlanRideData(planRideData)
            analyticsManager.trackPlanRideToggle(
                true,
                PlanRideSource.SETTINGS_SCREEN.value
            )
            state.hideLoader()
            settingsScreenUtil.updatePlanRideItem(
                currentState = state,
                planRideModel = planRideModel,
                isPlanRide = true
            )
        }.addDisposable()

        // Mirrors the received branch with false, tracking the toggle as off and rebuilding the
        // item as not planned.
        planRideRemoved.subscribe { _ ->
            analyticsManager.trackPlanRideToggle(
                false,
                PlanRideSource.SETTINGS_SCREEN.value
            )
            state.hideLoader()
            settingsScreenUtil.updatePlanRideItem(
                currentState = state,
                planRideModel = planRideModel,
                isPlanRide = false
            )
        }.addDisposable()

        // Night mode is applied first. Theme 1, for example, yields the "on" event.
        appearanceChanges.subscribe { theme ->
            AppLog.d("onAppearanceChanged: $theme")
            nightModeModel.setNightMode(theme)
            val event = when (theme) {
                0 -> "dbx|settings_night_mode|automatic|button_clicked"
                1 -> "dbx|settings_night_mode|on|button_clicked"
                2 -> "dbx|settings_night_mode|off|button_clicked"
                else -> ""
            }

            // A theme outside 0 to 2 still changes night mode and still sets the result, but sends
            // no analytics.
            if (event.isNotEmpty()) {
                analyticsManager.trackEvent(event)
            }
            // Result 211 is set on every appearance change, whichever theme was chosen.
            state.runOnActivity { activity ->
                activity.setResult(211)
            }
        }.addDisposable()

        navigationAppSelections.subscribe { app ->
            AppLog.d("onNavigationAppSelected: $app")
            processNavigationAppSelected(app)
        }.addDisposable()

        // Opening auto-accept settings is a sub-screen route change, not a new activity.
        autoAcceptClicks.subscribe { _ ->
            AppLog.d("onAutoAcceptClicked")
            analyticsManager.trackEvent("DBX AutoAccept clicked Offer Settings via Settings menu")
            routeNavigations.onNext(SettingsSubScreen.AutoAccept)
        }.addDisposable()

        autoAcceptToggles.subscribe { pair ->
            val item = pair.first
            val isChecked = pair.second
            AppLog.d("onAutoAcceptToggle item: $item isChecked: $isChecked")
            // The item, the in-memory model and the saved setting are updated in that order before
            // the auto-accept items are rebuilt.
            item.setChecked(isChecked)
            autoAcceptModel.setAutoAcceptEnabled(isChecked)
            autoAcceptModel.saveAutoAcceptEnabled(isChecked)
            // The rebuilt items get the same toggle callback, so their toggles keep flowing into
            // autoAcceptToggles.
            settingsScreenUtil.updateAutoAcceptItems(
                currentState = state,
                autoAcceptModel = autoAcceptModel,
                mediaRepository = mediaRepository,
                onAutoAcceptToggle = screenActions.onAutoAcceptToggle,
            )

            analyticsManager.trackAutoAcceptToggle(driver.id, isChecked)
            analyticsManager.trackEvent("dbx|autoaccept_mode|$isChecked")
        }.addDisposable()

        // The toggle does not change the item or the plan ride here. It only posts a confirmation
        // dialog with id 143, and a null turn-off message gives an empty message.
        goingHomeToggles
            .subscribe { pair ->
                val item = pair.first
                val isChecked = pair.second
                AppLog.d("onGoingHomeToggle item: $item isChecked: $isChecked")
                val planRideStatus = planRideModel.getTurnOffMessage() ?: ""
                state.postDialog(
                    _DialogEvent(
                        DBXDialogItem.Builder()
                            .title(getString(R.string.plan_ride_turn_off_title))
                            .message(planRideStatus)
                            .positiveButton(getString(R.string.plan_ride_turn_off_positive_action))
                            .negativeButton(getString(R.string.plan_ride_turn_off_negative_action))
                            .cancelable(true)
                            .dialogId(143)
                            .style(DBXDialogItem.DialogStyle.InfoDialog)
                            .build()
                    )
                )
            }.addDisposable()


        // The locale is derived from the region of the system settings read at construction.
        cancelPlanRideRequests.subscribe { _ ->
            AppLog.d("cancelPlanRide")
            val locale = RegionUtils.getLocaleForRegion(systemSettings.regionID)
            planRideModel.cancelPlanRide(locale)
        }.addDisposable()

        // selectFilterItem decides whether the tap counts. A false result leaves the model,
        // analytics and list untouched.
        distanceFilterClicks.subscribe { position ->
            AppLog.d("onAutoAcceptDistanceFilterItemClick position: $position")
            if (settingsScreenUtil.selectFilterItem(
                    currentState = state,
                    position = position,
                    type = ListItemType.AUTO_ACCEPT_DISTANCE_FILTER
                )
            ) {
                autoAcceptModel.setDistanceFilterPosition(position)
                // Analytics pairs the newly chosen distance with the ride type that is currently
                // selected.
                val filterDescription = autoAcceptModel.getDistanceByPosition(position)
                val rideTypeFilter = autoAcceptModel.selectedAutoAcceptRideType
                analyticsManager.trackAutoAcceptFilterChanged(
                    filterDescription,
                    rideTypeFilter
                )
                settingsScreenUtil.updateAutoAcceptItems(
                    currentState = state,
                    autoAcceptModel = autoAcceptModel,
                    mediaRepository = mediaRepository,
                    onAutoAcceptToggle = screenActions.onAutoAcceptToggle,
                )
            }
        }.addDisposable()

        rideTypeFilterClicks.subscribe { position ->
            AppLog.d("onAutoAcceptRideTypeFilterItemClick position: $position")
            if (settingsScreenUtil.selectFilterItem(
                    currentState = state,
                    position = position,
                    type = ListItemType.AUTO_ACCEPT_RIDE_TYPE_FILTER
                )
            ) {
                autoAcceptModel.setRideTypeFilterPosition(position)
                val filterDescription = autoAcceptModel.selectedDistance
                // The reverse of the distance case: the current distance is tracked with the newly
                // chosen ride type.
                val rideTypeFilter = autoAcceptModel.getAutoAcceptRideTypeByPosition(position)
                analyticsManager.trackAutoAcceptFilterChanged(
                    filterDescription,
                    rideTypeFilter
                )
                settingsScreenUtil.updateAutoAcceptItems(
                    currentState = state,
                    autoAcceptModel = autoAcceptModel,
                    mediaRepository = mediaRepository,
                    onAutoAcceptToggle = screenActions.onAutoAcceptToggle,
                )
            }
        }.addDisposable()

        // Updates both currentScreen, which drives the title and back handling, and
        // state.currentRoute, which drives the displayed route.
        routeNavigations.subscribe { screen ->
            AppLog.d("navigateToRoute: $screen")
            currentScreen.onNext(screen)
            state.currentRoute.value = screen
        }.addDisposable()

        // Because currentScreen is a BehaviorSubject, subscribing replays Main at once, so the
        // title is set during setup.
        currentScreen.subscribe { screen ->
            state
                .topBarState
                .value
                .title
                .value = settingsScreenUtil.getScreenTitle(screen)
        }.addDisposable()

        // Each back press is paired with the latest value of currentScreen. currentScreen is
        // seeded with Main, so every press always has a screen to pair with.
        backPressClicks.map { Pair(Unit, currentScreen.value) }.subscribe { pair ->
            val current = pair.second
            AppLog.d("onBackPressed current: $current")
            // On Main, back hides the sheet. On a sub-screen, backRoute is set and currentScreen
            // returns to Main, which also retitles the top bar. currentRoute is not changed here.
            if (current == SettingsSubScreen.Main) {
                AlignedRiderState.hideSheet(state)
            } else {
                state.backRoute.value = SettingsSubScreen.Main
                currentScreen.onNext(SettingsSubScreen.Main)
            }

        }.addDisposable()

        // The Triple is destructured in place. A request code other than the two below is ignored.
        activityResults.subscribe { (requestCode, resultCode, activityData) ->
            when (requestCode) {
                5554 ->
                    settingsScreenUtil.handlePlanRideResult(
                        currentState = state,
                        systemSettings = systemSettings,
                        resultCode = resultCode,
                        activityData = activityData,
                        planRideModel = planRideModel
                    )

                5555 ->
                    settingsScreenUtil.handleNavigationAppResult(
                        currentState = state,
                        context = GetTaxiDriverBoxApp.getContext(),
                        systemSettings = systemSettings,
                        externalNavigationManager = externalNavigationManager
                    )
            }
        }.addDisposable()
    }

    /**
     * Starts from an empty state, and initScreen fills in the items later.
     */
    override fun createInitialState(): SettingsState {
        return SettingsState()
    }

    companion object


}
