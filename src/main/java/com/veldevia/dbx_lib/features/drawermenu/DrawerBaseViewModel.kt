/*
 * Runs a navigation drawer screen. It turns driver, driver-status, rating and badge-count streams
 * into one of two outputs: LiveData events for a classic drawer, or updates on a shared
 * DrawerMenuState when the feature hub is enabled. Nearly every branch checks
 * isFeatureHubEnabled() when it runs, and hub-mode rendering is handed to the
 * DrawerMenuStateUpdater `utils` with drawerState passed in. The init block wires up driver,
 * status, rating and badge observation, handing RxJava disposables to addDisposable. onContinue
 * and onReset register and unregister a local broadcast receiver, and drawer clicks go through
 * handleDrawerItemSelected, whose dialogs report button answers back through isEnabled and
 * isSupported by request code.
 */
package com.veldevia.dbx_lib.features.drawermenu

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx.android.utils.AuthenticationUtils
import com.veldevia.dbx_lib.features.driverstatus.DriverStatusRepository
import com.veldevia.dbx_lib.model.CustomerCareDetails
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.DrawerNavigationItem
import com.veldevia.dbx_lib.model.DrawerNavigationItem.Type.*
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.DriverPortalRequestParams
import com.veldevia.dbx_lib.model.DriverRating
import kotlinx.coroutines.launch
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import unnamed.AnalyticsTracker
import unnamed.BrazeTracker
import androidx.localbroadcastmanager.content.LocalBroadcastManager as BroadcastRegistry
import unnamed.DriverPortalViewModel
import unnamed.DriverRatingController
import androidx.lifecycle.MediatorLiveData as DriverRatingLiveData
import unnamed.DriverSource
import unnamed.DriverStatusEvent
import unnamed.PollingController as DriverStatusMonitor
import unnamed.DrawerMenuDataSource
import unnamed.DrawerMenuState as DrawerMenuState2
import unnamed.FeatureHubRepository
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Function4
import unnamed.IntercomManager
import unnamed.LiveDataUtils
import unnamed.AppLogger
import unnamed.MediaRepository2
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.core.Observable as Observable2
import unnamed.ServiceLocator
import unnamed.SingleLiveEvent
import unnamed.UrlUtils

/**
 * Relies on inherited members it does not define here (closeScreen, dialogItems, addDisposable,
 * getRequestSubject, getUrlRedirects, logEvent, trackEvent) and overrides the inherited
 * dialog-answer and lifecycle hooks.
 */
