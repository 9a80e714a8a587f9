package unnamed

import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx.android.activities.settings.SettingsActivityViewModel
import com.veldevia.dbx.android.activities.settings.SettingsScreenUtil
import android.app.Application
import android.content.Context
import com.veldevia.dbx.android.managers.AcceptByDefaultState
import com.veldevia.dbx.android.activities.futureorders.SharedFutureOrderUtils
import com.veldevia.dbx.android.activities.futureorders.futureorderdetails.FutureOrderDetailsUtil
import com.veldevia.dbx.android.activities.futureorders.futureorderslist.FutureOrderListUtils
import com.veldevia.dbx_lib.features.futureOrderDetails.DetailsFormatter
import com.veldevia.dbx_lib.features.futureOrderDetails.FutureOrderDetailsFormatter
import com.veldevia.dbx_lib.features.futureOrderDetails.FutureOrderDetailsViewModel
import com.veldevia.dbx_lib.features.futureOrders.FutureOrdersViewModel
import com.veldevia.dbx_lib.features.directions.OrderDistanceRepository
import com.veldevia.dbx_lib.features.helpcenter.repository.HelpCenterRepository
import com.veldevia.dbx_lib.features.driverstatus.DriverStatusRepository
import com.veldevia.dbx_lib.features.driver_not_moving.DriverNotMovingListener
import com.veldevia.dbx_lib.features.driver_not_moving.DriverNotMovingRepository
import com.veldevia.dbx.android.fragments.ridecontrol.repository.StopRadiusPainter
import com.veldevia.dbx.android.activities.legalcategories.LegalCategoriesViewModel
import com.veldevia.dbx_lib.features.driver_earnings.weekly_summary.EarningsWeeklySummaryPresenter
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.features.Road.RoadApiManager
import com.veldevia.dbx_lib.features.directions.google.GoogleDirectionsManager
import com.veldevia.dbx_lib.features.login.StartupFlowManager
import com.veldevia.dbx_lib.features.login.StartupRepository
import com.veldevia.dbx_lib.features.deepLinking.DeepLinkController
import com.veldevia.dbx_lib.features.deepLinking.DeepLinkManager
import com.veldevia.dbx_lib.features.login.SignUpViewModel
import com.veldevia.dbx_lib.features.media.MediaRepository
import com.veldevia.dbx_lib.features.media.MediaTextsRepository
import com.veldevia.dbx_lib.transport.retrofit.GTServiceApi
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.veldevia.dbx_lib.utils.DeviceUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import com.veldevia.dbx_lib.features.promotions.main_screen.PromotionsPastPresenter
import com.veldevia.dbx_lib.features.promotions.main_screen.PromotionsPresenter

/**
 * Starts the app's Koin scope: the root scope that ServiceLocator, DependencyDefinitions and the
 * components' `inject()` resolve from. Called first in GetTaxiDriverBoxApp.onCreate.
 */
object AppScopeInitializer {

