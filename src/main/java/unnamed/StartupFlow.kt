/*
 * Runs a driver's login-time startup as one RxJava pipeline built in start(). The pipeline reports
 * the device, loads the driver and decides on an app update. It then loads system settings, the
 * feature hub and common settings, checks the device, may show a survey, runs a batch of parallel
 * loaders and finishes in finalStep. Each stage is a stream whose emissions trigger the next, and
 * many loaders choose by StartupFlowManager flags between waiting on a request and emitting at
 * once while refreshing in the background. The UI steers the run through the callbacks, whose
 * subjects unblock waiting stages, and every outcome arrives as a StartupResult.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.text.TextUtils

import com.veldevia.dbx.android.GetTaxiDriverBoxApp
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.veldevia.dbx_lib.features.Road.GoogleApiKeyProvider
import com.veldevia.dbx_lib.features.Road.RoadApiClient
import com.veldevia.dbx_lib.features.Road.RoadApiManager
import com.veldevia.dbx_lib.features.helpcenter.repository.HelpCenterRepository
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.features.login.DeviceCheckResult
import com.veldevia.dbx_lib.features.login.StartupFlowManager
import com.veldevia.dbx_lib.features.login.UpdateType
import com.veldevia.dbx_lib.features.media.MediaRepository
import com.veldevia.dbx_lib.features.media.MediaTexts
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver
import com.veldevia.dbx_lib.model.DriverDevice
import com.veldevia.dbx_lib.model.DriverSurvey
import com.veldevia.dbx_lib.model.LoyaltyGoals
import com.veldevia.dbx_lib.model.SystemSettings
import com.veldevia.dbx_lib.model.VersionGroup
import com.veldevia.dbx_lib.utils.BuildVariant
import com.veldevia.dbx_lib.utils.DeviceUtils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.subjects.PublishSubject

import java.io.File
import java.util.HashSet
import java.util.Locale
import java.util.regex.Pattern

import org.json.JSONException

/**
 * Implements the StartupCallbacks entry points on an AppInitializer base; the constructor only
 * stores collaborators and passes application and sslPinner to the base.
 */