class DrawerBaseViewModel (
    application: Application,
    val drawerBaseInteractor: DrawerMenuDataSource,
    val driverStatusMonitor: DriverStatusMonitor,
    val driverStatusRepository: DriverStatusRepository,
    val featureHubRepository: FeatureHubRepository,
    val driverRepository: DriverSource,
    val mediaRepository: MediaRepository2,
    val intercomRepository: IntercomManager,
    val utils: DrawerMenuStateUpdater,
    private val analyticsManager: AnalyticsTracker
):
    DriverPortalViewModel(application, analyticsManager)
{
    /**
     * Request codes set on the dialogs built here and matched in isEnabled and isSupported, so a
     * button answer can be tied back to the dialog that produced it.
     */
    companion object {
        private const val DIALOG_TYPE_LOGOUT = 10
        private const val DIALOG_TYPE_SHUTDOWN = 11
    }

    /**
     * One snapshot of the four counts emitted by combineLatest in observeBadgeCounts. newRatings
     * only affects whether the hamburger badge shows; no per-item badge is set from it.
     */
    data class BadgeUpdate (
        val newsFeed: Int,
        val cbp: Int,
        val newRatings: Int,
        val intercom: Int
    )


        /**
         * Payload for dialogEvent. The only instance built here has an empty message, progressType
         * 0 and isCancelable false, and is posted when the contact-us chat path starts.
         */
        class DialogMessage(
            val message: String,
            val progressType: Int,
            val isCancelable: Boolean
        ) {}


    /**
     * Handles local broadcasts on the driver-notification action. Only a "type" extra of 301
     * triggers a future-bookings recount; a missing extra reads as -1 and is ignored. It is
     * registered in onContinue and unregistered in onReset.
     */
    private inner class NotificationReceiver (): BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }
            if (intent.action == "com.veldevia.driverbox.driver.notification") {
                val type = intent.getIntExtra("type", -1)
                if (type == 301) {
                    checkNumAssignedFutureBookings()
                }
            }
        }
    }

    /**
     * Obtained from the service locator rather than the constructor. It supplies the rating
     * LiveData for initDriverRating, the stars stream for the badges, and onSubmit for
     * fetchDriverRating.
     */
    val ratingRepository = ServiceLocator.get(DriverRatingController::class.java)

    /**
     * One-shot commands to the view. Unit-typed events are fired either with sendNull or with
     * postValue(Unit), depending on the caller.
     */
    val openDrawerEvent = SingleLiveEvent<Unit>()
    val closeDrawerEvent = SingleLiveEvent<Unit>()
    val enableDrawerEvent = SingleLiveEvent<Unit>()
    val disableDrawerEvent = SingleLiveEvent<Unit>()
    val hamburgerBadgeRefresh = SingleLiveEvent<Unit>()
    val drawerStateChangeEvent = SingleLiveEvent<Unit>()
    val hamburgerBadgeVisible = SingleLiveEvent<Boolean>()
    val ratingsBadgeCount = SingleLiveEvent<Int>()
    val newsFeedBadgeCount = SingleLiveEvent<Int>()
    val cbpBadgeCount = SingleLiveEvent<Int>()
    val intercomBadgeCount = SingleLiveEvent<Int>()

    /**
     * These three holders feed only the classic drawer; in hub mode the same data goes into
     * drawerState through utils instead.
     */
    val driverLiveData = MutableLiveData<Driver>()
    val drawerItems = MutableLiveData<ArrayList<DrawerNavigationItem>>()
    /**
     * A MediatorLiveData under an alias, so initDriverRating can mirror the repository's rating
     * LiveData through addSource.
     */
    val driverRatingLiveData = DriverRatingLiveData<DriverRating>()

    val driverProfileEvent = SingleLiveEvent<Unit>()
    val futureBookingEvent = SingleLiveEvent<Unit>()
    val earningsEvent = SingleLiveEvent<Unit>()
    val historyEvent = SingleLiveEvent<Unit>()
    val promotionsEvent = SingleLiveEvent<Unit>()
    val airportModeEvent = SingleLiveEvent<Unit>()
    val connectWithCodeEvent = SingleLiveEvent<Unit>()
    val conditionalPromotionsEvent = SingleLiveEvent<Unit>()
    val intercomOpenedEvent = SingleLiveEvent<Unit>()

    val customerCareDetails = SingleLiveEvent<CustomerCareDetails>()
    val helpCenterEvent = SingleLiveEvent<Unit>()
    val settingsEvent = SingleLiveEvent<Unit>()
    val newsFeedEvent = SingleLiveEvent<Unit>()
    val referPassengerEvent = SingleLiveEvent<Unit>()
    val internalSettingsEvent = SingleLiveEvent<Unit>()
    val dialogEvent = SingleLiveEvent<DialogMessage>()
    val chatOpenedEvent = SingleLiveEvent<Unit>()
    /**
     * Carries an analytics event name to the view; of all the drawer items, only the help-center
     * click sets it.
     */
    val analyticsEvent = MutableLiveData<String?>()
    val futureBookingsCount = SingleLiveEvent<Int>()

    /**
     * Set by onContinue and cleared by onReset or onCleared. onReset uses it to tell whether there
     * is a receiver to unregister.
     */
    private var notificationReceiver: NotificationReceiver? = null
    /**
     * Last future-booking count published. It is saved and restored under
     * "numAssignedFutureBookingsKey", so a recreated screen does not re-signal a count that has
     * not changed.
     */
    private var assignedFutureBookingsCount = 0

    /**
     * Hub-mode state shared with utils; every utils call receives it, and observeDriverAndStatus
     * also stores the driver on it directly.
     */
    val drawerState = DrawerMenuState2()

    /**
     * Runs during construction. initDriverRating picks its mode once, here. The driver and badge
     * paths re-check the feature hub on every emission, so they follow later changes of the flag.
     */
    init {
        observeDriverAndStatus()
        subscribeRequests()
        initDriverRating()
        observeBadgeCounts()
    }

    /**
     * Called from onContinue. In classic mode it does nothing, because driver statistics live only
     * in drawerState.
     */
    fun loadDrawerState() {
        if (isFeatureHubEnabled())  {
            utils.bindDriverStatistics(drawerState)
        }
    }

    /**
     * Hub mode collects the rating LiveData as a Flow inside viewModelScope, so collection ends
     * when that scope is cancelled. Classic mode mirrors the repository through addSource. The
     * mode is chosen once, at call time.
     */
    fun initDriverRating() {
        if (isFeatureHubEnabled()) {
            viewModelScope.launch {
                ratingRepository.getDriverRatingData().asFlow().collect {
                    utils.bindDriverRating(drawerState, it)
                }
            }
        } else {
            // Copies the current value immediately, so driverRatingLiveData is non-null whenever
            // the repository already holds a rating. fetchDriverRating relies on that null check.
            driverRatingLiveData.value = ratingRepository.getDriverRatingData().value
            driverRatingLiveData.addSource(
                ratingRepository.getDriverRatingData()
            ) {
                driverRatingLiveData.value = it
            }
        }
    }

    /**
     * Each source is seeded with 0 through startWithItem, because combineLatest emits nothing
     * until every source has emitted once. Example: brazeCount emits 3 while the others stay
     * silent, giving BadgeUpdate(3,0,0,0); the hamburger badge shows and the news-feed badge reads
     * 3.
     */
    fun observeBadgeCounts() {
        val stream1 = drawerBaseInteractor.brazeCount.startWithItem(0)
        val stream2 = drawerBaseInteractor.promotionCount.startWithItem(0)
        // IdentityMapper passes each stars value through unchanged before it is seeded with 0.
        val stream3 = ratingRepository.getStarsFlow().map(IdentityMapper).startWithItem(0)
        val stream4 = drawerBaseInteractor.unreadIntercomCount.startWithItem(0)
        // Results are handled on the Android main thread, and the disposable goes to addDisposable
        // so the subscription is tied to this view model.
        val badgeDisposable = Observable2.combineLatest(stream1, stream2, stream3, stream4, BadgeUpdateCombiner)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                AppLogger.info("Badge update: $it")
                // Any positive count shows the hamburger badge. For example, (0,0,2,0) shows it
                // even though no item badge reflects ratings.
                if (it.newsFeed > 0 || it.cbp > 0 || it.newRatings > 0 || it.intercom > 0) {
                    showBadgeOnHamburger()
                } else {
                    hideHamburgerBadge()
                }
                showNewsFeedUnreadBadge(it.newsFeed)
                showCbpUnreadBadge(it.cbp)
                showIntercomUnreadBadge(it.intercom)
            }
        addDisposable(badgeDisposable)
    }

    /**
     * Rebuilds the items first, then enables or disables the drawer, then asks the view to refresh
     * the hamburger badge.
     */
    fun initDrawer(shouldDisable: Boolean) {
        AppLogger.info("initDrawer shouldDisable $shouldDisable")
        updateDrawerItems()
        if (shouldDisable) {
            disableDrawerEvent.sendNull()
        } else {
            enableDrawerEvent.sendNull()
        }
        hamburgerBadgeRefresh.sendNull()
    }

    /**
     * Hub mode passes handleDrawerItemSelected as the click callback, so hub items use the same
     * switch as classic ones. Classic mode uses postValue, so observers receive the list later on
     * the main thread.
     */
    fun updateDrawerItems() {
        AppLogger.info("updateDrawerItems")
        val list = drawerBaseInteractor.drawerItems
        if (isFeatureHubEnabled()) {
            utils.updateDrawerItems(drawerState, list, ::handleDrawerItemSelected, featureHubRepository)
        } else {
            drawerItems.postValue(list)
        }
    }

    fun isFeatureHubEnabled(): Boolean {
        return featureHubRepository.isEnabled()
    }

    /**
     * Each driver emission goes to drawerState, with a profile-click callback, in hub mode, or to
     * driverLiveData otherwise. The mode is checked per emission.
     */
    fun observeDriverAndStatus() {
        val driverDisposable = driverRepository.driverFlow.doOnNext {
            if (isFeatureHubEnabled()) {
                drawerState.driver = it
                utils.bindDriver(drawerState, it) {
                    handleDrawerItemSelected(DrawerNavigationItem.Type.DRIVER_PROFILE)
                }
            } else {
                LiveDataUtils.setValueSafely(driverLiveData, it)
            }
        }.subscribe()
        addDisposable(driverDisposable)

        // Maps each status event to an in-ride flag and drops repeats, so
        // setConnectWithCodeEnabled runs only when the flag flips. For example, true, true, false
        // gives two calls. This runs in both modes, with no feature-hub check.
        val driverStatusDisposable = driverStatusRepository.observeDriverStatus()
            .map(InRideStatusMapper).distinctUntilChanged()
            .subscribe {
                AppLogger.info("driverStatus in ride: $it")
                utils.setConnectWithCodeEnabled(drawerState, it)
            }
        addDisposable(driverStatusDisposable)
    }

    /**
     * Overridden with an empty body, so a portal launch request reaching this view model has no
     * effect.
     */
    override fun launchPortal() {
        // nothing here
    }

    /**
     * Only drops the receiver reference before the inherited cleanup; unregistering is done in
     * onReset.
     */
    override fun onCleared() {
        notificationReceiver = null
        super.onCleared()
    }

    /**
     * Hub mode writes the count into drawerState. Classic mode uses postValue, which accepts calls
     * from any thread and delivers on the main thread.
     */
    fun showNewsFeedUnreadBadge(count: Int) {
        AppLogger.info("showNewsFeedUnreadMessagesBadge count = $count")
        if (isFeatureHubEnabled()) {
            utils.setNewsFeedCount(drawerState, count)
        } else {
            newsFeedBadgeCount.postValue(count)
        }
    }

    fun showCbpUnreadBadge(count: Int) {
        AppLogger.info("showCBPUnreadMessagesBadge count = $count")
        if (isFeatureHubEnabled()) {
            utils.setPromotionsCount(drawerState, count)
        } else {
            cbpBadgeCount.postValue(count)
        }
    }

    /**
     * Asks the repository to load a rating only when none is held. In hub mode
     * driverRatingLiveData is never assigned here, so every call submits.
     */
    fun fetchDriverRating() {
        AppLogger.info("fetchDriverRating")
        if (driverRatingLiveData.value == null) {
            ratingRepository.onSubmit()
        }
    }

    fun showIntercomUnreadBadge(count: Int) {
        AppLogger.log("showIntercomInreadMessagesCount {}", count)
        if (isFeatureHubEnabled()) {
            utils.setContactUsCount(drawerState, count)
        } else {
            intercomBadgeCount.postValue(count)
        }
    }

    /**
     * Unregisters from LocalBroadcastManager and clears the field, so the next onContinue creates
     * and registers a fresh receiver.
     */
    override fun onReset() {
        val receiver = notificationReceiver
        if (receiver != null) {
            BroadcastRegistry.getInstance(getAppContext()).unregisterReceiver(receiver)
            notificationReceiver = null
        }
        super.onReset()
    }

    /**
     * Posts visibility first, then the refresh and state-change events. Because all three use
     * postValue, they reach the view later on the main thread.
     */
    fun showBadgeOnHamburger() {
        AppLogger.info("showBadgeOnHamburger")
        hamburgerBadgeVisible.postValue(true)
        hamburgerBadgeRefresh.postValue(Unit)
        drawerStateChangeEvent.postValue(Unit)
    }

    fun hideHamburgerBadge() {
        AppLogger.info("hideBadgeOnHamburger")
        hamburgerBadgeVisible.postValue(false)
        hamburgerBadgeRefresh.postValue(Unit)
        drawerStateChangeEvent.postValue(Unit)
    }

    /**
     * Handles a positive dialog answer by request code. Logout tracks a "true" click and logs out
     * with DRIVER_REQUESTED; shutdown stops the app. Any other code is left to the parent, and
     * true means the answer was consumed.
     */
    override fun isEnabled(requestCode: Int): Boolean {
        when (requestCode) {
            DIALOG_TYPE_LOGOUT -> {
                AppLogger.info("Logout positive click")
                analyticsManager.trackDialogClick("true")
                logOut(AuthenticationUtils.LogoutReason.DRIVER_REQUESTED)
                return true
            }
            DIALOG_TYPE_SHUTDOWN -> {
                AppLogger.info("Shutdown positive click")
                shutDownApp()
                return true
            }
            else -> {
                return super.isEnabled(requestCode)
            }
        }
    }

    /**
     * Handles a negative answer, and only for logout, which is tracked as "false". Cancelling
     * shutdown falls through to the parent.
     */
    override fun isSupported(requestCode: Int): Boolean {
        if (requestCode == DIALOG_TYPE_LOGOUT) {
            AppLogger.info("Logout negative click")
            analyticsManager.trackDialogClick("false")
            return true
        }
        return super.isSupported(requestCode)
    }

    /**
     * Closes the screen before asking the data source to log out.
     */
    fun logOut(logoutReason: AuthenticationUtils.LogoutReason) {
        AppLogger.info("logOut")
        closeScreen.sendNull()
        drawerBaseInteractor.logout(logoutReason)
    }

    /**
     * Stops the application, then the polling monitor, then records trip end, and only then closes
     * the screen.
     */
    fun shutDownApp() {
        AppLogger.info("shutDown")
        getApplication<GetTaxiDriverBoxApp>().stopApplication()
        driverStatusMonitor.stop()
        analyticsManager.trackTripEnd()
        closeScreen.sendNull()
    }

    /**
     * With the drawer open, Back only closes it. Otherwise it shows a cancelable shutdown
     * confirmation whose positive answer returns through isEnabled with DIALOG_TYPE_SHUTDOWN.
     */
    fun onBackPressed(isDrawerOpen: Boolean) {
        AppLogger.log("onBackPressed isDrawerOpen = {}", isDrawerOpen)
        if (isDrawerOpen) {
            closeDrawerEvent.sendNull()
        } else {
            dialogItems.value = DBXDialogItem.Builder()
                .setTitle(getStringRes(R.string.app_shutdown))
                .setMessage(getStringRes(R.string.do_you_want_to_shutdown))
                .setPositiveButtonText(getStringRes(R.string.app_shutdown))
                .setNegativeButtonText(getStringRes(R.string.global_cancel))
                .setCancelable(true)
                .setRequestCode(DIALOG_TYPE_SHUTDOWN)
                .setDialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
        }
    }

    fun onDrawerClosed() {
        AppLogger.info("onDrawerClosed")
        drawerStateChangeEvent.sendNull()
    }



    /**
     * Refreshes campaigns with false here, while onContinue passes true. It also refreshes the
     * driver. Classic mode rebuilds the item list on every open; hub mode does not.
     */
    fun onDrawerOpened() {
        AppLogger.info("onDrawerOpened")
        drawerBaseInteractor.refreshBrazeCampaigns(false)
        drawerStateChangeEvent.sendNull()
        driverRepository.refresh()
        if (!isFeatureHubEnabled()) {
            updateDrawerItems()
        }
    }

    /**
     * Does nothing while the drawer indicator is disabled. Opening the drawer also triggers
     * fetchDriverRating.
     */
    fun onHomeMenuItemSelected(isDrawerIndicatorEnabled: Boolean, isDrawerOpen: Boolean) {
        AppLogger.info(
            "onHomeMenuItemSelected isDrawerIndicatorEnabled = "
                    + isDrawerIndicatorEnabled + ", isDrawerOpen = " + isDrawerOpen
        )
        if (isDrawerIndicatorEnabled) {
            if (isDrawerOpen) {
                closeDrawerEvent.sendNull()
            } else {
                openDrawerEvent.sendNull()
                fetchDriverRating()
            }
        }
    }

    /**
     * Most branches fire an event and then fall through to closeDrawerEvent at the end. SIGN_OUT
     * and SEPARATOR return early, leaving the drawer open. Settings are read once up front, even
     * for items that never use them.
     */
    fun handleDrawerItemSelected(itemType: DrawerNavigationItem.Type) {
        AppLogger.log("onDrawerNavigationItemClick {}", itemType)
        val settings = drawerBaseInteractor.systemSettings
        when (itemType) {
            DRIVER_PROFILE -> {
                this.driverProfileEvent.sendNull()
                logEvent("DBX Click on My Profile")
            }
            // Has three outcomes: a service-unavailable dialog (hub mode, bookings unavailable), a
            // ranking-limit info dialog, or navigation. The click log and price-display tracking
            // run in all three.
            FUTURE_BOOKING -> {
                if (isFeatureHubEnabled() && !drawerBaseInteractor.isFutureBookingAvailable()) {
                    // show service not available alert
                    dialogItems.value = utils.createServiceUnavailableDialog(mediaRepository)
                    trackEvent("dbx|menu_screen|service_not_available|popup_appears", Pair("service_not_available_name", "future"))
                }
                else if (drawerBaseInteractor.driver.futureBooking?.rankingLimitViewType == Driver.FutureBookingRankingLimitViewType.only_future_booking_button) {
                    dialogItems.value = DBXDialogItem.Builder()
                        .setMessage(settings.rankingLimitationPopupMessage)
                        .setPositiveButtonText(getStringRes(R.string.global_ok))
                        .setCancelable(true)
                        .setDialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                        .build()
                    trackEvent("Future Booking Ranking Limit Popup", Pair("GT Ranking Limit Type", "only_future_booking_button"))
                } else {
                    futureBookingEvent.sendNull()
                }
                logEvent("DBX Click on Future Jobs")
                analyticsManager.trackPriceDisplayState(featureHubRepository.isPriceDisplayEnabled())
            }
            // In classic mode with airport zone disabled, nothing is shown, but the click is still
            // logged and the drawer closes.
            AIRPORT_ZONE -> {
                if (drawerBaseInteractor.isAirportZoneEnabled()) {
                    airportModeEvent.postValue(Unit)
                }
                else if (isFeatureHubEnabled()) {
                    // show service not available alert
                    dialogItems.value = utils.createServiceUnavailableDialog(mediaRepository)
                    trackEvent("dbx|menu_screen|service_not_available|popup_appears", Pair("service_not_available_name", "airport"))
                }
                logEvent("dbx|menu|airport_mode_clicked")
            }
            CONNECT_WITH_CODE -> {
                logEvent("dbx|menu|connect_with_code_clicked")
                connectWithCodeEvent.postValue(Unit)
            }
            EARNINGS -> {
                earningsEvent.sendNull()
                logEvent("dbx|menu|earnings_clicked")
                BrazeTracker.track(getAppContext())
            }
            HISTORY -> historyEvent.sendNull()
            PROMOTIONS -> {
                logEvent("dbx|menu|promotions_clicked")
                promotionsEvent.postValue(Unit)
            }
            CONDITIONAL_BASED_PROMOTIONS -> {
                analyticsManager.trackNewUser(0)
                conditionalPromotionsEvent.postValue(Unit)
            }
            // When contact-us is enabled, posts an empty, non-cancelable progress dialog and waits
            // on the chat last-seen stream; recordChatOpened then picks chat or customer-care
            // details. Otherwise the details from settings are shown at once.
            CONTACT_US -> {
                if (drawerBaseInteractor.isContactUsEnabled()) {
                    LiveDataUtils.setValueSafely(
                        dialogEvent,
                        DialogMessage("", 0, false)
                    )
                    analyticsManager.trackScreenType("intercom")
                    subscribeToChatOpened()
                } else {
                    analyticsManager.trackScreenType("none")
                    customerCareDetails.value = settings.customerCareDetails
                }
            }
            // Redirects only when UrlUtils.isValid accepts the media link; otherwise the click is
            // logged and the drawer closes with nothing opened.
            BRAND_CAR -> {
                logEvent("dbx|menu_screen|brand_your_car_clicked")
                val brandCarLink = mediaRepository.getMedia("driver.main_menu.brand_car_link")
                if (UrlUtils.isValid(brandCarLink)) {
                    getUrlRedirects().postValue(brandCarLink)
                }
            }
            // Needs a non-null URL that the data source treats as external. Without network it
            // shows the no_browser_error dialog; a null or non-external URL does nothing beyond
            // logging.
            REFER_DRIVER -> {
                val referDriverUrl = settings.referDriverUrl
                if (referDriverUrl != null && drawerBaseInteractor.isExternalUrl(referDriverUrl)) {
                    if (drawerBaseInteractor.isNetworkAvailable()) {
                        getUrlRedirects().value = referDriverUrl
                    } else {
                        dialogItems.value = DBXDialogItem.Builder().setMessage(
                            getStringRes(R.string.no_browser_error)
                        )
                            .setPositiveButtonText(getStringRes(R.string.global_ok))
                            .setCancelable(true)
                            .setDialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                            .build()
                    }
                }
                logEvent("DBX Click on Refer A Driver")
            }
            REFER_PASSENGER -> {
                analyticsManager.trackSource("menu")
                referPassengerEvent.postValue(Unit)
            }
            HELP_CENTER -> {
                helpCenterEvent.sendNull()
                analyticsEvent.value = "dbx|menu_screen|help_center_clicked"
            }
            SETTINGS -> {
                settingsEvent.sendNull()
                logEvent("DBX Click on Settings")
            }
            // Emits a DriverPortalRequestParams carrying an event string onto the inherited
            // request subject instead of firing a view event.
            DRIVER_PORTAL -> {
                getRequestSubject().onNext(DriverPortalRequestParams("dbx|menu_screen|driver_portal_clicked"))
            }
            NEWS_FEED -> {
                logEvent("dbx|menu_screen|driver_inbox_clicked")
                newsFeedEvent.sendNull()
            }
            SIGN_OUT -> {
                dialogItems.value = DBXDialogItem.Builder()
                    .setMessage(getStringRes(R.string.sign_out_message))
                    .setPositiveButtonText(getStringRes(R.string.global_yes))
                    .setNegativeButtonText(getStringRes(R.string.global_no))
                    .setCancelable(true)
                    .setRequestCode(DIALOG_TYPE_LOGOUT)
                    .setDialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                    .build()
                return
            }
            INTERNAL_SETTINGS -> {
                internalSettingsEvent.postValue(Unit)
            }
            SEPARATOR -> {
                return
            }
        }
        // Reached by every item type except SIGN_OUT and SEPARATOR.
        closeDrawerEvent.sendNull()
    }

    /**
     * The bundle may be null, in which case the count is not written.
     */
    override fun onSaveState(state: Bundle?) {
        AppLogger.info("onSaveInstanceState");
        state?.putInt("numAssignedFutureBookingsKey", assignedFutureBookingsCount)
        super.onSaveState(state)
    }

    /**
     * Runs the parent first, then refreshes campaigns and registers a receiver for the
     * notification action. Future bookings are rechecked because broadcasts sent while
     * unregistered are never delivered.
     */
    override fun onContinue() {
        super.onContinue()
        drawerBaseInteractor.refreshBrazeCampaigns(true)
        if (notificationReceiver == null) {
            notificationReceiver = NotificationReceiver()
        }
        if (notificationReceiver != null) {
            val broadcast = BroadcastRegistry.getInstance(getAppContext())
            notificationReceiver?.apply {
                broadcast.registerReceiver(this, IntentFilter("com.veldevia.driverbox.driver.notification"))
            }
        }
        loadDrawerState()
        checkNumAssignedFutureBookings()
    }

    /**
     * Restores only the booking count; if no bundle is given, the count keeps its initial value of
     * 0.
     */
    override fun restoreState(state: Bundle?) {
        AppLogger.info("onCreate")
        if (state != null) {
            assignedFutureBookingsCount = state.getInt("numAssignedFutureBookingsKey");
        }
    }

    /**
     * Publishes only when the count changes. For example, stored 2 and reported 3 stores 3 and
     * publishes it; a second 3 does nothing. Because the start value is 0, a first count of 0 is
     * never published.
     */
    fun checkNumAssignedFutureBookings() {
        val newValue = drawerBaseInteractor.futureBookingCount
        AppLogger.info("checkNumAssignedFutureBookings: new value = $newValue, existing = $assignedFutureBookingsCount")
        if (assignedFutureBookingsCount != newValue) {
            assignedFutureBookingsCount = newValue
            if (isFeatureHubEnabled()) {
                utils.setFutureBookingsChecked(drawerState, newValue)
            } else {
                futureBookingsCount.postValue(newValue)
            }
        }
    }

    /**
     * doOnEach posts chatOpenedEvent for every notification, including error and completion,
     * before the handlers run. A success records the emitted value; an error records 0. Each
     * contact-us click adds another subscription.
     */
    fun subscribeToChatOpened() {
        val disposable = intercomRepository.observeLastSeen()
            .doOnEach { this.chatOpenedEvent.postValue(Unit) }
            .subscribe({
                AppLogger.info("success on chat opened")
                recordChatOpened(it)
            }, {
                AppLogger.log("error on chat opened: {}", it)
                recordChatOpened(0)
            })

        addDisposable(disposable)
    }

    /**
     * If the chat manager is initialized, tracks "intercom" and signals the chat. Otherwise it
     * tracks "none" and posts customer-care details taken from the DataManager singleton rather
     * than from drawerBaseInteractor.
     */
    fun recordChatOpened(responseTime: Long) {
        if (intercomRepository.isInitialized()) {
            analyticsManager.trackResponse("intercom", responseTime)
            intercomOpenedEvent.postValue(Unit)
        } else {
            analyticsManager.trackResponse("none", responseTime)
            customerCareDetails.postValue(DataManager.getInstance().systemSetting.customerCareDetails)
        }
    }

    /**
     * RxJava Function objects used by the two streams: this one reduces a status event to its
     * in-ride flag.
     */
    private object InRideStatusMapper: Function<DriverStatusEvent, Boolean> {
        override fun apply(t: DriverStatusEvent): Boolean {
            return t.driverStatus.isInRide()
        }
    }

    private object IdentityMapper: Function<Int, Int> {
        override fun apply(t: Int): Int {
            return t
        }
    }

    /**
     * Argument order follows the four streams in observeBadgeCounts: brazeCount to newsFeed,
     * promotionCount to cbp, stars to newRatings, and unread chat count to intercom.
     */
    private object BadgeUpdateCombiner: Function4<Int, Int, Int, Int, BadgeUpdate> {
        override fun apply(newsFeed: Int, cbp: Int, ratings: Int, intercom: Int): BadgeUpdate {
            return BadgeUpdate(
                newsFeed,
                cbp,
                ratings,
                intercom
            )
        }
    }
}