    /** Definitions for the types the app resolves, with the implementation the tree has for each. */
    val appModule = module {
        single(named("login")) { androidContext().getSharedPreferences("SHARED_PREFERENCES_LOGIN_NAME", Context.MODE_PRIVATE) }
        single { DeviceUtils(androidContext()) } bind AppConfig::class
        single { LocationTrackerImpl(androidContext()) } bind ILocationTracker::class
        single { DebugModeSettings() }
        single { FeatureHubSettings(androidContext(), get(), get()) } bind FeatureHubRepository::class
        single { MockPrefs(androidApplication()) }
        single { DriverBoxPreferences(androidContext()) }
        single { AdvertisingIdRepository(androidContext()) }
        single { GpsDisruptionMonitor(androidContext(), get(), get(), get(), get()) } bind LocationValidator::class
        single { RoadSnapper(get(), get()) } bind RoadSnappingService::class
        single { AcceptByDefaultState() }
        single { OpenOfferViewModel(androidApplication()) }
        single { NavigationAppManager(get()) } bind ExternalNavigationManager::class
        single { HelpCenterRepository(get()) }
        single { HelpCenterNavigationHelper() }
        factory { params -> ViewModelProvider(params.get<Fragment>().requireActivity())[RecalculateViewModel::class.java] }
        viewModel { HelpCenterActivityViewModel(get(), get(), get(), get(), get()) }
        viewModel { HelpCenterViewModel(get(), get(), get(), get(), get()) }
        viewModel { HelpCenterQuestionViewModel(get(), get(), get(), get()) }
        single { OrderDistanceRepository(androidContext(), get(), get()) }
        single { TripEventsStore(androidContext(), get(), get(), get()) }
        // Main screen (BaseMainActivity) and the legal page / news feed screens.
        single { DownloadManagerHelper() }
        single { GpsAccuracyChecker() }
        single { LifecycleManager() }
        single { MapLoopController(get()) }
        single { RideDetailsManager(get()) }
        single { PlanRideManager() }
        factory<ActionHeaderPresenter> { params -> TripActionHeaderPresenter(params.get()) }
        single { ServiceConnector() }
        single { DriverStatusHolder() }
        single { StatusSwitchTracker(get()) }
        single { MockLocationDetector() }
        single { OfferState() } bind OfferDisplayCallback::class
        factory { RideViewModel() }
        viewModel { ViewModelContract(androidApplication(), get()) }
        factory { MainPresenter(androidContext(), get(), get(), get()) }
        viewModel { MainViewModel(get(), get(), get(), get(), get()) }
        factory { ModeControllerPresenter(androidContext(), get(), get(), get()) }
        viewModel { LegalPageViewModel(androidApplication()) }
        viewModel { NewsFeedViewModel(androidApplication()) }
        single<CitySelectionContract> { HeatMapPoller(get(), VersionColors(), get()) }
        single<ImageLoader> { GlideImageLoader() }
        viewModel { SignUpViewModel(androidApplication(), get(), get(), get()) }

        // Start path: the services GetTaxiDriverBoxApp resolves in injectDependencies, the API
        // client and the login screens.
        single<AnalyticsTracker> { AnalyticsManager(androidContext()) }
        single { SslPinner() }
        single<CipherService> { KeystoreCipherService() }
        single<StringStore> { EncryptedStringStore(androidContext(), get()) }
        single<ApiProtocol> { DriverApiClient(androidContext(), get(), get(), get()) }
        // The Retrofit API of the current login session (built by DriverApiClient.initLoginSession).
        factory<GTServiceApi> { (get<ApiProtocol>() as DriverApiClient).api }
        single { TokenStorage(get(named("login"))) }
        single<AccessTokenProvider> { AccessTokenManager(androidContext(), get(), get(), get(), get()) }
        single { RideStatusPreferences(androidContext()) }
        single<RideDataStorageRepository> { RideStatusRepository(androidContext(), get()) }
        single { DriverSharedPrefsModel(androidContext()) }
        single<LoginRepository> { RemoteLoginRepository(get()) }
        single<LoginInteractor> { DriverLoginManager(androidApplication(), get(), get(), get(named("login")), get(), get(), get()) }
        single<GoogleAppUpdateRepository> { InAppUpdateController(AppUpdateManagerFactory.create(androidContext())) }
        single { ConnectionStateMonitor(androidContext()) } bind NetworkStateSource::class
        single<GpsMonitor> { GpsStateMonitor(androidContext(), get()) }
        single<MaliciousAppsRepository> { InstalledAppsScanner(androidContext()) }
        single<Startable> { AirplaneModeMonitor(androidApplication(), get(), get(), get()) }
        single<LocationProvider> { LocationUpdatesSource(androidContext(), get()) }
        single<AirportZoneRepository> { QueueStatusManager(get(), get(), get(), get(), get()) }
        single { DeepLinkManager(get(), get()) } bind DeepLinkController::class
        single<IntercomManager> { IntercomSessionManager(androidApplication(), get(), get()) }
        single<DeviceRegistrar> { FirebasePushRegistrar() }
        single { MediaTextsRepository(androidContext()) } binds arrayOf(MediaRepository::class, MediaRepository2::class)
        single { LegalTextProvider(androidContext(), get(), get()) } bind LegalTextsProvider::class
        single<DriverPortalRepository> { PermissionRequestsStore(androidContext()) }
        single<RideStatusTracker> { RideStatusFollower(get()) }
        single { DriverPreferencesConverter() }
        single<DriverFutureBookingRepository> { DriverFutureBookingStore(androidContext(), get()) }
        single { VolumeControlPrefs(androidContext()) }
        single<SoundEffects> { AlertSoundPlayer(androidContext(), get(), get()) }
        single<NotificationController> { NotificationHelper(androidContext()) }
        single<OfferEventsSender> { OfferAnalyticsTracker(androidContext(), get(), get(), get(), get(), get()) }
        single<DriverNotifier> { DriverNotificationManager(androidContext(), get(), get(), get(), get(), get(), get(), get(), get()) }
        single<CbpStorage> { SeenPromotionsStore(androidContext()) }
        single<FeatureFlagStore> { FeatureFlagPreferences(androidContext()) }
        single<BrazeRepository> { BrazeContentManager(androidContext(), get(), get()) }
        single<CbpUtils> { PromotionManager(androidContext(), get(), get(), get()) }
        single<CbpRepository> { ActivePromotionsManager(get(), get(), get(), get(), get()) }
        single<FutureOrdersRepository> { FutureOrdersManager(androidContext(), get(), get(), get(), get(), get(), get(), get(), get()) }
        single<FutureOrderDataConverter> { FutureOrdersListBuilder(androidContext(), get(), get()) }
        single<DetailsFormatter> { FutureOrderDetailsFormatter(androidContext()) }
        single { SharedFutureOrderUtils() }
        factory { BottomSheetItemsHolder(androidContext()) }
        factory { FutureOrderListUtils() }
        factory { FutureOrderDetailsUtil(androidContext()) }
        viewModel { FutureOrdersViewModel(androidApplication(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        viewModel { FutureOrderDetailsViewModel(androidApplication(), get(), get(), get(), get(), get(), get(), get(), get()) }
        // The startup sequence the login screens run (StartupCallbacks) and what it needs.
        single<TaskQueueProvider> { RequestTaskQueueProvider() }
        single<DeviceInfoRepository> { DeviceInfoProvider() }
        single<RemoteDataSource> { StartupRepository(get(), get()) }
        single { PlanRidePresenter(androidContext(), get(), get(), null, get()) }
        single { InstalledAppsEventSender(get(), get()) }
        single<AppLauncher> { SecurityEventReporter(androidContext(), get(), get(), get()) }
        single<PeriodicRefresher> { DriverInfoPoller(get()) }
        single<DriverInfoSharedPref> { FightAlertPriorityStore(androidContext()) }
        single { DriverInfoParser() }
        single<PollingController> { DriverInfoController(get(), get(), get()) }
        single<DownloadHandler> { SilentDownloadManager() }
        single { RoadApiManager() }
        single<DirectionManager> { GoogleDirectionsManager() }
        single { StartupFlowManager.instance }
        single { SecureStorageManager(androidContext()) }
        single { DriverRepository(get()) }
        single<StartupCallbacks> {
            StartupFlow(
                androidApplication(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), getOrNull(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get()
            )
        }
        viewModel { StartupPresenter(androidApplication(), get(), get(), get(), get(), get()) }
        viewModel { LoginViewModel(androidApplication(), get(), get(), get(), get(), get(), get(), get(named("login")), get(), get()) }
        viewModel { MultipleRideRepository(androidApplication(), get(), get(), get(), get(), get(), get(), get(), get()) }
        viewModel { OrderDetailsViewModel(androidApplication(), get(), get(), get()) }

        // The main screen, free/busy and offers.
        single<CountdownTimer> { NonResponseTimer() }
        single { DriverStatusRepository { get<GTServiceApi>() } } bind HeartBeatController::class
        single { DriverNotMovingSharedPref(androidContext()) }
        single { LocationRepository(androidContext()) }
        single { StopRadiusPainter(androidContext(), get()) }
        single { NotificationPermissionChecker(androidContext()) }
        single<DriverStateSharedPref> { SharedPrefsDriverStatusStore(androidContext(), get()) }
        single { get<RideDataStorageRepository>() as RideStatusRepository }
        single<DriverNotMovingListener> { DriverNotMovingRepository() }
        single<StateFlowProvider> { ConnectionStateHandler(get(), get()) }
        // Ride part: cancel with a reason, proof of delivery.
        factory<com.veldevia.dbx_lib.features.cancellation_reasons.CancellationReasonsPresenter> {
            com.veldevia.dbx_lib.features.cancellation_reasons.CancellationReasonsPresenterImpl(
                CancellationReasonsModel(androidContext(), get(), get()), androidContext(), get(), get())
        }
        factory { params ->
            com.veldevia.dbx_lib.features.proof_of_delivery.ProofOfDeliveryPresenter(
                com.veldevia.dbx_lib.features.proof_of_delivery.ProofOfDeliveryLoader(androidContext(), get()), get(), params.get())
        }
        // The order details rows read the app's resources (the same definition as part destinations' one: keep one).
        single<ResourceFetcher> { ContextResourceFetcher(androidContext()) }
        // payment part: rate the rider
        factory<RateRiderPresenter> { RateRiderPresenterImpl() }
        // drawer: the drawer host's view model and its data source
        single<DriverRatingController> { com.veldevia.dbx_lib.features.driver_stats.StatsModel(androidContext(), get()) }
        single<DriverSource> { get<DriverRepository>() }
        single<DriverSharedPref> { DriverPreferences(androidContext(), get(), get()) }
        single { CreateOrderStorage(androidContext()) }
        factory { com.veldevia.dbx_lib.features.drawermenu.DrawerMenuStateUpdater() }
        single<DrawerMenuDataSource> {
            com.veldevia.dbx_lib.features.drawermenu.DrawerMenuDataSourceImpl(
                androidApplication(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()
            )
        }
        viewModel {
            com.veldevia.dbx_lib.features.drawermenu.DrawerBaseViewModel(
                androidApplication(), get(), get(), get(), get(), get(), get(), get(), get(), get()
            )
        }
        // drawer: the airport-zone queue and connect-by-code screens
        viewModel { com.veldevia.dbx_lib.features.airpot_zone.AirportZoneViewModel(androidApplication(), get(), get(), get(), get()) }
        viewModel { com.veldevia.dbx_lib.features.pay_with_gett.PayWithGettViewModel(get(), get(), androidApplication(), get()) }
        // drawer: my profile
        viewModel { DriverProfileViewModel(androidApplication(), get(), get()) }
        // Drawer destinations and settings (part "destinations"): the legal categories screen.
        viewModel { LegalCategoriesViewModel(androidApplication(), get()) }
        // services part: the push channels (one client for each service that subscribes).
        factory<PubnubManager> { PubnubChannelManager(androidContext()) }
        single<IntercomChatManager> { ChatPushHandler(get()) }
        // account part: the contact-us screen's presenter over the customer care details.
        factory<ContactUsPresenter> { ContactUsPresenterImpl(CustomerCareProvider(androidContext())) }
        // courier: shifts, schedule, cash deposit, driver actions
        single { ShiftsViewModel(get(), get()) }
        single { ActionsDataSource(get()) }
        viewModel { DriverActionsViewModel(get()) }
        viewModel { ScheduleViewModelImpl(androidApplication(), get()) }
        single { StringProvider(androidContext()) }
        factory { DepositBalanceViewModel(androidContext(), get()) }
        // Settings (legacy), its sub-pages and the delete-account web view.
        factory { PlanRideController<PlanRideView>(get(), get()) }
        viewModel { VolumeSettingsViewModel(get(), get(), androidApplication(), get()) }
        viewModel { WebViewModel(androidApplication()) }
        // internal tools: the hub the drawer's Internal Settings item opens
        viewModel { com.veldevia.dbx.android.activities.internal.internalsettings.InternalSettingsActivityViewModel(androidApplication(), get(), get(), get(), get()) }
        // internal tools: the stop-radius settings
        viewModel { StopRadiusSettingsViewModel(androidApplication(), get()) }
        // internal tools: the feature flags screens (the hub's flags, the legacy local flags)
        factory { FeatureHubItemFactory() }
        viewModel { FeatureFlagsViewModel(androidApplication(), get(), get(), get()) }
        // internal tools: the add-promised-perk screen's sender.
        factory { PerkViewModel(get<ApiProtocol>() as DriverApiClient) }
        // internal tools: the mock location/route address search, over Google's places.
        factory { RecentSearchStore() }
        factory { com.veldevia.dbx_lib.repositories.google.GoogleRepository(ExternalProtocolFactory.getMapsApi()).apply { setApiKey(ExternalProtocolFactory.getMapsApi().token) } }
        viewModel { com.veldevia.dbx.android.activities.internal.searchaddress.SearchAddressViewModel(androidApplication(), get(), get()) }
        // internal tools: the mock route editor, its stops list and map.
        viewModel { com.veldevia.dbx.android.activities.internal.editroute.EditRouteViewModel(androidApplication(), StopListBuilder(), MapViewUtils(), get(), get()) }
        // destinations: the night mode settings page's presenter.
        factory { NightModeSettingsPresenter(androidContext()) }
        single<DriverRideRepository> { RideStopsManager(get(), get()) }
        single<RideHistoryStore> { RideStatusHistory() }
        single<com.veldevia.dbx_lib.features.routing.RouteTracker> { com.veldevia.dbx_lib.features.routing.DirectionsRouteTracker() }
        // main part: the classic offer screen's resources, accept-time network check and auto-accept policy.
        single<NetworkChecker> { DeviceNetworkChecker(androidContext()) }
        single<AutoAcceptModel> { AutoAcceptPolicy(get(), get()) }
        factory<PlanRidePlacesContract> { PlanRidePlacesSearch(ExternalProtocolFactory.getMapsApi(), get()) }
        // ride part: the busy screen's pages and its daily earnings page.
        factory<BusyPageCallback> { com.veldevia.dbx_lib.features.busy_screens.BusyPagesPresenter() }
        viewModel { BusyDailyEarningsViewModelImpl(get(), androidApplication()) }
        // main part: the driver's boost promotions (segments, live and forecast boosts).
        single<BoostPromotionRepository> { BoostPromotions(get(), get()) }
        // destinations: the quests screen's view model and the card builder it maps the quests with.
        single<ConditionalPromotionCardMapper> { PromotionCardBuilder(get()) }
        viewModel { CbpPromotionsViewModel(androidApplication(), get(), get(), get(), get()) }
        // destinations: the offer settings page's presenter (auto-accept switch and filters).
        factory { AutoAcceptSettingsPresenter(get(), get(), get()) }
        // ride part: the multi-pickup screen's presenter, made from the screen's intent once and shared by the
        // screen and its passenger list (MultiPickupFragment), which both ask for it with the screen.
        factory { params ->
            val screen = params.get<com.veldevia.dbx_lib.features.multi_pickup.MultiPickupActivity>()
            screen.presenter ?: screen.intent.let { intent ->
                val stations = intent.getParcelableArrayListExtra<PickupInfo>("LIST_OF_STOPS_RIDES").orEmpty()
                com.veldevia.dbx_lib.features.multi_pickup.MultiPickupPresenter(
                    stations.firstOrNull()?.rides.orEmpty(),
                    stations.sumOf { station -> station.rides.sumOf { it.ridersCount } },
                    intent.getSerializableExtra("START_OF_PICKUP") as java.util.Date?,
                    intent.getIntExtra("PICKUP_DURATION", 0),
                    intent.getIntExtra("WAIT_AFTER_PING_IN_SECONDS", 0),
                    !intent.getBooleanExtra("SHOULD_ALLOWED_START_DRIVE", true),
                    true,
                    ObservableViewModel(),
                ).also { it.setView(screen); screen.presenter = it }
            }
        }
        // destinations: the classic promotions screen's presenters, over the promotions model and the boost forecast.
        factory<IPromotionsModel> {
            PromotionsModel(androidContext(), androidContext().getSharedPreferences("promotions", Context.MODE_PRIVATE), get())
        }
        factory<BoostPromotionEventSender> { MinimumFareAnalytics(get()) }
        factory { PromotionsPresenter(androidContext(), get(), get(), get(), get(), get()) }
        factory { PromotionsPastPresenter(androidContext(), get(), get(), get(), get(), get()) }
        // main part: the main screen's map view model (live boosts on the map, driver info, stops).
        single<ZoneProvider> { ActiveBoostFilter() }
        single<ZoneParser> { ZonePolylineMapper() }
        single<FightAlertEventSender> { FightAlertAnalytics(get()) }
        viewModel { DriverMapViewModel(androidContext(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        // joining audit (courier part): the stop points' analytics and saved stops, which the multiple-stops ride
        // control (MultipleRideRepository, StopsRideControlFragment) asks for.
        single<StopEventTracker> { StopPointAnalyticsTracker(get()) }
        single<StopRepository> { StopRepositoryImpl(androidContext()) }
        // drawer: the help center's links for the order breakdown and weekly earnings screens.
        single<HelpCenterLinkProvider> { get<HelpCenterRepository>() }
        // destinations: the boost forecast screen (opened from the promotions and quests screens).
        factory { EventSender(get()) }
        viewModel { ForecastBoostsViewModel(androidApplication(), get(), get(), get(), get(), get(), get()) }
        // drawer: weekly earnings: its model (one for the summary, the week picker and the details screen,
        // which shows the request the summary made), presenter and view model.
        single<EarningsModel> {
            DriverEarningsModel(androidContext(), androidContext().getSharedPreferences("earnings", Context.MODE_PRIVATE), get())
        }
        factory<ScreenView> { EarningsWeeklySummaryPresenter(androidContext(), get(), get(), get(), get()) }
        viewModel { WeeklySummaryViewModel(androidApplication()) }
        // account: the Compose settings screen.
        factory { SettingsScreenUtil() }
        factory { NightModeModel(androidContext()) }
        viewModel { SettingsActivityViewModel(androidApplication(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        // offer: the Compose offer screen's view model, its ETA and accept service and its offer's status stream.
        factory { AcceptOfferRepository(get(), get()) }
        factory { RideEtaService(get(), get<AnalyticsTracker>() as AnalyticsManager, get(), get(), get(), get()) }
        factory { RideStatusManager(get()) }
        viewModel { OfferViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), androidApplication()) }
        // destinations: the EvdeDex chat screen's view model factory and models.
        factory<ViewModelProvider.Factory>(named("EvdeDex")) {
            val scope = this
            viewModelFactory { initializer { EvdeDexViewModelImpl(androidContext(), scope.get(), scope.get()) } }
        }
        factory { FeatureFlagsModel(get()) }
        // ride part: the busy screen's passenger promotion page.
        factory<StopsPresenter> {
            com.veldevia.dbx_lib.features.busy_screens.busy_passenger_promotion.BusyPassengerPromotionPresenter(androidContext())
        }
        // account: the legal contract details of the current or upcoming ride.
        factory<LegalContractDetailsRepository> { RideInfoProvider(androidApplication(), get()) }
        viewModel { LegalContractViewModel(androidApplication(), get(), get(), get()) }
        // drawer: rider feedback and its details (the driver rating's reasons).
        viewModel { FeedbackViewModel(androidApplication()) }
        factory { FeedbackDetailsPresenter(get()) }
        factory<RatingReasonsPresenter> { DriverRatingPresenter(get(), get()) }
        // stats: the driver's stats list (StatsFragment).
        factory<StatsPresenter> { StatsScreenPresenter(get(), get(), get(), get(), get(), get(), get()) }
        // internal hub: create a test order, and the orders created
        single { CreateOrderRepository(get(), get(), get()) }
        viewModel { PlanRideViewModel(get(), get(), get(), get(), androidApplication()) }
        viewModel { CreateOrderHistoryViewModel(androidApplication(), get()) }
        // account: the permissions screen.
        viewModel { PermissionViewModelImpl(SharedPrefs(PermissionStore(androidContext())), get(), androidApplication(), get()) }
    }

    @JvmStatic
    fun init(application: Application) {
        // A process creates its application once; a host that creates it again (Robolectric, one
        // application per test) gets a fresh graph bound to the new application.
        stopKoin()
        startKoin {
            androidContext(application)
            modules(appModule)
        }
        // The app's context reaches DataManager before the services are built: with a saved login the API client
        // restores its session when built, which reads the server region from DataManager's settings.
        DataManager.getInstance().init(application, null, null)
    }
}
