/*
 * Application object that sets up and runs the app's process-wide services. On creation it
 * initializes the app scope and configures logging. It then starts the long-running monitors and
 * repositories, registers the process lifecycle observer and initializes DataManager with the
 * cipher and feature-hub services. Last, it installs a global RxJava error handler and connects
 * the deep-link, Intercom and device-registration integrations. The services live in public fields
 * filled by injectDependencies, which must have run before startServices, the later steps of
 * onCreate or stopApplication use them. The static instance, set in the constructor, lets other
 * code reach the application and its Context, and stopApplication stops the foreground services
 * and monitors again.
 */
package com.veldevia.dbx.android;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.braze.IBrazeDeeplinkHandler;
import com.facebook.stetho.Stetho;
import com.veldevia.dbx_lib.features.deepLinking.DeepLinkController;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.services.BaseForegroundService;
import com.veldevia.dbx_lib.services.RidesService;
import com.veldevia.dbx_lib.services.UpcomingOrderService.UpcomingOrderService;
import com.veldevia.dbx_lib.services.heart_beat_service.HeartBeatService;
import com.veldevia.dbx_lib.utils.BuildVariant;

import io.intercom.android.sdk.Intercom;
import io.reactivex.rxjava3.exceptions.UndeliverableException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.util.HashMap;

import unnamed.AccessTokenProvider;
import unnamed.AirportZoneRepository;
import unnamed.AppScopeInitializer;
import unnamed.BaseApplication;
import unnamed.BrazeRepository;
import unnamed.CbpRepository;
import unnamed.CipherService;
import unnamed.ConnectionStateMonitor;
import unnamed.DeviceRegistrar;
import unnamed.DriverInfo;
import unnamed.DriverNotifier;
import unnamed.FeatureHubRepository;
import unnamed.FutureOrdersRepository;
import unnamed.GpsMonitor;
import unnamed.ImageLoader;
import unnamed.IntercomManager;
import unnamed.LogConfigurator;
import unnamed.AppLogger;
import unnamed.MaliciousAppsRepository;
import unnamed.RideDataStorageRepository;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import unnamed.ServiceLocator;
import unnamed.Startable;
import io.reactivex.rxjava3.functions.Consumer;

public class GetTaxiDriverBoxApp extends BaseApplication {

    public GpsMonitor gpsMonitor;
    public MaliciousAppsRepository maliciousAppsRepository;
    /**
     * Resolved by the plain Startable type, so it holds whatever the locator returns for that key;
     * only start and stop are called on it here.
     */
    public Startable airplaneModeMonitor;
    public ConnectionStateMonitor connectionStateMonitor;
    public RideDataStorageRepository rideDataStorage;
    public CbpRepository cbpRepository;
    public FutureOrdersRepository futureOrdersRepository;
    public BrazeRepository brazeRepository;
    public DeepLinkController deepLinkHandler;
    public AccessTokenProvider accessTokenProvider;
    public CipherService cipherService;
    public AirportZoneRepository airportZoneRepository;
    /**
     * Added to the process lifecycle in registerLifecycleObserver and asked to dismissAll in
     * stopApplication.
     */
    public DriverNotifier appLifecycleObserver;
    public FeatureHubRepository featureHubRepository;
    public IntercomManager intercomManager;
    public DeviceRegistrar deviceRegistrar;

    /**
     * Starts false and is not changed anywhere in this class; isAppReady returns true only once it
     * has been set.
     */
    public boolean rideServiceReady = false;

    /**
     * Keyed by the activity's local class name, so registering a second activity of the same class
     * replaces the first entry; the weak references do not keep finished activities alive. Stays
     * null until onCreate creates it.
     */
    public HashMap<String, WeakReference<Activity>> activeActivities;

    /**
     * Volatile so that the reference written in the constructor is visible to threads that later
     * call getInstance.
     */
    public static volatile GetTaxiDriverBoxApp instance;

    /**
     * Toggled by markRideServiceCreated and markRideServiceDestroyed; in this class it is read
     * only to build the message in reportMissingRetrofit.
     */
    public volatile boolean rideServiceCreated = false;

    /**
     * Android creates the Application once per process, so from here the static field points at
     * the live instance; before this runs, getInstance and getAppContext return null.
     */
    public GetTaxiDriverBoxApp() {
        instance = this;
    }

    public static GetTaxiDriverBoxApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return getAppContext();
    }

    /**
     * The application itself serves as the Context, so the returned object lives as long as the
     * process.
     */
    public static Context getAppContext() {
        return instance;
    }

    /**
     * Looks the loader up in the root ServiceLocator on every call instead of caching it;
     * getImageLoader just delegates here.
     */
    public static ImageLoader getResolvedService() {
        return ServiceLocator.resolveFromRoot(ImageLoader.class);
    }

    public static ImageLoader getImageLoader() {
        return getResolvedService();
    }

    /**
     * Adds the rideServiceReady flag to the two checks of isAppInitialized, so this can be false
     * while isAppInitialized is already true.
     */
    public static boolean isAppReady(Context context) {
        return DataManager.getInstance().getSystemSetting() != null
                && DataManager.getInstance().isDriverInitiated()
                && GetTaxiDriverBoxApp.getInstance().rideServiceReady;
    }

    /**
     * True when system settings are loaded and the driver is initiated, whether or not the rides
     * service has reported ready (see isAppReady).
     */
    public static boolean isAppInitialized(Context context) {
        return DataManager.getInstance().getSystemSetting() != null
                && DataManager.getInstance().isDriverInitiated();
    }

    @Override
    public void injectDependencies() {
        // Base-class dependencies are resolved first; each field below is then looked up by its
        // type in the root locator.
        super.injectDependencies();
        appLifecycleObserver = ServiceLocator.resolveFromRoot(DriverNotifier.class);
        airplaneModeMonitor   = ServiceLocator.resolveFromRoot(Startable.class);
        gpsMonitor            = ServiceLocator.resolveFromRoot(GpsMonitor.class);
        maliciousAppsRepository = ServiceLocator.resolveFromRoot(MaliciousAppsRepository.class);
        cbpRepository         = ServiceLocator.resolveFromRoot(CbpRepository.class);
        futureOrdersRepository = ServiceLocator.resolveFromRoot(FutureOrdersRepository.class);
        rideDataStorage       = ServiceLocator.resolveFromRoot(RideDataStorageRepository.class);
        brazeRepository       = ServiceLocator.resolveFromRoot(BrazeRepository.class);
        deepLinkHandler       = ServiceLocator.resolveFromRoot(DeepLinkController.class);
        accessTokenProvider   = ServiceLocator.resolveFromRoot(AccessTokenProvider.class);
        cipherService           = ServiceLocator.resolveFromRoot(CipherService.class);
        featureHubRepository    = ServiceLocator.resolveFromRoot(FeatureHubRepository.class);
        intercomManager         = ServiceLocator.resolveFromRoot(IntercomManager.class);
        deviceRegistrar         = ServiceLocator.resolveFromRoot(DeviceRegistrar.class);
        connectionStateMonitor = ServiceLocator.resolveFromRoot(ConnectionStateMonitor.class);
        airportZoneRepository   = ServiceLocator.resolveFromRoot(AirportZoneRepository.class);
    }

    /**
     * Resolves the app's services (injectDependencies) and starts the ones that run for the whole
     * life of the process; stopApplication stops them again. The foreground services (rides,
     * heartbeat, upcoming order) are started by the login flow, not here.
     */
    @Override
    public void startServices() {
        // Only six services are started here: cbpRepository and futureOrdersRepository are not
        // started in this class but are stopped in stopApplication, and connectionStateMonitor is
        // started only by startOfflineNotifications.
        super.startServices();
        airplaneModeMonitor.start();
        gpsMonitor.start();
        maliciousAppsRepository.start();
        rideDataStorage.start();
        accessTokenProvider.start();
        airportZoneRepository.start();
    }

    /**
     * Configures the logging system.
     */
    public final void initLogging() {
        LogConfigurator.configureLogging(this, 2, 3, null);

        // Debug logging is switched on for every build that is not a release variant.
        AppLogger.setDebugMode(!BuildVariant.isRelease());
    }

    /**
     * Sets up an error handler for RxJava errors that would otherwise cause a crash to be shown to the user.
     */
    public final void setupRxErrorHandler() {
        // Unwrapping first means the checks below classify the original error, not the RxJava
        // wrapper. Network errors and interruptions are dropped without logging. NullPointer,
        // IllegalArgument and IllegalState errors are logged as exceptions. Only types not
        // matched below reach the warning log.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // If the wrapper carries no cause, e becomes null; no instanceof test matches
                // null, so it ends up in the warning branch.
                if (e instanceof UndeliverableException) {
                    // Unwrap the actual cause
                    e = e.getCause();
                }

                if ((e instanceof IOException) || (e instanceof SocketException)) {
                    // Network problem, nothing to do

                } else if (e instanceof InterruptedException) {
                    //Do nothing

                } else if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                    // The cast holds because both tested types extend RuntimeException.
                    AppLogger.logException((RuntimeException) e);

                } else if (e instanceof IllegalStateException) {
                    AppLogger.logException((RuntimeException) e);
                } else {
                    AppLogger.warn("Undeliverable exception received, not sure what to do - {}", e);
                }
            }
        });
    }

    public void exitApp() {
        // Ends the process at once with status 0; stopApplication is not called first.
        System.exit(0);
    }

    public void reportMissingRetrofit() {
        // Logged instead of thrown, so the caller carries on; the message carries the current
        // rideServiceCreated value.
        IllegalStateException exception = new IllegalStateException("Retrofit protocol is null and RideService created state is" + this.rideServiceCreated);
        AppLogger.logException(exception);
    }

    public void startOfflineNotifications() {
        // Requires the system setting to be loaded already. The monitor runs only when the setting
        // enables offline notifications, and stopApplication tests the same flag before stopping
        // it.
        if (DataManager.getInstance().getSystemSetting().isOfflineNotificationEnabled()) {
            connectionStateMonitor.start();
        }
    }

    public void registerActivity(Activity activity) {
        // Requires onCreate to have run, because the map is created there.
        this.activeActivities.put(activity.getLocalClassName(), new WeakReference<>(activity));
    }


    public void markRideServiceCreated() {
        rideServiceCreated = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs first, ahead of logging setup and every service start below.
        AppScopeInitializer.init(GetTaxiDriverBoxApp.this);

        // Configure logging
        initLogging();

        AppLogger.info("Ui", "APP STARTING");

        //Handle our Services
        startServices();

        registerLifecycleObserver();

        // Needs cipherService and featureHubRepository, so injection must already have
        // happened by this point.
        DataManager.getInstance().init(GetTaxiDriverBoxApp.this.getAppContext(), cipherService, featureHubRepository);

        activeActivities = new HashMap<>();

        // Installed before the Intercom subscription below, which has no error callback; RxJava
        // sends such errors to this global handler.
        setupRxErrorHandler();


        if (BuildVariant.isDebug()) {
            Stetho.initializeWithDefaults(this);
        }

        // The cast requires the resolved DeepLinkController to also implement the Braze deep-link
        // handler interface, otherwise it throws ClassCastException.
        brazeRepository.setDeeplinkHandler((IBrazeDeeplinkHandler) deepLinkHandler);

        if (featureHubRepository.isLoggedIn() && intercomManager.isEnabled()) {
            // The returned Disposable is discarded, so the subscription lives as long as the
            // driver-info stream emits, and each emission logs in to Intercom again with the
            // current driver.
            intercomManager.observeDriverInfo().doOnNext(new Consumer<DriverInfo>() {
                @Override
                public void accept(DriverInfo driverInfo) throws Exception {
                    //App is authenticated and we can login to intercom.
                    intercomManager.login(driverInfo, DataManager.getInstance().getDriver());
                }
            }).subscribe();
        } else {
            //App Is not authenticated yet, will attempt to init intercom only later on the flow
            Intercom.registerForLaterInitialisation(this);
        }

        // Device registration comes last, after DataManager and the integrations are set up.
        deviceRegistrar.register(this);
    }

    public void markRideServiceDestroyed() {
        rideServiceCreated = false;
    }

    public final void registerLifecycleObserver() {
        ProcessLifecycleOwner.get()
                .getLifecycle()
                .addObserver(appLifecycleObserver);
    }

    public void stopApplication() {
        AppLogger.debug("stopApplication");

        appLifecycleObserver.dismissAll();

        // The three foreground services are stopped before the monitors, using the application as
        // the Context.
        BaseForegroundService.stopForegroundService(this, RidesService.class);
        BaseForegroundService.stopForegroundService(this, HeartBeatService.class);
        BaseForegroundService.stopForegroundService(this, UpcomingOrderService.class);

        // Null-checked here, unlike in startOfflineNotifications, so teardown also works before
        // the system setting is loaded.
        if (DataManager.getInstance().getSystemSetting() != null && DataManager.getInstance().getSystemSetting().isOfflineNotificationEnabled()) {
            connectionStateMonitor.stop();
        }

        airplaneModeMonitor.stop();
        gpsMonitor.stop();
        maliciousAppsRepository.stop();
        rideDataStorage.stop();
        // These two are stopped through their own update-stopping methods rather than a stop()
        // call.
        cbpRepository.stopActivePromotionsUpdates();
        futureOrdersRepository.stopUpdates();
        accessTokenProvider.stopRevoke(false);
        airportZoneRepository.stop();
    }
}