class StartupFlow(
    application: Application,
    private val protocol: ApiProtocol,
    private val deviceRepository: DeviceInfoRepository,
    private val startupRepository: RemoteDataSource,
    val mediaRepository: MediaRepository,
    private val planRideModel: PlanRidePresenter,
    private val rideDataStorageRepository: RideDataStorageRepository,
    private var installedAppsEventSender: InstalledAppsEventSender,
    var deviceUtils: AppConfig,
    var securityEventSender: AppLauncher,
    private val brazeRepository: BrazeRepository,
    private val driverInfoRepository: PeriodicRefresher,
    private val pollingController: PollingController,
    private val airplaneModeMonitor: Startable,
    private val gpsMonitor: GpsMonitor,
    private val analyticsManager: AnalyticsTracker,
    private val featureHubRepository: FeatureHubRepository,
    private val maliciousAppsRepository: MaliciousAppsRepository,
    private val cbpRepository: CbpRepository,
    private val silentDownloadManager: DownloadHandler,
    private val roadApiManager: RoadApiManager,
    private val directionManager: DirectionManager,
    private val backgroundManager: DriverNotifier,
    private val locationTracker: ILocationTracker,
    private val futureOrdersRepository: FutureOrdersRepository,
    private val heatMapsModel: CitySelectionContract?,
    private val googleAppUpdateRepository: GoogleAppUpdateRepository,
    private val loginInteractor: LoginInteractor,
    private val startupFlowManager: StartupFlowManager,
    private val secureStorageManager: SecureStorageManager,
    private val intercomRepository: IntercomManager,
    private val helpCenterRepository: HelpCenterRepository,
    private val airportZoneRepository: AirportZoneRepository,
    private val locationValidator: LocationValidator,
    private val driverRepository: DriverRepository,
    sslPinner: SslPinner
) : AppInitializer(application, sslPinner), StartupCallbacks {
    // Cached pipeline of the current run. start() builds it only when this is null, and it is set
    // back to null after the first result, on error, or by reset(), so the next start() builds a
    // fresh one.
    private var startupObservable: Observable<StartupResult>? = null
    // Fed by rejectNonMandatoryUpdate() and merged into continueTrigger in start(). As a
    // PublishSubject it only reaches stages already subscribed, so an emission made before the
    // startup observable is subscribed is lost.
    private var dontUpdateSubject: PublishSubject<Unit> = PublishSubject.create<Unit>()
    // Fed by onStartupComplete() and merged with the no-survey branch in start() to start the
    // offline-request stage, so after a Survey result the run waits here; an emission with no
    // subscriber is dropped.
    private var surveyDoneSubject: PublishSubject<Unit> = PublishSubject.create<Unit>()
    // Holds the background refresh subscriptions started by the loaders and the future-orders
    // fetch from finalStep, so cancel() can dispose them together.
    private val disposables = CompositeDisposable()

    // All eight loaders subscribe to the same settings trigger. Loaders behind a feature or
    // settings switch still emit through a pass-through branch when switched off, so no loader
    // leaves the combined stream waiting.
    private fun performStartupCalls(systemSettingsWithKey: Observable<SystemSettings>): Observable<Unit> {
        Logger.log("performStartupCalls")
        val requestedCalls: List<Observable<Unit>> = listOf(
            loadAssets(systemSettingsWithKey),
            loadChargingEngine(systemSettingsWithKey),
            loadCurrentOrder(systemSettingsWithKey),
            loadUpcomingOrder(systemSettingsWithKey),
            loadMedia(systemSettingsWithKey),
            loadPlanRide(systemSettingsWithKey),
            loadLoyaltyGoalsStream(systemSettingsWithKey),
            loadLoyaltySettings(systemSettingsWithKey)
        )

        // retry(1) resubscribes a failed loader once, so each gets at most two attempts; a second
        // failure errors the zip, and the error travels on into the merged startup result stream.
        val callsWithRetry = requestedCalls.map { startupEvent -> startupEvent.retry(RETRY_COUNT) }

        // emits once every call has emitted
        return Observable.zip(callsWithRetry) { Unit }
    }

    // Removes the http-cache entry under the app cache directory; finalStep calls it near its end.
    private fun clearHttpCache() {
        val file = File(application.applicationContext.cacheDir.absolutePath, "http-cache")
        if (file.exists()) {
            Logger.log("Http cache file exist. delete it")
            file.delete()
        }
    }

    // Builds a new request chain on every read. Each delivered driver is stored in DataManager
    // first, then used to tag the Logger user with ID, name and server URL, and to update the
    // login session with both the numeric and the unified ID. driverFlow's cached branch reads the
    // driver back from DataManager.
    private val driverInfo: Observable<DriverHolder>
        get() {
            Logger.log("startup-flow getDriver")

            return startupRepository.getDriverHolder()
                .retry(RETRY_COUNT)
                .doOnNext { driverHolder: DriverHolder ->
                    Logger.info("startup-flow get driver executed")

                    DataManager.getInstance().setDriver(driverHolder.result)

                    Logger.setUser(
                        driverHolder.result.getID(),
                        driverHolder.result.getName(),
                        DataManager.getInstance().serverUrl
                    )

                    loginInteractor.updateDriverSession(
                        driverHolder.result.getID(),
                        driverHolder.result.unifiedDriverId
                    )
                }
        }

    // Sends device facts (device ID, OS version, model, app version, carrier, a locale built from
    // the stored language, network type and screen resolution) with one retry on error. Its
    // emission is what starts driverFlow in start().
    private val reportDriver: Observable<Unit>
        get() {
            Logger.log("reportDriver")

            return startupRepository.reportDriver(
                2,
                deviceRepository.getDeviceId(application),
                deviceRepository.getOsVersion(),
                deviceRepository.getDeviceModel(),
                deviceRepository.getAppVersion(application),
                deviceRepository.getCarrierName(application),
                Locale(DataManager.getInstance().language).toString(),
                "",
                "",
                "",
                "",
                deviceRepository.getNetworkType(application.applicationContext),
                deviceRepository.getScreenResolution(application)
            ).retry(RETRY_COUNT)
        }

    // Forwards one survey answer to the repository; the run itself keeps waiting until
    // onStartupComplete() is called.
    override fun onSurveyResponse(surveyId: Int, answer: Int) {
        Logger.log("answerSurvey")

        startupRepository.submitSurveyAnswer(surveyId, answer)
    }

    // Called by the UI after a Survey result; the surveyDoneSubject emission lets start()'s
    // offline-request stage and everything after it proceed.
    override fun onStartupComplete() {
        Logger.log("surveyDone")

        surveyDoneSubject.onNext(Unit)
    }

    // Reports the driver with the device font scale and local IP addresses; start() calls it for
    // each driver emission, just before the update type is worked out.
    private fun sendDriverDataIntent(driver: Driver) {
        Logger.log("sendDriverDataIntent")
        val deviceInfo = DriverDevice(
            application.resources.configuration.fontScale,
            DeviceUtils.getLocalIpAddresses()
        )
        analyticsManager.sendDriverData(driver, deviceInfo)
    }

    // Used from the pipeline's doOnError and doAfterNext to drop the cached run.
    private fun setStartupObservable(qn: Observable<StartupResult>?) {
        startupObservable = qn
    }

    // A survey is fetched only when the driver has one pending and the settings enable driver
    // surveys; if either is false the run goes straight to the offline requests.
    private fun shouldGetSurvey(driver: Driver, settings: SystemSettings): Boolean {
        Logger.log("shouldGetSurvey")
        return driver.hasSurvey() && settings.isDriverSurveyEnable()
    }

    // Fetches the pending surveys with one retry and emits only the list; in start() that list
    // becomes a StartupResult.Survey.
    fun getSurvey(): Observable<List<DriverSurvey>> {
        Logger.log("getSurvey")

        return startupRepository.getDriverSurvey()
            .retry(RETRY_COUNT)
            .map { obj -> obj.surveys }
    }

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    // Lets the run continue after the UI declines an optional store update, by emitting into one
    // of continueTrigger's sources.
    override fun rejectNonMandatoryUpdate() {
        Logger.log("dontUpdate")

        dontUpdateSubject.onNext(Unit)
    }

    // Forgets the cached run without disposing anything, so the next start() builds a new pipeline
    // while background refreshes keep running.
    override fun reset() {
        Logger.log("cancelStartup")

        startupObservable = null
    }

    /** Stops the startup's own work (the subscriptions it holds) and drops the run. */
    override fun cancel() {
        Logger.log("cancel")
        disposables.clear()
        reset()
    }

    // Turns each driver emission into a set of local device flags, pairs it with the matching
    // settings emission and reduces the pair to one DeviceCheckResult. The when takes the first
    // true branch in a fixed order: ROOTED, REPACKAGED, XPOSED, MALICIOUS, MISSING_PLAY_SERVICES,
    // else VALID. For example, a device with Xposed and no Play services yields XPOSED, and a
    // rooted debug build with no other flag and no blocked app yields VALID.
    private fun checkDevice(
        driver: Observable<Driver>,
        systemSettings: Observable<SystemSettings>
    ): Observable<DeviceCheckResult> {
        return driver
            .map {
                Logger.log("checkDevice")
                val validityCheck = HashSet<DeviceCheckResult>()
                if (deviceUtils.isRooted) {
                    validityCheck.add(DeviceCheckResult.ROOTED)
                }
                if (deviceUtils.isRepackaged()) {
                    validityCheck.add(DeviceCheckResult.REPACKAGED)
                }
                if (deviceUtils.isXposedInstalled()) {
                    validityCheck.add(DeviceCheckResult.XPOSED)
                }
                if (!deviceUtils.hasPlayServices()) {
                    validityCheck.add(DeviceCheckResult.MISSING_PLAY_SERVICES)
                }
                validityCheck
            }
            .doOnNext { securityEventSender.onDeviceChecked() }
            .zipWith(
                systemSettings,
                BiFunction { validityCheck: HashSet<DeviceCheckResult>, settings: SystemSettings ->
                    Logger.logFormatted("checkDevice validityCheck = {} ", validityCheck)
                    // Blocked apps are matched against the list in the current settings; they are
                    // only reported when none of the three earlier branches matched, since the
                    // when stops at the first true one.
                    val blockedApps = deviceUtils.filterBlacklistedApps(settings.blockedInstalledApps)
                    when {
                        // a rooted device is accepted on debug builds
                        !BuildVariant.isDebug && validityCheck.contains(DeviceCheckResult.ROOTED) ->
                            DeviceCheckResult.ROOTED
                        validityCheck.contains(DeviceCheckResult.REPACKAGED) -> DeviceCheckResult.REPACKAGED
                        validityCheck.contains(DeviceCheckResult.XPOSED) -> DeviceCheckResult.XPOSED
                        // TextUtils.isEmpty treats null and a zero-length value alike, so either
                        // means no blocked app was found.
                        !TextUtils.isEmpty(blockedApps) -> {
                            securityEventSender.reportMaliciousApps(blockedApps)
                            DeviceCheckResult.MALICIOUS
                        }
                        validityCheck.contains(DeviceCheckResult.MISSING_PLAY_SERVICES) ->
                            DeviceCheckResult.MISSING_PLAY_SERVICES
                        else -> DeviceCheckResult.VALID
                    }
                })
    }

    // Hands the version group's download URL to the silent download manager; in start() this runs
    // for a Link update type, and the run then continues without waiting for the download.
    private fun downloadFromLink(versionGroup: VersionGroup) {
        Logger.log("downloadFromLink")
        silentDownloadManager.download(application, versionGroup.appVersionUrl)
    }

    // Wraps the offline requests fetch as a Unit stream; start() runs it once the survey is done
    // or skipped, before the parallel loaders.
    private fun emptyOfflineRequests(): Observable<Unit> {
        Logger.log("emptyOfflineRequests")

        return mapToUnit(startupRepository.getOfflineRequests())
    }

    // Runs once the loaders are done and the charging engine is loaded. Every step is a side
    // effect, and the returned SuccessMain is the result that ends the startup; a JSONException
    // thrown by the calls it makes reaches the stream as an error.
    @Throws(JSONException::class)
    private fun finalStep(driver: Driver, systemSettings: SystemSettings): StartupResult {
        Logger.log("finalStep")
        // The ride store is started before its status is read, and a Busy status found there is
        // turned back to Free and saved.
        rideDataStorageRepository.start()
        val rideStatus = rideDataStorageRepository.rideStatus
        if (rideStatus.driverStatus == Driver.DriverStatus.Busy) {
            rideStatus.driverStatus = Driver.DriverStatus.Free
            rideDataStorageRepository.setRideStatus(rideStatus, false)
        }
        // Sets up the messaging user with region, production flag, both driver IDs and phone
        // number. It then tags the user with the unified ID, subscribes to content cards and
        // unblocks messages.
        brazeRepository.initBrazeUser(
            DataManager.getInstance().systemSetting!!.regionID,
            DataManager.getInstance().isProductionFlow,
            driver.getID(),
            driver.unifiedDriverId,
            driver.phoneNumber
        )
        brazeRepository.setCustomAttribute("driver_uuid", driver.unifiedDriverId.toString())
        brazeRepository.subscribeToContentCards()
        brazeRepository.setMessagesBlocked(false)
        // Marks the ride service ready on the application object only after the stored ride state
        // above has been settled.
        GetTaxiDriverBoxApp.getInstance().rideServiceReady = true
        if (systemSettings.isHelpCenterEnabled()) {
            helpCenterRepository.loadData()
        }
        PrefsHelper.setLoginRequired(application, false)
        // Tracked apps are sent only when the settings list is non-null, while the blocked-app
        // list is handed to the repository as it is.
        systemSettings.trackedInstalledApps?.let { installedAppsEventSender.send(it) }
        airplaneModeMonitor.start()
        gpsMonitor.start()
        maliciousAppsRepository.setBlockedApps(systemSettings.blockedInstalledApps)
        cbpRepository.startActivePromotionsUpdates()
        brazeRepository.refreshNewsFeed(false)
        // The future-orders fetch runs in the background with errors only recorded; its disposable
        // is kept so cancel() stops it.
        addDisposable(
            futureOrdersRepository.fetchOrders(futureOrdersRepository.getPreferences())
                .subscribe({ }, { error -> Logger.recordException(error) })
        )
        // The airport-zone switch comes from the feature hub, which the settings zip in start()
        // has loaded before this step can run.
        if (featureHubRepository.isAirportZoneEnabled) {
            airportZoneRepository.start()
        }
        clearHttpCache()
        driverRepository.refresh()
        return StartupResult.SuccessMain("MAIN_EXTRA_VALUE_ORIGIN_LOGIN")
    }

    // Only InOrder counts as being in a ride; Busy or Free lets the update check go ahead.
    private fun isDriverInRide(rideStatus: RideStatus): Boolean {
        Logger.logFormatted(
            "isDriverInRide, rideStatus.getDriverStatus - {}", rideStatus.driverStatus
        )
        return rideStatus.driverStatus == Driver.DriverStatus.InOrder
    }

    // Loads the feature hub with one resubscription on error.
    private fun getFeatureHub(): Observable<FeatureHubResponse> {
        return featureHubRepository
            .loadFeatureHub()
            .retry(1L)
            .doOnNext { Logger.info("startup-flow get feature hub executed") }
    }

    // Each loader below either fetches from the server or, when the startup flow manager says so,
    // loads in the background and lets the startup go on right away.

    private fun loadAssets(trigger: Observable<SystemSettings>): Observable<Unit> {
        Logger.log("getAssets")

        // The two filters are opposites, so each settings item passes exactly one branch, and the
        // merged stream emits once per trigger item as performStartupCalls' zip needs.
        val serverStream = trigger
            .filter { !startupFlowManager.isAssetsLoaded() }
            .doOnNext { Logger.log("startup-flow load assets from server") }
            .flatMap { loadAssetsStream }
            .share()
        val prefStream = trigger
            .filter { startupFlowManager.isAssetsLoaded() }
            .doOnNext {
                Logger.log("startup-flow load assets from pref")

                // The refresh's disposable goes into disposables so cancel() can stop it.
                val refreshDisposable = loadAssetsStream.subscribe()
                addDisposable(refreshDisposable)
            }
            .share()
        // After either branch the ride-cancelled text is read from the media repository at that
        // moment and cached in DataManager.
        return mapToUnit(
            Observable.merge<Any>(serverStream, prefStream)
                .doOnNext {
                    Logger.log("getAssets().doOnNext")

                    DataManager.getInstance().setCachedRideWasCanceledMessage(
                        application, mediaRepository.getText(MediaTexts.RideWasCancelled)
                    )
                }
        )
    }

    // Downloads the charging engine script into the app files directory under the engine's file
    // name. Because errors are replaced by an empty ApiResponse, this loader never fails the zip;
    // whether the file arrived is checked later in start() through isChargingEngineLoaded().
    private fun loadProtocolConfigStream(): Observable<ApiResponse> {
        return protocol.downloadChargingEngine(JsScriptEngine.SCRIPT_FILE_NAME, application.filesDir.absolutePath)
            .doOnNext { Logger.info("startup-flow get charging engine executed") }
            .onErrorReturn { restError: Throwable ->
                Logger.info(restError.message.toString())

                // The charging engine is not crucial for the startup process,
                // so if an error occurs, fake an empty answer
                analyticsManager.trackError(restError.message ?: "", false, 0)

                ApiResponse()
            }
    }

    private fun loadChargingEngine(trigger: Observable<SystemSettings>): Observable<Unit> {
        Logger.log("getChargingEngine")

        // Same two-branch pattern as loadAssets, keyed on the charging engine flag.
        val serverStream = trigger
            .filter { !startupFlowManager.isChargingEngineLoaded() }
            .doOnNext { Logger.log("startup-flow load charging engine from server") }
            .flatMap { loadProtocolConfigStream() }
            .share()
        val prefStream = trigger
            .filter { startupFlowManager.isChargingEngineLoaded() }
            .doOnNext {
                Logger.log("startup-flow load charging engine from pref")

                val refreshDisposable = loadProtocolConfigStream().subscribe()
                addDisposable(refreshDisposable)
            }
            .share()
        return mapToUnit(Observable.merge<Any>(serverStream, prefStream))
    }

    // Reads the stored ride status when called, not on subscription. If the driver was InOrder the
    // request names that order's ID; otherwise the current order is asked for without an ID.
    private fun getCurrentOrder(): Observable<Unit> {
        val status = rideDataStorageRepository.rideStatus
        val response = if (status.driverStatus == Driver.DriverStatus.InOrder)
            startupRepository.getOrder(status.order?.id)
        else startupRepository.getOrder()

        return mapToUnit(response
            .doOnNext { orderResponse: OrderResponse ->
                Logger.info("startup-flow get current order executed")

                // A returned order that is not on the ignored list replaces the stored one and
                // marks the driver InOrder, but only if verifyOrderStatus accepts the stored
                // order. A missing or ignored order clears the ride status.
                if (orderResponse.order != null
                    && !rideDataStorageRepository.isOrderIgnored(orderResponse.order.id)
                ) {
                    if (status.order.verifyOrderStatus("login flow - current ride")) {
                        status.driverStatus = Driver.DriverStatus.InOrder
                        status.setOrder(orderResponse.order)
                        rideDataStorageRepository.setRideStatus(status, false)
                    }
                } else {
                    Logger.log("No order or it should be ignored so clear ride status")
                    rideDataStorageRepository.clearRideStatus()
                }
            }
            .doOnError {
                Logger.log("doOnError: when fetch the order. Clear ride status")
                rideDataStorageRepository.clearRideStatus()
            })
    }

    private fun loadCurrentOrder(trigger: Observable<SystemSettings>): Observable<Unit> {
        Logger.log("getCurrentOrder")

        val serverStream = trigger
            .filter { startupFlowManager.isCurrentOrderLoaded() }
            .doOnNext { Logger.log("startup-flow load current order from server") }
            .flatMap { getCurrentOrder() }
            .share()
        val prefStream = trigger
            .filter { !startupFlowManager.isCurrentOrderLoaded() }
            .doOnNext {
                Logger.log("startup-flow load current order from pref")

                val refreshDisposable = getCurrentOrder().subscribe()
                addDisposable(refreshDisposable)
            }
            .share()
        return mapToUnit(Observable.merge<Any>(serverStream, prefStream))
    }

    // Fetches the assets and passes each response to AssetsSaver; loadAssets uses it both for the
    // waiting branch and for the background refresh.
    private val loadAssetsStream: Observable<Unit>
        get() = mapToUnit(
            startupRepository.assets.doOnNext { Logger.info("startup-flow get assets executed") }
                .doOnNext(AssetsSaver)
        )

    // Checks the app version with the server and emits the direction key. On success it saves the
    // common settings, the direction key and the push subscribe key, so a later failed start can
    // fall back to the saved pair. Unlike system settings and the feature hub, it is not gated on
    // continueTrigger: the request starts when the settings zip in start() subscribes.
    private fun loadCommonSettings(): Observable<String> {
        return startupRepository.checkAppVersion(
            deviceRepository.getAppVersion(application)
        )
            .doOnNext { response: CommonSettingsResponse ->
                Logger.log("startup-flow get Common Settings from server success")

                secureStorageManager.putString(SecureKey.CommonSettings, response.commonSettings?.toString())
                secureStorageManager.putString(SecureKey.GoogleDirectionKey, response.googleDirectionKey)
                // The push channels' subscribe key, where RidesService and UpcomingOrderService read it.
                DependencyDefinitions.resolveFromRoot(StringStore::class.java)
                    .putString(StoreKeys.PushKeys.KEY, response.pubNubSettings().subscriberKey())
            }
            .map { obj -> obj.googleDirectionKey }
            .doOnError { Logger.info("startup-flow get Common Settings from server failed") }
            .onErrorResumeNext { error: Throwable ->
                Logger.log("try loading Common Settings from cache")
                val cachedSettings = secureStorageManager.getString(SecureKey.CommonSettings)
                val cachedDirectionKey = secureStorageManager.getString(SecureKey.GoogleDirectionKey)
                // The cached key is used only when both saved values are non-empty. For example,
                // saved settings with no saved direction key give an error, which fails the
                // settings zip in start().
                val result: Observable<String> =
                    if (!cachedSettings.isNullOrEmpty() && !cachedDirectionKey.isNullOrEmpty()) {
                        Logger.log("startup-flow Common Settings SUCCESS from cache")
                        Observable.just(cachedDirectionKey)
                    } else {
                        Logger.info("no cached settings")
                        Observable.error(Throwable("Failed to load Common Settings from cache"))
                    }
                result
            }
    }

    // Triggered by continueTrigger. With a loaded hub it emits at once and refreshes in the
    // background; otherwise the run waits for the request. getFeatureHub already retries once and
    // the server branch adds another retry around it, so that branch makes up to four attempts.
    private fun loadFeatureHub(trigger: Observable<Unit>): Observable<Unit> {
        val serverStream = trigger
            .filter { !startupFlowManager.isFeatureHubLoaded() }
            .doOnNext { Logger.log("startup-flow load feature hub from server") }
            .flatMap { getFeatureHub().retry(1L) }
            .share()
        val prefStream = trigger
            .filter { startupFlowManager.isFeatureHubLoaded() }
            .doOnNext {
                Logger.log("startup-flow load feature hub from pref")

                val refreshDisposable = getFeatureHub()
                    .doOnNext { Logger.info("startup-flow feature hub refreshed") }
                    .subscribe()

                addDisposable(refreshDisposable)
            }
            .share()
        return mapToUnit(Observable.merge<Any>(serverStream, prefStream)).share()
    }

    // Builds a new request on every read and passes each response to LoyaltySettingsSaver.
    private val loyaltySettings: Observable<Unit>
        get() {
            Logger.log("getLoyaltySettings")

            return mapToUnit(
                startupRepository.getLoyaltySettingsResponse()
                    .doOnNext { Logger.info("startup-flow get loyalty settings executed") }
                    .doOnNext(LoyaltySettingsSaver)
            )
        }

    // Three branches whose filters between them cover every settings item. Loyalty on and not
    // loaded waits for the request, loyalty on and loaded emits at once with a background refresh,
    // and loyalty off passes the trigger through. For example, with loyalty disabled no request is
    // made, yet the stream still emits for performStartupCalls' zip.
    private fun loadLoyaltySettings(trigger: Observable<SystemSettings>): Observable<Unit> {
        Logger.log("getLoyaltySettings")

        val serverStream = trigger
            .filter { systemSettings -> systemSettings.isDriverLoyaltyEnabled() }
            .filter { !startupFlowManager.isLoyaltySettingsLoaded() }
            .doOnNext { Logger.log("startup-flow load loyalty settings from server") }
            .flatMap { loyaltySettings }
            .share()
        val prefStream = trigger
            .filter { systemSettings -> systemSettings.isDriverLoyaltyEnabled() }
            .filter { startupFlowManager.isLoyaltySettingsLoaded() }
            .doOnNext {
                Logger.log("startup-flow load loyalty settings from pref")

                val refreshDisposable = loyaltySettings.subscribe()
                addDisposable(refreshDisposable)
            }
            .share()
        val disabledStream = trigger
            .filter { systemSettings -> !systemSettings.isDriverLoyaltyEnabled() }
            .share()
        return mapToUnit(Observable.merge<Any>(serverStream, prefStream, disabledStream))
    }

    // When the response has goals they are saved to preferences; a null goal list clears the saved
    // goals.
    private fun loadLoyaltyGoals(): Observable<Unit> {
        return mapToUnit(startupRepository.loyaltyGoals.doOnNext { response: LoyaltyGoalsResponse ->
            Logger.info("startup-flow get loyalty goals executed")
            response.goals
                ?.let {
                    LoyaltyGoals.saveLoyaltyGoalsToPreferences(
                        application,
                        it
                    )
                } ?: LoyaltyGoals.clearLoyaltyGoalsToPreferences(application)
        })
    }

    // Same three-branch shape as loadLoyaltySettings, keyed on the loyalty switch and the
    // goals-loaded flag.
    private fun loadLoyaltyGoalsStream(trigger: Observable<SystemSettings>): Observable<Unit> {
        Logger.log("getLoyaltyGoals")

        val serverStream = trigger
            .filter { systemSettings -> systemSettings.isDriverLoyaltyEnabled() }
            .filter { !startupFlowManager.isLoyaltyGoalsLoaded() }
            .doOnNext { Logger.log("startup-flow load loyalty goals from server") }
            .flatMap { loadLoyaltyGoals() }
            .share()
        val prefStream = trigger
            .filter { systemSettings -> systemSettings.isDriverLoyaltyEnabled() }
            .filter { startupFlowManager.isLoyaltyGoalsLoaded() }
            .doOnNext {
                Logger.log("startup-flow load loyalty goals from pref")

                val refreshDisposable = loadLoyaltyGoals().subscribe()
                addDisposable(refreshDisposable)
            }
            .share()
        val disabledStream = trigger
            .filter { systemSettings -> !systemSettings.isDriverLoyaltyEnabled() }
            .share()
        return mapToUnit(Observable.merge<Any>(serverStream, prefStream, disabledStream))
    }

    // Loads media through the protocol, building a new chain on every read.
    private val mediaAssets: Observable<MediaAssetsResult>
        get() = mediaRepository
            .loadMedia(protocol)
            .doOnNext { Logger.info("startup-flow get media executed") }

    // Waits for the media when they are not yet loaded; otherwise it emits the trigger at once and
    // starts a background load.
    private fun loadMedia(trigger: Observable<SystemSettings>): Observable<Unit> {
        Logger.log("loadMedia")

        val serverStream = trigger
            .filter { !startupFlowManager.isMediaLoaded() }
            .doOnNext { Logger.log("startup-flow load media from server") }
            .flatMap { mediaAssets }
            .share()
        val prefStream = trigger
            .filter { startupFlowManager.isMediaLoaded() }
            .doOnNext {
                Logger.log("startup-flow load media from pref")

                // The media assets are given from the shared preferences,
                // so there is nothing to do with the result
                fireAndForget(mediaAssets).run()
            }
            .share()
        return mapToUnit(Observable.merge<Any>(serverStream, prefStream)).share()
    }

    // The plan-ride feature switch is checked first; when it is off, the trigger passes through
    // unchanged so the zip still gets its item.
    private fun loadPlanRide(trigger: Observable<SystemSettings>): Observable<Unit> {
        Logger.log("getPlanRide")

        val serverStream = trigger
            .filter { featureHubRepository.isPlanRidesEnabled }
            .filter { startupFlowManager.isPlanRideLoaded() }
            .doOnNext { Logger.log("startup-flow load plan ride data from server") }
            .flatMap { planRide }
            .share()
        val prefStream = trigger
            .filter { featureHubRepository.isPlanRidesEnabled }
            .filter { !startupFlowManager.isPlanRideLoaded() }
            .doOnNext {
                Logger.log("startup-flow load plan ride data from pref")

                val refreshDisposable = planRide.subscribe()
                addDisposable(refreshDisposable)
            }
            .share()
        val disabledStream = trigger
            .filter { !featureHubRepository.isPlanRidesEnabled }
            .share()
        return mapToUnit(Observable.merge<Any>(serverStream, prefStream, disabledStream))
    }

    // Builds a new request on every read and hands each response's data to the plan-ride model.
    private val planRide: Observable<Unit>
        get() {
            Logger.log("getPlanRide")

            return mapToUnit(
                startupRepository.getPlanRideResponse()
                    .doOnNext { response: PlanRideResponse ->
                        Logger.info("startup-flow get plan ride executed")
                        planRideModel.savePlanRideData(response.data)
                    }
            )
        }

    // After both attempts fail, the error becomes a SettingsHolder, and the fallback is reported
    // to analytics whether or not old settings exist. When no settings were loaded before, the
    // holder is left as constructed. ok() tells a fresh response from this fallback.
    private fun getSystemSettings(): Observable<SystemSettings> {
        return startupRepository.getSystemSettingsResponse()
            .retry(RETRY_COUNT)
            // if the retries fail, proceed with the old system settings when they are available
            .onErrorReturn {
                val isAvailable = startupFlowManager.isSystemSettingsLoaded()
                analyticsManager.trackSystemSettingsFallback(isAvailable)

                val holder = SettingsHolder()
                if (isAvailable) {
                    holder.setSettings(DataManager.getInstance().systemSetting)
                    Logger.log("TimeLog. on load system settings error. use old system settings")
                }
                holder
            }
            .doOnNext { systemSettingsResponse: SettingsHolder ->
                Logger.infoFormat(
                    "startup-flow get system settings executed. isNew? {}", systemSettingsResponse.ok()
                )

                val settings = systemSettingsResponse.settings

                LogConfigurator.configureLogging(
                    application,
                    settings.logNumOfFiles,
                    settings.logMaxFileSizeMb,
                    settings.logEncryptionKey
                )
                settings.logEncryptionKey?.let {
                    secureStorageManager.putString(
                        SecureKey.LogEncryptionKey,
                        it
                    )
                }

                if (systemSettingsResponse.ok()) {
                    val serverTime = settings.currentTime
                    logTimeOffset(serverTime, "system settings")
                }

                DataManager.getInstance().setSystemSetting(settings)
            }
            .map { obj -> obj.settings }
    }

    // Makes one settings request per trigger item, and the result passes through replayLatest
    // before the stages in start() read it.
    private fun loadSystemSettings(trigger: Observable<Unit>): Observable<SystemSettings> {
        return replayLatest(
            trigger
                .doOnNext { Logger.log("startup-flow load system settings from server") }
                .flatMap { getSystemSettings() }
        )
    }

    // Emits the driver once per reportDriver emission. With no cached driver the run waits for the
    // server fetch. With one, a background refresh starts and the driver held in DataManager at
    // that moment is emitted at once; the refresh may overwrite DataManager later.
    private fun driverFlow(trigger: Observable<Unit>): Observable<Driver> {
        val serverStream = trigger
            .filter { !startupFlowManager.isDriverLoaded() }
            .doOnNext { Logger.log("startup-flow load driver from server") }
            .flatMap { this.driverInfo }
            .map { driverHolder -> driverHolder.result }
            .share()
        val prefStream = trigger
            .filter { startupFlowManager.isDriverLoaded() }
            .doOnNext {
                val refreshDisposable = this.driverInfo.subscribe()
                addDisposable(refreshDisposable)
            }
            .map { DataManager.getInstance().driver }
            .doOnNext { Logger.log("startup-flow load driver from pref") }
            .share()
        return Observable.merge(serverStream, prefStream).share()
    }

    private fun loadUpcomingOrder(trigger: Observable<SystemSettings>): Observable<Unit> {
        Logger.log("getUpcomingOrder")

        val serverStream = trigger
            .filter { startupFlowManager.isUpcomingOrderLoaded() }
            .doOnNext { Logger.log("startup-flow load upcoming order from server") }
            .flatMap { upcomingOrder }
            .share()
        val prefStream = trigger
            .filter { !startupFlowManager.isUpcomingOrderLoaded() }
            .doOnNext {
                Logger.log("startup-flow load upcoming order from pref")

                val refreshDisposable = this.upcomingOrder.subscribe()
                addDisposable(refreshDisposable)
            }
            .share()
        return mapToUnit(Observable.merge<Any>(serverStream, prefStream)).share()
    }

    // Reads the stored upcoming and current ride statuses when the getter runs, and names the
    // upcoming order's ID only if that status is InOrder. A returned order is kept as upcoming
    // only if its ID differs from the current ride's order and verifyOrderStatus accepts; a new
    // RideStatus is made when none was stored. Example: current order 5, returned 7, so 7 is kept;
    // returned 5 changes nothing. No returned order, no current order, or an error clears the
    // upcoming status.
    private val upcomingOrder: Observable<Unit>
        get() {
            var currentStatus: RideStatus? = rideDataStorageRepository.getUpcomingRideStatus()
            val rideStatus = rideDataStorageRepository.rideStatus

            val response = if (currentStatus?.driverStatus == Driver.DriverStatus.InOrder)
                startupRepository.getUpcomingOrder(currentStatus?.order?.id)
            else startupRepository.getUpcomingOrder()

            return mapToUnit(response
                .doOnNext { orderResponse: OrderResponse ->
                    Logger.info("startup-flow get upcoming order executed")

                    if (orderResponse.order != null) {
                        val order = rideStatus.order
                        if (order != null) {
                            if (orderResponse.order.id != order.id) {
                                if (currentStatus == null) {
                                    currentStatus = RideStatus()
                                }
                                val status = currentStatus
                                if (status != null
                                    && status.order.verifyOrderStatus("login flow - upcoming order")
                                ) {
                                    status.setOrder(orderResponse.order)
                                    rideDataStorageRepository.setUpcomingRideStatus(status, false)
                                }
                            }
                        } else {
                            rideDataStorageRepository.clearUpcomingRideStatus()
                        }
                    } else {
                        rideDataStorageRepository.clearUpcomingRideStatus()
                    }
                }
                .doOnError { rideDataStorageRepository.clearUpcomingRideStatus() })
        }

    // A skipped check leaves the result NotRequired. Any result other than Link clears the
    // silent-download preference, so it survives only while a link download is pending.
    private fun getUpdateType(driver: Driver): UpdateType {
        Logger.log("getUpdateType")
        val versionGroup = driver.versionGroup
        var updateType = UpdateType.NotRequired
        val rideStatus = rideDataStorageRepository.rideStatus

        // check for app updates only if not on debug, if not in ride, and version group exists
        Logger.logFormatted("CheckForUpdates, isDriverInRide - {}", isDriverInRide(rideStatus))
        if (!BuildVariant.isDebug && versionGroup != null && !isDriverInRide(rideStatus)) {
            updateType = handleDriverBoxUpdates(versionGroup)
        }

        if (updateType != UpdateType.Link) {
            PrefsHelper.clearSilentDownload(application)
        }

        return updateType
    }

    // Only a server version newer than the installed code asks for an update. That is a store
    // update when the version group says so, mandatory or not by its flag; otherwise it is a Link
    // download.
    private fun handleDriverBoxUpdates(versionGroup: VersionGroup?): UpdateType {
        Logger.log("handleDriverBoxUpdates")
        if (versionGroup == null) {
            Logger.info("Version group is null!")
            return UpdateType.NotRequired
        }
        // appVersion must be non-null and hold at least three dot-separated numbers, or this
        // throws; Pattern.quote makes the dot a literal, and trailing empty parts are dropped.
        val appVersion = versionGroup.appVersion!!
        val versionParts = Regex(Pattern.quote(".")).split(appVersion, 0)
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        // "major.minor.patch" becomes a number comparable with the installed version code
        val serverVersion = String.format(
            "%d%02d%03d",
            versionParts[0].toInt(),
            versionParts[1].toInt(),
            versionParts[2].toInt()
        ).toInt()
        // Example: "5.12.7" splits into 5, 12 and 7 and is formatted as 512007; an installed code
        // of 511030 is lower, so an update is required. The fields line up only while minor stays
        // below 100 and patch below 1000.
        val installedVersion = deviceUtils.getVersionCode()
        val updateRequired = installedVersion < serverVersion
        Logger.logFormatted("Installed application is {}, server version is {}", installedVersion, serverVersion)
        if (updateRequired) {
            if (versionGroup.isUpdateFromStore()) {
                return when (versionGroup.isMandatory()) {
                    true -> UpdateType.StoreMandatory
                    false -> UpdateType.StoreNonMandatory
                }
            }
            return UpdateType.Link
        }
        return UpdateType.NotRequired
    }

    // Runs only when the feature hub enables it. For each credentials event, while the repository
    // reports itself enabled, it logs in the driver currently held in DataManager. initManagers
    // and sendIntercomInfo both call it.
    @Suppress("CheckResult")
    private fun syncIntercom() {
        if (featureHubRepository.isIntercomEnabled) {
            intercomRepository.observeIntercomCreds()
                .filter { intercomRepository.isEnabled() }
                .doOnNext { event ->
                    intercomRepository.login(event, DataManager.getInstance().driver)
                }
                .subscribe()
        }
    }

    /** Sends the driver's info to Intercom, as syncIntercom does; RefreshCallback calls it once the feature hub answers. */
    fun sendIntercomInfo() = syncIntercom()

    // Builds the run once and returns the same observable to every caller until a result arrives.
    // Stages are chained by triggers: report, driver, update type, continue, settings, device
    // check, survey, offline requests, parallel loaders and final step. Each outcome, success or
    // blocking reason, is its own StartupResult branch.
    override fun start(): Observable<StartupResult> {
        Logger.log("start")
        if (startupObservable == null) {
            val reportDriverStream = reportDriver.share()
            val driverStream = driverFlow(reportDriverStream).share()
            // Each driver emission is reported to analytics and then turned into an UpdateType,
            // which the filters below split into branches.
            val updateTypeStream = replayLatest(
                driverStream
                    .doOnNext { driver -> sendDriverDataIntent(driver) }
                    .map { driver ->
                        Logger.log("driver.map")
                        getUpdateType(driver)
                    }
            )
            // NotRequired and Link both let the run continue; Link first starts the silent
            // download.
            val noUpdateStream = mapToUnit(updateTypeStream.filter { it == UpdateType.NotRequired })
            val linkUpdateStream = mapToUnit(
                updateTypeStream
                    .filter { it == UpdateType.Link }
                    .map { downloadFromLink(DataManager.getInstance().driver.versionGroup) }
            )

            // An optional store update asks the update repository. RESULT_OK becomes a
            // StoreNonMandatoryUpdate result, while any other code lets the run continue;
            // switchMap drops a pending check when a newer update type arrives.
            val optionalUpdateStream = updateTypeStream
                .filter { it == UpdateType.StoreNonMandatory }
                .doOnNext { Logger.log("startup-flow optional store update") }
                .share()
            val optionalUpdateResultStream = optionalUpdateStream
                .switchMap { googleAppUpdateRepository.checkForUpdate() }
                .doOnNext { Logger.log("startup-flow optional store update result") }
                .share()
            val optionalUpdateStartedResult = optionalUpdateResultStream
                .filter { it == Activity.RESULT_OK }
                .map<StartupResult> { StartupResult.StoreNonMandatoryUpdate() }
                .share()
            val optionalUpdateSkippedStream = optionalUpdateResultStream
                .filter { it != Activity.RESULT_OK }
                .share()

            val mandatoryUpdateResultStream = updateTypeStream
                .filter { it == UpdateType.StoreMandatory }
                .doOnNext { Logger.log("startup-flow mandatory store update") }
                .switchMap { googleAppUpdateRepository.checkForUpdate() }
                .share()
            // A started mandatory update both emits StoreMandatoryUpdate and is one of
            // continueTrigger's sources.
            val mandatoryUpdateStartedResult = mandatoryUpdateResultStream
                .filter { it == Activity.RESULT_OK }
                .doOnNext { Logger.log("startup-flow mandatory store update started") }
                .map<StartupResult> { StartupResult.StoreMandatoryUpdate() }
                .share()
            // A declined mandatory update is not part of continueTrigger, so the startup stops
            // with StoreMandatoryUpdate as its result, which closes the screen as a started one does.
            val mandatoryUpdateDeclinedResult = mandatoryUpdateResultStream
                .filter { it != Activity.RESULT_OK }
                .doOnNext { Logger.log("startup-flow mandatory store update declined") }
                .map<StartupResult> { StartupResult.StoreMandatoryUpdate() }
                .doOnNext { analyticsManager.trackMandatoryUpdateDeclined() }
                .share()

            // the startup goes on once no blocking update is pending
            val continueTrigger = replayLatest(
                mapToUnit(
                    Observable.mergeArray<Any>(
                        linkUpdateStream,
                        noUpdateStream,
                        mandatoryUpdateStartedResult,
                        optionalUpdateSkippedStream,
                        dontUpdateSubject
                    )
                )
            )
            // System settings and the feature hub wait for continueTrigger, while common settings
            // start at once. The zip pairs their nth items, runs initManagers with the settings
            // and the direction key, then passes only the settings on; a failure in any of the
            // three fails the zip.
            val systemSettingsStream = loadSystemSettings(continueTrigger).share()
            val featureHubStream = loadFeatureHub(continueTrigger).share()
            val commonSettingsStream = loadCommonSettings().share()
            val settingsStream = Observables.zip(systemSettingsStream, featureHubStream, commonSettingsStream)
                .doOnNext { initManagers(it.first, it.third) }
                .map { it.first }
                .share()

            // replay(1).autoConnect() runs the device check when the first result branch
            // subscribes and replays it to the other filters, so the security callback and the
            // malicious-app report fire once per driver.
            val deviceCheckStream = checkDevice(driverStream, settingsStream).replay(1).autoConnect()
            val rootedResult = deviceCheckStream
                .filter { it == DeviceCheckResult.ROOTED }
                .map <StartupResult> { StartupResult.RootedDevice() }
            val repackagedResult = deviceCheckStream
                .filter { it == DeviceCheckResult.REPACKAGED }
                .map <StartupResult> { StartupResult.RepackagedApk() }
            val xposedResult = deviceCheckStream
                .filter { it == DeviceCheckResult.XPOSED }
                .map <StartupResult> { StartupResult.XposedInstalled() }
            // PlayServicesMissing carries the status code from GoogleApiAvailability, read when
            // this result is built.
            val missingPlayServicesResult = deviceCheckStream
                .filter { it == DeviceCheckResult.MISSING_PLAY_SERVICES }
                .map <StartupResult> {
                    StartupResult.PlayServicesMissing(
                        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(application)
                    )
                }
            val maliciousAppsResult = deviceCheckStream
                .filter { it == DeviceCheckResult.MALICIOUS }
                .map <StartupResult> { StartupResult.MaliciousInstalled() }
            val validDeviceStream = deviceCheckStream.filter { it == DeviceCheckResult.VALID }

            // Only a VALID device reaches this zip, so a blocked device never gets a survey,
            // offline requests or the final step; the boolean picks between surveyStream and
            // noSurveyStream.
            val surveyCheckStream = replayLatest(
                Observables.zip(mapToUnit(validDeviceStream), driverStream, settingsStream) { _, driver, settings ->
                    shouldGetSurvey(driver, settings)
                }
            )
            val surveyStream = replayLatest(surveyCheckStream.filter { it })
            val noSurveyStream = replayLatest(surveyCheckStream.filter { !it })
            // The fetched surveys go out as a Survey result, and the run then waits on
            // surveyDoneSubject, which onStartupComplete() feeds.
            val surveyResult = replayLatest(
                replayLatest(surveyStream.flatMap { getSurvey() })
                    .map <StartupResult> { StartupResult.Survey(it) }
            )

            // Offline requests run after the survey is done or skipped; that outcome is zipped
            // with the settings so the loaders receive the settings as their trigger.
            val offlineRequestsStream = Observable.merge<Any>(surveyDoneSubject, noSurveyStream)
                .flatMap { emptyOfflineRequests() }
                .share()
            val startupCallsTrigger = Observables.zip(offlineRequestsStream, settingsStream)
                .map { it.second }
                .share()
            val startupCallsStream = replayLatest(performStartupCalls(startupCallsTrigger))
            // After all loaders emit, the charging engine flag picks the outcome. If the engine is
            // loaded, finalStep runs with the driver and settings; if not, the run ends with
            // ChargingEngineFileDownloadError.
            val chargingEngineLoadedStream = startupCallsStream
                .filter { startupFlowManager.isChargingEngineLoaded() }
                .doOnNext { Logger.log("startup-flow startup calls completed") }
            val chargingEngineFailedResult = startupCallsStream
                .filter { !startupFlowManager.isChargingEngineLoaded() }
                .doOnNext { Logger.log("startup-flow charging engine not loaded") }
                .map <StartupResult> { StartupResult.ChargingEngineFileDownloadError() }
            val finalStepResult = Observables.zip(chargingEngineLoadedStream, driverStream, settingsStream)
                .map { finalStep(it.second, it.third) }
                .share()

            // Merges every outcome branch into one StartupResult stream. After the first result or
            // an error the cached run is dropped, so a later start() builds anew while current
            // subscribers keep receiving.
            startupObservable = Observable.merge<StartupResult>(
                listOf(
                    optionalUpdateStartedResult,
                    mandatoryUpdateStartedResult,
                    mandatoryUpdateDeclinedResult,
                    surveyResult,
                    finalStepResult,
                    chargingEngineFailedResult,
                    rootedResult,
                    repackagedResult,
                    xposedResult,
                    missingPlayServicesResult,
                    maliciousAppsResult
                )
            )
                .doOnError { setStartupObservable(null) }
                .doAfterNext { setStartupObservable(null) }
        }
        // Non-null here, because it was either just built or cached by an earlier call.
        return startupObservable!!
    }

    // Runs once per zipped settings item, before the settings reach the device check. Polling
    // intervals come from the settings only when the feature hub enables polling. roadApiManager
    // is initialised with the direction key before locationTracker.start receives it, and
    // directionManager gets the same key.
    private fun initManagers(systemSettings: SystemSettings, googleDirectionKey: String) {
        GetTaxiDriverBoxApp.getInstance().startOfflineNotifications()
        if (featureHubRepository.isDriverInfoPollingEnabled) {
            driverInfoRepository.setIntervalSeconds(systemSettings.driverInfoPollingIntervalInSeconds)
            pollingController.setIntervalSeconds(systemSettings.driverInfoPollingIntervalInSeconds)
        }
        syncIntercom()
        val apiKeyProvider = GoogleApiKeyProvider(googleDirectionKey)
        val roadApiClient = RoadApiClient(protocol, featureHubRepository)
        roadApiManager.init(apiKeyProvider, roadApiClient, featureHubRepository, analyticsManager)
        directionManager.init(
            systemSettings,
            googleDirectionKey,
            featureHubRepository,
            analyticsManager,
            rideDataStorageRepository,
            protocol
        )
        locationTracker.start(
            roadApiManager,
            systemSettings,
            backgroundManager,
            rideDataStorageRepository,
            locationValidator
        )
    }

    companion object {
        /**
         * retry(1) means one resubscription, so a request gets at most two attempts.
         */
        private const val RETRY_COUNT = 1L
    }
}
