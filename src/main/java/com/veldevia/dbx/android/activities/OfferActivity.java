/*
 * Shows one incoming ride offer and lets the driver accept or reject it, serving as the view half
 * of a presenter pair. onCreate builds a presenter, or restores it from the saved-state Bundle,
 * re-injects the dependencies resolved in the constructor, binds the views and calls
 * presenter.init. From then on the presenter drives the screen through the OfferView and
 * OfferScreen callbacks: offer text, ETA, accept timer, map drawing, overlays and dialogs. onStart
 * creates the map fragment and onMapReady hands the map back to the presenter; onStop clears it
 * again. Dialog and overlay outcomes come back as integer request codes, which are routed to
 * closeScreen, navigateToMain or a presenter call.
 */
package com.veldevia.dbx.android.activities;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem;
import com.veldevia.dbx.android.managers.OfferContract;
import com.veldevia.dbx.android.managers.OfferUiPresenter;
import com.veldevia.dbx.android.managers.RecursiveSoundHandler;
import com.veldevia.dbx.android.utils.AuthenticationUtils;
import com.veldevia.dbx_lib.features.location.ILocationTracker;
import com.veldevia.dbx_lib.features.media.MediaTexts;
import com.veldevia.dbx_lib.model.Commission;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.SystemSettings;
import com.veldevia.dbx_lib.model.TitledLocation;
import com.veldevia.dbx_lib.model.TripRoute;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdvertisingIdRepository;
import unnamed.AnalyticsTracker;
import unnamed.AppConfig;
import com.veldevia.dbx.android.activities.BaseActivity;
import unnamed.BitmapUtils;
import unnamed.DateConverter;
import unnamed.DependencyDefinitions;
import unnamed.DeviceRequirementsUrls;
import unnamed.DirectionManager;
import unnamed.NetworkChecker;
import unnamed.DriverNotMovingSharedPref;
import unnamed.FeatureHubRepository;
import unnamed.GpsDisruptionMonitor;
import com.google.android.gms.maps.OnMapReadyCallback;
import unnamed.ServiceHelper;
import unnamed.AppLogger;
import unnamed.MaliciousAppsRepository;
import unnamed.MediaRepository2;
import unnamed.OfferEventsSender;
import unnamed.OfferScreen;
import unnamed.OfferMetaAdapter;
import unnamed.OfferExtraData;
import unnamed.OfferView;
import unnamed.OverlayDialogs;
import unnamed.OfferState;
import com.google.maps.android.PolyUtil;
import androidx.core.content.res.ResourcesCompat;
import unnamed.QueueActionHandler;
import unnamed.RadarDialogFragment;
import unnamed.ResourceFetcher;
import unnamed.RideDataStorageRepository;
import unnamed.OfferDisplayCallback;
import unnamed.SoundEffects;
import unnamed.StringUtils;
import com.google.android.gms.maps.model.Polyline;
import androidx.core.content.ContextCompat;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * One instance is the click listener, map callback, service connection and dialog listener at
 * once. Every callback from those sources therefore lands here and is dispatched by view id or
 * request code.
 */
public class OfferActivity extends BaseActivity implements
        OnMapReadyCallback,
        View.OnClickListener,
        OfferView,
        OfferScreen,
        RadarDialogFragment.Listener,
        ServiceConnection,
        DBXDialogFragment.Listener {
    /**
     * Each dependency is resolved once in the constructor. onCreate hands every one of them to the
     * presenter again, including when the presenter was restored from saved state rather than
     * newly built.
     */
    public MediaRepository2 stringProvider;
    public ResourceFetcher resourceFetcher;
    public OfferDisplayCallback offerDisplayCallback;
    public SoundEffects soundEffects;
    public NetworkChecker networkChecker;
    public AnalyticsTracker analyticsTracker;
    public MaliciousAppsRepository maliciousAppsRepository;
    public AppConfig appConfig;
    public DirectionManager directionManager;
    public ILocationTracker locationTracker;
    public FeatureHubRepository featureHubRepository;
    public OfferEventsSender offerEventsSender;
    public AdvertisingIdRepository advertisingIdRepository;
    public RideDataStorageRepository rideDataStorage;
    public DriverNotMovingSharedPref driverNotMovingPrefs;
    public GpsDisruptionMonitor gpsDisruptionMonitor;

    /**
     * Null until onServiceConnected runs and null again after onServiceDisconnected.
     * getServiceBinder returns it unchanged, so callers can receive null.
     */
    public QueueActionHandler mServiceBinder;

    /**
     * Keys for the launching intent's extras. ORDER_TYPE_EXTRA must be present, because onCreate
     * calls equals on it directly. Its value is compared against the string
     * ORDER_TYPE_UPCOMING_EXTRA.
     */
    public static String CAME_FROM_NOTIFICATION_EXTRA = "CAME_FROM_NOTIFICATION_KEY";
    public static String SHOW_FULL_SCREEN_EXTRA = "IS_SHOW_FULL_SCREEN";
    public static String ORDER_TYPE_EXTRA = "ORDER_TYPE_KEY";
    public static String ORDER_TYPE_CURRENT_EXTRA = "ORDER_TYPE_CURRENT_KEY";
    public static String ORDER_TYPE_UPCOMING_EXTRA = "ORDER_TYPE_UPCOMING_KEY";
    public static String ORDER_TYPE_TRIP_EXTRA = "ORDER_TYPE_TRIP_KEY";
    public static String TRIP_ROUTE_EXTRA = "TRIP_ROUTE_KEY";
    public static String DATA_EXTRA = "DATA_KEY";

    /**
     * normalMapZoom and centerMapZoom are bitmap scale factors for marker icons, not camera zooms.
     * driverMapZoom and pickupMapZoom are camera zoom levels. The two ratios are fractions of the
     * screen height: on a 2000 px tall screen the map becomes 500 px collapsed or 700 px expanded.
     */
    public final float normalMapZoom = 0.6f;
    public final float centerMapZoom = 0.595f;
    public final float driverMapZoom = 14.5f;
    public final double collapsedMapRatio = 0.25;
    public final double expandedMapRatio = 0.35;
    public final float pickupMapZoom = 15.0f;

    /**
     * Starts true. It becomes false in onCreate, onStart and onResume, and true in
     * onSaveInstanceState and onStop. Overlays and dialogs are suppressed while it is true, and
     * hideDbxDialog reads it to choose its dismissal method.
     */
    public boolean isInBackground = true;
    public TextView etaText;
    public TextView fromDropOffText;
    public TextView futureEtaText;
    public TextView classText;
    public TextView pickupPrimaryText;
    public TextView pickupSecondaryText;
    public TextView commissionText;

    public RelativeLayout acceptButton;
    public FrameLayout acceptProgressLayout;
    public TextView acceptFirstLine;
    public TextView acceptSecondLine;
    /**
     * Created only by startAcceptTimer. Stopped by stopAcceptAnimation.
     */
    public AcceptAnimator acceptAnimation;

    public ImageButton cancelButton;
    public ProgressBar acceptProgressBar;
    public ProgressBar etaProgress;
    public OfferMetaAdapter offerAdapter;

    public LinearLayout futureEtaLayout;

    public RecyclerView offerList;

    public RecursiveSoundHandler recursiveSoundHandler;
    public View blackLine;
    public View divider;
    public FrameLayout mapCard;
    public View noConnectionLayout;
    public boolean isTablet;
    public boolean isLandscape;
    /**
     * Remembers the last value passed to resizeMap, so the map-loaded retry in moveCameraToRoute
     * can resize with the same state.
     */
    public boolean collapsedMap;
    /**
     * Computed by resizeMap and zero until then. It is the height passed to the bounds camera
     * update.
     */
    public int mapHeight;
    /**
     * Holds the largest marker bitmap height drawn so far and is used as the bounds padding. It
     * stays at -1 until a marker has been added.
     */
    public int markerHeight = -1;
    /**
     * Replaced each time a marker is added. googleMap.clear removes the drawn markers, but these
     * references keep pointing at them.
     */
    public Marker pickupMarker;
    public Marker driverMarker;
    public ImageView priorityIcon;
    /**
     * Non-null only while the pulse runs. startPriorityPulse uses it to avoid starting a second
     * animation.
     */
    private ObjectAnimator priorityPulseAnimator;
    /**
     * Set in onMapReady and nulled in onStop. Map-drawing entry points check it before touching
     * the map.
     */
    public GoogleMap googleMap;
    public SupportMapFragment mapFragment;
    /**
     * The map fragment's root view, captured in onMapReady. Its measured size feeds getMapWidth
     * and resizeMap.
     */
    public View mapContainer;
    public OfferContract.IOfferUIPresenter presenter;

    /**
     * Dependencies are resolved when the framework instantiates the activity, which happens before
     * onCreate. Every field below is therefore set before any lifecycle method uses it.
     */
    public OfferActivity() {
        stringProvider = DependencyDefinitions.resolveFromRoot(MediaRepository2.class);
        resourceFetcher = DependencyDefinitions.resolveFromRoot(ResourceFetcher.class);
        offerDisplayCallback = DependencyDefinitions.resolveFromRoot(OfferDisplayCallback.class);
        soundEffects = DependencyDefinitions.resolveFromRoot(SoundEffects.class);
        networkChecker = DependencyDefinitions.resolveFromRoot(NetworkChecker.class);
        analyticsTracker = DependencyDefinitions.resolveFromRoot(AnalyticsTracker.class);
        maliciousAppsRepository = DependencyDefinitions.resolveFromRoot(MaliciousAppsRepository.class);
        appConfig = DependencyDefinitions.resolveFromRoot(AppConfig.class);
        directionManager = DependencyDefinitions.resolveFromRoot(DirectionManager.class);
        locationTracker = DependencyDefinitions.resolveFromRoot(ILocationTracker.class);
        featureHubRepository = DependencyDefinitions.resolveFromRoot(FeatureHubRepository.class);
        offerEventsSender = DependencyDefinitions.resolveFromRoot(OfferEventsSender.class);
        advertisingIdRepository = DependencyDefinitions.resolveFromRoot(AdvertisingIdRepository.class);
        rideDataStorage = DependencyDefinitions.resolveFromRoot(RideDataStorageRepository.class);
        driverNotMovingPrefs = DependencyDefinitions.resolveFromRoot(DriverNotMovingSharedPref.class);
        gpsDisruptionMonitor = DependencyDefinitions.resolveFromRoot(GpsDisruptionMonitor.class);
    }

    /**
     * Static forwarders that the anonymous layout and map-loaded listeners call with
     * OfferActivity.this, to reach the instance methods.
     */
    public static void setAcceptButtonLinesFromListener(OfferActivity activity, String firstLine, String prefix,
                                                        String price, boolean smallFontSize) {
        activity.setAcceptButtonLines(firstLine, prefix, price, smallFontSize);
    }

    public static void resizeMapFromListener(OfferActivity activity, boolean mapIsCollapsed) {
        activity.resizeMap(mapIsCollapsed);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.info("NEW OFFER LUNCHED");
        setContentView(R.layout.offer_activity);
        // Paired with onOfferScreenClosed in onDestroy, so OfferState sees open and close events
        // for each instance.
        DependencyDefinitions.resolveFromRoot(OfferState.class).onOfferScreenShown();
        String offerType = getIntent().getStringExtra(ORDER_TYPE_EXTRA);
        // Phones are locked to portrait and tablets follow the sensor. isTabletLandscape needs
        // both flags, so the tablet-only map layout applies only when a tablet is actually
        // landscape.
        isTablet = getResources().getBoolean(R.bool.is_tablet);
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (!isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        // Keeps the display awake for as long as this window shows the offer.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isInBackground = false;

        // Upcoming offers never bind the location service. onDestroy repeats the same type check
        // before unbinding, so bind and unbind stay matched.
        if (!offerType.equals(ORDER_TYPE_UPCOMING_EXTRA)) {
            bindLocationService();
        }

        // A recreated activity, such as after a tablet rotation, reuses the presenter that was
        // parcelled under OfferUiPresenter.TAG instead of building a fresh one for the same offer.
        if (savedInstanceState != null && savedInstanceState.getParcelable(OfferUiPresenter.TAG) != null) {
            presenter = savedInstanceState.getParcelable(OfferUiPresenter.TAG);
        }
        if (presenter == null) {
            DataManager dataManager = DataManager.getInstance();
            SystemSettings systemSettings = dataManager.getSystemSetting();

            // When the GPS disruption flow currently holds true, the driver marker uses the
            // disruption icon. Otherwise it uses the same drawable as the location marker.
            int locationMarkerRes = R.drawable.location_map_marker;
            int driverMarkerRes = gpsDisruptionMonitor.getDisruptedFlow().getValue()
                    ? R.drawable.gps_disruption_driver_marker_free : locationMarkerRes;
            presenter = new OfferUiPresenter(
                    getResources().getString(R.string.offer_def_btn_text),
                    systemSettings.getTimeFormat(),
                    getString(R.string.minutes_shorten),
                    getString(R.string.now),
                    systemSettings.getEtaSourceToPickup(),
                    systemSettings.getGoogleRouteType(),
                    driverMarkerRes,
                    systemSettings.getOfferMapDisplay(),
                    systemSettings.getRegionID(),
                    dataManager.getSystemSetting().isOfflineNotificationEnabled(),
                    offerType,
                    systemSettings.isStopReceivingJobsEnabled(),
                    isFromNotification(),
                    analyticsTracker,
                    isShowFullScreen(),
                    maliciousAppsRepository,
                    appConfig,
                    directionManager,
                    locationTracker,
                    featureHubRepository,
                    offerEventsSender,
                    advertisingIdRepository,
                    rideDataStorage,
                    driverNotMovingPrefs
            );
        }

        // These setters run for both new and restored presenters, so a presenter restored from a
        // Parcel gets its collaborators again.
        presenter.setMediaRepository(stringProvider);
        presenter.setAnalyticsTracker(analyticsTracker);
        presenter.setDirectionManager(directionManager);
        presenter.setNetworkChecker(networkChecker);
        presenter.setResourceFetcher(resourceFetcher);
        presenter.setMaliciousAppsRepository(maliciousAppsRepository);
        presenter.setAppConfig(appConfig);
        presenter.setLocationTracker(locationTracker);
        presenter.setFeatureHubRepository(featureHubRepository);
        presenter.setOfferEventsSender(offerEventsSender);
        presenter.setAdvertisingIdRepository(advertisingIdRepository);
        presenter.setRideDataStorageRepository(rideDataStorage);
        presenter.setDriverNotMovingSharedPref(driverNotMovingPrefs);

        // presenter.init receives this activity as both of its views, and the view callbacks touch
        // the fields assigned in bindViews. Binding must therefore come first.
        bindViews();

        // Null when the intent carries no route. The presenter receives the value as is.
        TripRoute tripRoute = getIntent().getParcelableExtra(TRIP_ROUTE_EXTRA);
        // The third argument tells the presenter whether this is a restore after recreation (a
        // saved-state Bundle exists) or a first launch.
        presenter.init(
                this,
                this,
                savedInstanceState != null,
                getOfferParcelable(),
                tripRoute,
                offerDisplayCallback
        );
    }

    /**
     * Tears down in a fixed order: signal the screen closed, release the presenter, unbind the
     * service unless the offer is upcoming, stop a running accept-by-default animation, then
     * cancel the priority pulse.
     */
    @Override
    public void onDestroy() {
        DependencyDefinitions.resolveFromRoot(OfferState.class).onOfferScreenClosed();
        if (presenter != null) {
            presenter.release();
        }
        if (!presenter.getOfferType().equals(ORDER_TYPE_UPCOMING_EXTRA)) {
            unbindLocationService();
        }
        if (presenter.isAcceptByDefaultEnabled() && presenter.isAcceptByDefaultStarted()) {
            stopAcceptAnimation();
        }
        stopPriorityPulse();
        super.onDestroy();
    }

    /**
     * Only calls super. setIntent is not called, so getIntent keeps returning the launching intent
     * and the new intent's extras are not read.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause(this);
    }

    /**
     * Passes whether the accept spinner is visible. showAcceptProgress is the method that makes it
     * visible, so this tells the presenter that an accept was already in progress when the screen
     * resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppLogger.infoArgs("onResume - {}", this);
        isInBackground = false;
        presenter.onResume(this, acceptProgressBar.getVisibility() == View.VISIBLE);
    }

    /**
     * The background flag is set before super saves state. From here on, dialogs are skipped and
     * hideDbxDialog dismisses with state loss allowed. The presenter is stored under the key that
     * onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        isInBackground = true;
        outState.putParcelable(OfferUiPresenter.TAG, presenter);
        super.onSaveInstanceState(outState);
    }

    /**
     * Converts the raw binder with ServiceHelper and stores it for getServiceBinder. The presenter
     * is told only when one exists.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder serviceIBinder) {
        AppLogger.infoTagged("AppEvent", "onServiceConnected, name={}", name);
        mServiceBinder = ServiceHelper.toQueueActionHandler(serviceIBinder);
        if (presenter != null) {
            presenter.onServiceConnected();
        }
    }

    /**
     * Only clears the stored binder. The presenter is not notified here.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        AppLogger.infoTagged("AppEvent", "onServiceDisconnected, name={}", name);
        mServiceBinder = null;
    }

    /**
     * A new countdown sound handler is created unless accept-by-default is both enabled and
     * already started. For example, enabled=true with started=false still creates one.
     */
    @Override
    public void onStart() {
        super.onStart();
        isInBackground = false;
        AppLogger.infoTagged("Analytics", "OfferActivity setIsInBackground - {}", isInBackground);
        if (!presenter.isAcceptByDefaultEnabled() || !presenter.isAcceptByDefaultStarted()) {
            createCountdownTimer();
        }
        presenter.onStart();
        // A new map fragment is made on every start, because onStop drops the map. Drawing resumes
        // only after the next onMapReady.
        initMapFragment();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
        isInBackground = true;
        // Clearing and nulling the map makes showOfferOnMap and animateCamera skip drawing until a
        // new map arrives.
        if (googleMap != null) {
            googleMap.clear();
            googleMap = null;
        }
    }

    /**
     * Intentionally empty: the back key does nothing here. The screen closes only through accept,
     * reject, dialogs and presenter callbacks.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The commission text, the accept button and the priority icon all accept the offer. The
     * cancel button rejects it. Clicks from any other view are ignored.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId != R.id.tv_commission && viewId != R.id.btn_accept && viewId != R.id.priority_offer_icon) {
            if (viewId == R.id.btn_cancel) {
                rejectOffer();
            }
        } else {
            acceptOffer();
        }
    }

    public void bindViews() {
        etaText = findViewById(R.id.tv_eta);
        fromDropOffText = findViewById(R.id.tv_from_drop_off);
        futureEtaText = findViewById(R.id.tv_future_eta);
        classText = findViewById(R.id.tv_class);
        pickupPrimaryText = findViewById(R.id.tv_pickup_primary);
        pickupSecondaryText = findViewById(R.id.tv_pickup_secondary);
        commissionText = findViewById(R.id.tv_commission);

        acceptButton = findViewById(R.id.btn_accept);
        acceptProgressLayout = findViewById(R.id.layout_btn_accept_animation_progress);
        acceptFirstLine = findViewById(R.id.btn_accept_first_line);
        acceptSecondLine = findViewById(R.id.btn_accept_second_line);
        cancelButton = findViewById(R.id.btn_cancel);
        acceptProgressBar = findViewById(R.id.pb_accept_btn);
        futureEtaLayout = findViewById(R.id.future_eta_layout);
        offerList = findViewById(R.id.rv_offer);
        blackLine = findViewById(R.id.offer_black_line);
        divider = findViewById(R.id.v_division_separator);
        mapCard = findViewById(R.id.card_map);
        noConnectionLayout = findViewById(R.id.layout_no_connection);
        priorityIcon = findViewById(R.id.priority_offer_icon);

        // Tints the accept spinner white and the ETA spinner with color c7 through SRC_ATOP,
        // keeping each drawable's shape.
        acceptProgressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, android.graphics.PorterDuff.Mode.SRC_ATOP);
        etaProgress = findViewById(R.id.pb_eta);
        etaProgress.getIndeterminateDrawable().setColorFilter(
                ResourcesCompat.getColor(getResources(), R.color.c7, null),
                android.graphics.PorterDuff.Mode.SRC_ATOP);

        acceptButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        priorityIcon.setOnClickListener(this);
        commissionText.setOnClickListener(this);
    }

    /**
     * Request code 234 comes from the slow-network and ignored-by-priority dialogs, and 3255 from
     * the blocked-offer dialog. A result from either closes the screen. A null code or any other
     * code does nothing.
     */
    @Override
    public void onDialogResult(Integer requestCode) {
        if (requestCode == null) return;
        switch (requestCode) {
            case 234:
                closeScreen();
                break;
            case 3255:
                closeScreen();
                break;
        }
    }

    @Override
    public void onDialogClosed(Integer closeType) {
    }

    /**
     * 254 is the code of the confirmation overlay and leads to the main screen. 294 is the code of
     * the withdrawal overlay and closes this screen. The priority overlay's code tells the
     * presenter that the overlay has gone.
     */
    @Override
    public void onDialogDismissed(int dialogId) {
        switch (dialogId) {
            case 254:
                navigateToMain();
                break;
            case 294:
                closeScreen();
                break;
            case OverlayDialogs.PRIORITY_OVERLAY_CODE:
                presenter.onOverlayClosed();
                break;
        }
    }

    /**
     * 234 first tells the presenter the offer flow may start, then closes the screen. 543 is the
     * passenger-note dialog's positive button. 3255 closes the screen. 3260 is the malicious-app
     * dialog's button and logs the driver out.
     */
    @Override
    public void onDialogAction(Integer requestCode) {
        if (requestCode == null) return;

        switch (requestCode) {
            case 234:
                if (presenter != null) {
                    presenter.onOfferStart();
                }
                closeScreen();
                break;
            case 543:
                if (presenter != null) {
                    presenter.onNoteAccepted();
                }
                break;
            case 3255:
                closeScreen();
                break;
            case 3260:
                logoutMaliciousApps();
                break;
        }
    }

    /**
     * Follows the same path as request code 234 in onDialogAction, and also removes any open
     * dialog first.
     */
    @Override
    public void dismissIgnoredOffer() {
        if (presenter != null) {
            AppLogger.info("mOfferUIPresenter not null onRequestToDismisIgnoredOffer");
            presenter.onOfferStart();
        }
        hideDbxDialog();
        closeScreen();
    }

    /**
     * The dialog is looked up by DBXDialogFragment.TAG. When none is showing, nothing happens.
     */
    private void hideDbxDialog() {
        AppLogger.info("hideDBXDialog");
        DialogFragment dialog = (DBXDialogFragment) getSupportFragmentManagerCompat()
                .findFragmentByTag(DBXDialogFragment.TAG);
        if (dialog != null) {
            // While in background the state is already saved, so the dismissal must allow state loss
            if (isInBackground) {
                dialog.dismissAllowingStateLoss();
            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * Only the first decoded point of the encoded polyline becomes the stop marker. An empty or
     * null string draws nothing. The icon is scaled 1.0 on tablets and 0.6 on phones, and is
     * skipped if bitmap creation returns null.
     */
    public final void addStopPoint(String encodedPolyline) {
        if (TextUtils.isEmpty(encodedPolyline)) {
            return;
        }
        List<LatLng> poinst = PolyUtil.decode(encodedPolyline);
        LatLng singleStopPoint = poinst.get(0);
        Bitmap origin = BitmapUtils.createBitmap(
                R.drawable.ic_map_stop_point,
                this,
                isTablet ? 1.0f : normalMapZoom,
                null
        );
        if (origin != null) {
            googleMap.addMarker(new MarkerOptions()
                    .position(singleStopPoint)
                    .anchor(0.5f, 0.5f)
                    .flat(true)
                    .icon(BitmapDescriptorFactory.fromBitmap(origin)));
        }
    }

    /**
     * The presenter's acceptOffer runs before the presenter's detachContext call. rejectOffer uses
     * the opposite order.
     */
    public void acceptOffer() {
        AppLogger.info("onAcceptClicked");
        if (presenter == null) {
            AppLogger.info("onAcceptClicked && mOfferUIPresenter == null");
            return;
        }
        presenter.acceptOffer();
        attachPresenterView();
    }

    /**
     * The presenter's detachContext call happens before presenter.rejectOffer.
     */
    public void rejectOffer() {
        AppLogger.info("onRejectClicked");
        if (presenter == null) {
            AppLogger.info("onRejectClicked && mOfferUIPresenter == null");
            return;
        }
        attachPresenterView();
        presenter.rejectOffer();
    }

    /**
     * Forwards to presenter.detachContext with this activity.
     */
    public final void attachPresenterView() {
        presenter.detachContext(this);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    /**
     * The sound handler is dropped before finishing, so startCountdown and stopCountdownTimer
     * become no-ops. The presenter is released after finish has been requested.
     */
    @Override
    public void destroyActivity() {
        AppLogger.info("destroyActivity");
        recursiveSoundHandler = null;
        finish();
        presenter.release();
    }

    /**
     * Replaces the accept button and priority icon with the spinner and disables both buttons, so
     * a second tap cannot accept or reject again.
     */
    @Override
    public void showAcceptProgress() {
        acceptProgressBar.setVisibility(View.VISIBLE);
        acceptButton.setVisibility(View.GONE);
        priorityIcon.setVisibility(View.GONE);
        acceptButton.setEnabled(false);
        cancelButton.setEnabled(false);
    }

    /**
     * The width of acceptProgressLayout is unknown until layout, so the work waits for the first
     * global layout and then removes the listener so it runs only once.
     */
    @Override
    public void startAcceptTimer(final long progressDuration) {
        acceptProgressLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                acceptProgressLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                AppLogger.infoArgs("offerDuration={}", progressDuration);
                long offerTimePass = presenter.getOfferTimeout();
                AppLogger.infoArgs("offerTimePass={}", offerTimePass);
                // The presenter converts the elapsed time into a starting x offset, computed from
                // the frame width and the full duration.
                long startDelay = presenter.calculateOfferDelay(acceptProgressLayout.getWidth(), progressDuration, offerTimePass);

                // Only the remaining time is animated. For example, a 10000 ms duration with 4000
                // ms already elapsed animates for 6000 ms. When elapsed time has reached the
                // duration, the bar is hidden instead.
                if (offerTimePass < progressDuration) {
                    acceptProgressLayout.setX(startDelay);
                    acceptAnimation = new AcceptAnimator(acceptProgressLayout);
                    acceptAnimation.start(progressDuration - offerTimePass);
                } else {
                    hideAcceptProgressLayout();
                    AppLogger.info("Offer time left is bigger then offer duration");
                }
            }
        });
    }

    @Override
    public void hideAcceptProgressLayout() {
        acceptProgressLayout.setVisibility(View.GONE);
    }

    /**
     * Posted with runOnUiThread, so the view change happens on the UI thread whichever thread
     * calls it. The same view also serves as the access-token bar, so either hide method hides
     * both messages.
     */
    @Override
    public void showNoConnectionBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                analyticsTracker.trackEvent("dbx|network|no_connection|bar_displayed");
                noConnectionLayout.setVisibility(View.VISIBLE);
                if (noConnectionLayout instanceof TextView) {
                    ((TextView) noConnectionLayout).setText(getString(R.string.no_network_message));
                }
            }
        });
    }

    @Override
    public void hideNoConnectionBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                analyticsTracker.trackEvent("dbx|network|no_connection|bar_hidden");
                noConnectionLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showAccessTokenExpiredBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                analyticsTracker.trackEvent("dbx|network|access_token_expired|bar_displayed");
                noConnectionLayout.setVisibility(View.VISIBLE);
                if (noConnectionLayout instanceof TextView) {
                    ((TextView) noConnectionLayout)
                            .setText(stringProvider.getMedia("driver.main_screen.server_error_bar.title"));
                }
            }
        });
    }

    @Override
    public void hideAccessTokenExpiredBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                analyticsTracker.trackEvent("dbx|network|access_token_expired|bar_hidden");
                noConnectionLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Stops the current countdown and drops the handler. A later startCountdown does nothing until
     * onStart creates a new handler.
     */
    @Override
    public void onOfferReleased() {
        stopCountdownTimer();
        recursiveSoundHandler = null;
    }

    @Override
    public void onOfferDismissed() {
        closeScreen();
    }

    /**
     * Plays the accepted sound and shows a green 3000 ms overlay with request code 254. Dismissing
     * that overlay leads to navigateToMain. While in the background the overlay is skipped.
     */
    @Override
    public void onOfferConfirmed(String title, String message, int iconDrawableId) {
        notifyOfferConfirmed();
        showSubtitleOverlay(254, R.color.leafy_green, title, message, iconDrawableId, 3000);
    }

    /**
     * The presenter is informed and detached and the incoming-offer sound is stopped before a
     * non-cancelable info dialog appears. Its request code 3255 closes the screen on result or
     * action.
     */
    @Override
    public void onOfferBlocked(String rejectionReason) {
        presenter.onOfferBlocked();
        attachPresenterView();
        soundEffects.stopIncomingOffer();
        showDbxDialog(new DBXDialogItem.Builder()
                .message(rejectionReason)
                .positiveButton(getString(R.string.global_ok))
                .cancelable(false)
                .type(7)
                .requestCode(3255)
                .style(DBXDialogItem.DialogStyle.InfoDialog)
                .build());
    }

    @Override
    public void onOfferRejectedFromServer() {
        AppLogger.infoArgs("offerRejected isFinishing= {}", isFinishing());
        closeScreen();
    }

    /**
     * Cancels the offer in the presenter, stops the incoming sound and shows a red 3000 ms overlay
     * with code 294. Dismissing that overlay closes the screen.
     */
    @Override
    public void onOfferWithdrawn() {
        AppLogger.infoArgs("offerTaken isFinishing= {}", isFinishing());
        presenter.cancelOffer();
        attachPresenterView();
        soundEffects.stopIncomingOffer();
        showStatusOverlay(
                294,
                R.color.light_red,
                stringProvider.getText(MediaTexts.OfferWithdrawn),
                R.drawable.ic_x,
                3000
        );
    }

    @Override
    public void onOfferRejected() {
        AppLogger.infoArgs("offerRejected isFinishing= {}", isFinishing());
        soundEffects.playWarning();
        closeScreen();
    }

    /**
     * The dialog uses code 234, so pressing its button starts the presenter's offer flow and
     * closes the screen.
     */
    @Override
    public void onOfferExpiredWithNetworkIssue() {
        AppLogger.infoArgs("offerExpiredWithNetworkIssue isFinishing= {}", isFinishing());
        showDbxDialog(new DBXDialogItem.Builder()
                .title(stringProvider.getMedia("driver.offer_status_screen.offer_slow_network"))
                .positiveButton(getString(R.string.global_ok))
                .cancelable(false)
                .requestCode(234)
                .type(5)
                .build());
    }

    /**
     * Marks the offer as ignored in the presenter before showing a dialog with code 234, which has
     * the same outcome as in onOfferExpiredWithNetworkIssue.
     */
    @Override
    public void onOfferRejectedByPriority() {
        presenter.onOfferIgnored();
        attachPresenterView();
        soundEffects.playWarning();
        showDbxDialog(new DBXDialogItem.Builder()
                .title(stringProvider.getText(MediaTexts.OfferIgnore))
                .positiveButton(getString(R.string.global_ok))
                .cancelable(false)
                .requestCode(234)
                .build());
    }

    @Override
    public QueueActionHandler getServiceBinder() {
        return mServiceBinder;
    }

    /**
     * Only the passenger-note dialog (543) reacts to the negative button, by rejecting the offer.
     */
    @Override
    public void onDialogNegativeClick(Integer requestCode) {
        if (requestCode == null) return;

        if (requestCode == 543) {
            rejectOffer();
        }
    }

    /**
     * Builds a new adapter on every call. setRouteOriginText later changes the text size through
     * this adapter.
     */
    @Override
    public void showOfferList(ArrayList<OfferExtraData> mOfferMetaList) {
        offerAdapter = new OfferMetaAdapter(mOfferMetaList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        offerList.setLayoutManager(layoutManager);
        offerList.setAdapter(offerAdapter);
    }

    @Override
    public void showEtaProgress() {
        etaProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void resetEtaViews() {
        etaProgress.setVisibility(View.GONE);
        futureEtaText.setText("");
        etaText.setText("");
    }

    /**
     * showFutureEta and showEta each show one of the two ETA views and hide the other. Both hide
     * the drop-off label, which only showFromDropOff makes visible again.
     */
    @Override
    public void showFutureEta(String text) {
        futureEtaLayout.setVisibility(View.VISIBLE);
        etaText.setVisibility(View.GONE);
        fromDropOffText.setVisibility(View.GONE);
        futureEtaText.setText(text);
    }

    @Override
    public void showEta(String text) {
        futureEtaLayout.setVisibility(View.GONE);
        etaText.setVisibility(View.VISIBLE);
        etaText.setText(text);
        fromDropOffText.setVisibility(View.GONE);
        etaProgress.setVisibility(View.GONE);
    }

    /**
     * The plural expiration text is passed as an argument to the media string looked up by
     * priorityMessageKey. The overlay is then shown with the time to the next priority.
     */
    @Override
    public void showPriorityOverlay(long timeToNextPriority, String priorityMessageKey, int priorityMinutes) {
        AppLogger.infoArgs("showOfferPriorityOverlay isFinishing= {}", isFinishing());
        attachPresenterView();
        soundEffects.playPriorityOffer();
        String priorityExpirationText = getPriorityExpirationText(priorityMinutes);
        String message = stringProvider.getMedia(priorityMessageKey, priorityExpirationText);
        OverlayDialogs.showPriorityOverlay(getSupportFragmentManagerCompat(), timeToNextPriority, message);
    }

    /**
     * The count both selects the plural form and fills the format argument, so 1 picks the
     * singular form and 5 the plural form, each showing the number.
     */
    @NonNull
    @Override
    public String getPriorityExpirationText(int expirationMinutes) {
        return getResources().getQuantityString(
                R.plurals.driver_priority_expiration_time,
                expirationMinutes,
                expirationMinutes
        );
    }

    @Override
    public void setPriorityIconVisible(boolean visible) {
        if (visible) {
            priorityIcon.setVisibility(View.VISIBLE);
            startPriorityPulse();
        } else {
            stopPriorityPulse();
            priorityIcon.setVisibility(View.GONE);
        }
    }

    /**
     * cancel leaves the icon at whatever scale the pulse had reached, so the scale is reset to 1
     * afterwards.
     */
    private void stopPriorityPulse() {
        if (priorityPulseAnimator != null) {
            priorityPulseAnimator.cancel();
            priorityPulseAnimator = null;
            priorityIcon.setScaleX(1f);
            priorityIcon.setScaleY(1f);
        }
    }

    public final void startPriorityPulse() {
        // A pulse already running is kept, so repeated order updates neither stack nor restart it.
        if (priorityPulseAnimator != null) {
            return;
        }
        // The icon scales to 1.2 over 310 ms and, in reverse mode, back to 1 over 310 ms, giving a
        // 620 ms pulse that repeats until stopped.
        final float scale = 1.2f;
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                priorityIcon,
                PropertyValuesHolder.ofFloat("scaleX", scale),
                PropertyValuesHolder.ofFloat("scaleY", scale)
        );
        animator.setDuration(310);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();
        priorityPulseAnimator = animator;
    }

    /**
     * Does nothing before onMapReady or after onStop. Each call clears earlier markers and the
     * route, then resizes the map before anything is drawn.
     */
    @Override
    public void showOfferOnMap(SystemSettings.OfferMapDisplay offerMapDisplay,
                               double driverLatitude,
                               double driverLongitude,
                               float driverAngle,
                               TitledLocation pickupLocation,
                               int driverMarkerRes,
                               int pickupMarkerRes,
                               String routeEncoded,
                               boolean isCollapsed,
                               boolean hasStops) {

        if (googleMap != null) {
            googleMap.clear();
            resizeMap(isCollapsed);
            // A tablet in landscape with a driver position always uses showDriverOnMap, whatever
            // the display mode. A driver coordinate of exactly -1 in either value skips this
            // branch.
            if (isTabletLandscape() && driverLatitude != -1 && driverLongitude != -1) {
                showDriverOnMap(
                        driverLatitude,
                        driverLongitude,
                        driverAngle,
                        pickupLocation,
                        driverMarkerRes,
                        pickupMarkerRes,
                        routeEncoded,
                        hasStops);
                return;
            }
            // Values other than the three handled cases leave the map empty after the resize.
            switch (offerMapDisplay) {
                case Pickup:
                    showPickupOnly(pickupLocation, pickupMarkerRes);
                    break;
                case PickupAndDriver:
                    showPickupAndDriver(
                            driverLatitude,
                            driverLongitude,
                            driverAngle,
                            pickupLocation,
                            driverMarkerRes,
                            pickupMarkerRes,
                            routeEncoded,
                            hasStops);
                    break;
                case Driver:
                    showDriverView(
                            driverLatitude,
                            driverLongitude,
                            driverAngle,
                            driverMarkerRes,
                            pickupLocation,
                            pickupMarkerRes,
                            routeEncoded,
                            hasStops);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Centers the camera on the pickup marker at zoom 15 without rotation. It relies on
     * addPickupMarker having set pickupMarker.
     */
    public void showPickupOnly(TitledLocation pickupLocation, int pickupMarkerRes) {
        addPickupMarker(pickupLocation, pickupMarkerRes);
        CameraPosition.Builder builder = new CameraPosition.Builder()
                .target(pickupMarker.getPosition())
                .zoom(pickupMapZoom);
        googleMap.moveCamera(toCameraUpdate(builder.build()));
    }

    /**
     * The driver icon is drawn at full size (scale 1.0). The camera fits the bounds and rotates to
     * the driver's heading.
     */
    public void showDriverOnMap(double driverLatitude,
                                double driverLongitude,
                                float driverAngle,
                                TitledLocation pickupLocation,
                                int driverMarkerRes,
                                int pickupMarkerRes,
                                String routeEncoded,
                                boolean hasStops) {
        addDriverMarker(driverLatitude, driverLongitude, driverAngle, driverMarkerRes, 1.0f);
        addPickupMarker(pickupLocation, pickupMarkerRes);
        if (hasStops) {
            addStopPoint(routeEncoded);
        }
        moveCameraToRoute(driverAngle, routeEncoded);
    }

    /**
     * Passing a bearing of 0 keeps the fitted camera north-up, unlike showDriverOnMap, which
     * rotates to the driver's heading.
     */
    public final void showPickupAndDriver(double driverLatitude,
                                          double driverLongitude,
                                          float driverAngle,
                                          TitledLocation pickupLocation,
                                          int driverMarkerRes,
                                          int pickupMarkerRes,
                                          String routeEncoded,
                                          boolean hasStops) {
        addDriverMarker(driverLatitude, driverLongitude, driverAngle, driverMarkerRes, centerMapZoom);
        addPickupMarker(pickupLocation, pickupMarkerRes);
        if (hasStops) {
            addStopPoint(routeEncoded);
        }
        final float routeAlpha = 0f;
        moveCameraToRoute(routeAlpha, routeEncoded);
    }

    /**
     * The compass is enabled here because this is the only mode whose camera bearing follows the
     * driver's heading; onMapReady turns it off by default. The camera centers on the driver at
     * zoom 14.5.
     */
    public void showDriverView(double driverLatitude,
                               double driverLongitude,
                               float driverAngle,
                               int driverMarkerRes,
                               TitledLocation pickupLocation,
                               int pickupMarkerRes,
                               String routeEncoded,
                               boolean hasStops) {
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        drawRoute(routeEncoded);
        addPickupMarker(pickupLocation, pickupMarkerRes);
        addDriverMarker(driverLatitude, driverLongitude, driverAngle, driverMarkerRes, centerMapZoom);
        if (hasStops) {
            addStopPoint(routeEncoded);
        }
        CameraPosition.Builder builder = new CameraPosition.Builder()
                .target(driverMarker.getPosition())
                .zoom(driverMapZoom)
                .bearing(driverAngle);
        googleMap.moveCamera(toCameraUpdate(builder.build()));
    }

    /**
     * A null or empty route draws nothing, and polyline is then null. The camera move is skipped
     * entirely until mapContainer has been captured in onMapReady.
     */
    public final void moveCameraToRoute(final float bearing, String routeEncoded) {
        final Polyline polyline = drawRoute(routeEncoded);
        if (mapContainer != null) {
            final float mapWidth = getMapWidth();
            try {
                int intMapWidth = ((int) mapWidth);
                updateCameraBounds(bearing, driverMarker, pickupMarker, polyline, intMapWidth, mapHeight);
            } catch (IllegalStateException exc) {
                // The map has no size yet; retry once it has finished loading
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        // If resizeMap has not run yet, mapHeight is still zero, so it is computed
                        // from the last collapsed state before the bounds are applied.
                        if (mapHeight == 0) {
                            resizeMapFromListener(OfferActivity.this, collapsedMap);
                        }
                        int intMapWidth = ((int) mapWidth);
                        updateCameraBounds(bearing, driverMarker, pickupMarker, polyline, intMapWidth, mapHeight);
                    }
                });
            }
        }
    }

    /**
     * Prefers the container's measured width. Before layout it falls back to the display width, or
     * 75% of it on a tablet in landscape; for example, 1600 px becomes 1200 px.
     */
    public final float getMapWidth() {
        float mapWidth;
        if (mapContainer != null && mapContainer.getMeasuredWidth() > 0) {
            mapWidth = mapContainer.getMeasuredWidth();
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            mapWidth = isTabletLandscape() ? width * 0.75f : width;
        }
        return mapWidth;
    }

    /**
     * Runs only when a driver marker exists. The bounds always include the driver and pickup
     * positions, and on a tablet in landscape every route point as well, so the whole route fits.
     * markerHeight is the padding, which keeps markers off the edges.
     */
    public void updateCameraBounds(float bearing,
                                   Marker driverMarker,
                                   Marker pickupMarker,
                                   Polyline polyline,
                                   int mapWidth,
                                   int mapHeight) {
        if (driverMarker != null && driverMarker.getPosition() != null) {
            LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();
            if (isTabletLandscape() && polyline != null && polyline.getPoints() != null) {
                List<LatLng> routePoints = polyline.getPoints();
                for (LatLng routePoint : routePoints) {
                    boundsBuilder.include(routePoint);
                }
            }
            boundsBuilder.include(driverMarker.getPosition());
            boundsBuilder.include(pickupMarker.getPosition());
            LatLngBounds latLngBounds = boundsBuilder.build();
            CameraUpdate boundsUpdate = toBoundsUpdate(latLngBounds, mapWidth, mapHeight, markerHeight);
            animateCamera(boundsUpdate, bearing);
        }
    }

    /**
     * Flat with rotation, the icon lies on the map and turns with the bearing. A z-index of 1
     * keeps it above the pickup marker, which uses the default of 0.
     */
    public void addDriverMarker(double latitude, double longitude, float bearing, int icDriverRes, float zoom) {
        LatLng driver = new LatLng(latitude, longitude);
        Bitmap markerBitmap = loadScaledMarker(icDriverRes, zoom);
        // markerHeight only ever grows, so bounds padding fits the tallest marker drawn on this
        // map so far.
        markerHeight = Math.max(markerHeight, markerBitmap.getHeight());
        driverMarker = googleMap.addMarker(new MarkerOptions()
                .position(driver)
                .anchor(0.5f, 0.5f)
                .flat(true)
                .rotation(bearing)
                .zIndex(1.0f)
                .icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)));
    }

    /**
     * Uses the same scaling as stop points: 1.0 on tablets and 0.6 on phones. If bitmap creation
     * returns null, no marker is added and pickupMarker keeps its earlier value.
     */
    public void addPickupMarker(TitledLocation pickup, int icPickupRes) {
        LatLng pickupLatLng = new LatLng(pickup.getLatitude(), pickup.getLongitude());
        Bitmap pickupBitmap = BitmapUtils.createBitmap(icPickupRes, this, isTablet ? 1.0f : normalMapZoom, null);
        if (pickupBitmap != null) {
            markerHeight = Math.max(markerHeight, pickupBitmap.getHeight());
            pickupMarker = googleMap.addMarker(new MarkerOptions()
                    .position(pickupLatLng)
                    .anchor(0.5f, 0.5f)
                    .flat(true)
                    .icon(BitmapDescriptorFactory.fromBitmap(pickupBitmap)));
        }
    }

    /**
     * Scales the decoded drawable, truncating to whole pixels. For example, a 100 x 120 icon at
     * 0.595 becomes 59 x 71. Returns null when decoding fails.
     */
    public Bitmap loadScaledMarker(int icDriverRes, float zoom) {
        Bitmap markerBitmap = DateConverter.drawableResToBitmap(icDriverRes, this);
        if (markerBitmap != null) {
            int scaledWidth = (int) (markerBitmap.getWidth() * zoom);
            int scaledHeight = (int) (markerBitmap.getHeight() * zoom);
            return Bitmap.createScaledBitmap(markerBitmap, scaledWidth, scaledHeight, true);
        }
        return null;
    }

    @Override
    public Polyline drawRoute(String routeEncoded) {
        int color = ContextCompat.getColor(this, R.color.default_map_route_color);

        if (routeEncoded == null || routeEncoded.isEmpty()) {
            return null;
        }

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(color);
        polylineOptions.width(getResources().getDimensionPixelSize(R.dimen.map_route_path_width_small));
        // A very high z-index draws the route above any other shapes added to the map.
        polylineOptions.zIndex(1E06f);

        // The decoded points are set on the polyline after it has been added, and the same object
        // is returned for bounds fitting.
        List<LatLng> route = PolyUtil.decode(routeEncoded);
        Polyline polyline = googleMap.addPolyline(polylineOptions);
        polyline.setPoints(route);
        return polyline;
    }

    /**
     * Both overlay methods show nothing while in the background. The dismissal codes they would
     * have delivered to onDialogDismissed are then never sent.
     */
    public void showStatusOverlay(int requestCode, int color, String message, int iconDrawableId, long duration) {
        if (!isInBackground) {
            OverlayDialogs.showStatusOverlay(getSupportFragmentManagerCompat(), requestCode, color, message,
                    iconDrawableId, duration);
        }
    }

    public void showSubtitleOverlay(int requestCode, int color, String title, String message, int iconDrawableId, long duration) {
        if (!isInBackground) {
            OverlayDialogs.showSubtitleOverlay(getSupportFragmentManagerCompat(), requestCode, color, title, message,
                    iconDrawableId, "", duration, true);
        }
    }

    public FragmentManager getSupportFragmentManagerCompat() {
        return super.getSupportFragmentManager();
    }

    /**
     * Skipped while in the background or finishing, so no fragment transaction is attempted after
     * state has been saved or during teardown.
     */
    private void showDbxDialog(DBXDialogItem item) {
        if (!isInBackground && !isFinishing()) {
            DBXDialogFragment.show(getSupportFragmentManagerCompat(), item);
        }
    }

    /**
     * Both countdown methods do nothing when no handler exists, for example after onOfferReleased
     * or destroyActivity.
     */
    @Override
    public void stopCountdownTimer() {
        if (recursiveSoundHandler != null) {
            recursiveSoundHandler.stop();
        }
    }

    @Override
    public void startCountdown(long milesimilliseconds) {
        if (recursiveSoundHandler != null) {
            recursiveSoundHandler.start(milesimilliseconds);
        }
    }

    /**
     * Moves the camera twice without animation. It first fits the bounds, then reads the resulting
     * zoom and target and reapplies them with the tilt set to 0 and the given bearing. The fitted
     * framing is kept but rotated.
     */
    public final void animateCamera(CameraUpdate boundsCameraUpdate, float bearing) {
        if (googleMap != null) {
            googleMap.moveCamera(boundsCameraUpdate);

            float[] zoomValue = {googleMap.getCameraPosition().zoom};
            LatLng[] target = {googleMap.getCameraPosition().target};

            CameraPosition.Builder builder = new CameraPosition.Builder()
                    .target(target[0])
                    .zoom(zoomValue[0])
                    .tilt(0f)
                    .bearing(bearing);

            googleMap.moveCamera(toCameraUpdate(builder.build()));
        }
    }

    @Override
    public void showBlackLine() {
        blackLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDivider() {
        divider.setVisibility(View.VISIBLE);
    }

    /**
     * On a tablet in landscape, the container's measured height is used (the screen height before
     * layout) and no layout params change. Elsewhere the height is a screen fraction: 2000 px
     * collapsed gives a 500 px card and a container of 500 px plus offer_map_padding.
     */
    public final void resizeMap(boolean mapIsCollapsed) {
        collapsedMap = mapIsCollapsed;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenHeight = displayMetrics.heightPixels;
        if (isTabletLandscape()) {
            mapHeight = mapContainer.getMeasuredHeight() > 0 ? mapContainer.getMeasuredHeight() : screenHeight;
            return;
        }
        if (mapIsCollapsed) {
            mapHeight = (int) (screenHeight * collapsedMapRatio);
        } else {
            mapHeight = (int) (screenHeight * expandedMapRatio);
        }

        ViewGroup.LayoutParams layoutParams = mapCard.getLayoutParams();
        layoutParams.height = mapHeight;
        mapCard.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams containerParams = mapContainer.getLayoutParams();
        containerParams.height = mapHeight + getResources().getDimensionPixelSize(R.dimen.offer_map_padding);
        mapContainer.setLayoutParams(containerParams);
    }

    public boolean isTabletLandscape() {
        return isTablet && isLandscape;
    }

    /**
     * An empty secondary pickup text hides its view. While an accept is in progress the spinner
     * replaces the price lines. The reject button can be hidden here but is never shown again by
     * this method.
     */
    @Override
    public void setOfferInfo(String offerId, String serviceClass,
                             String pickupPrimary, String pickupSecondary, String pickupBackupPrimary,
                             String priceText, String prefix, String price,
                             boolean hideRejectButton, boolean isAcceptingInProgress,
                             boolean isShowFutureEta, boolean isScheduledOffer) {
        classText.setText(serviceClass);
        pickupPrimaryText.setText(pickupPrimary);
        if (pickupSecondary.isEmpty()) {
            pickupSecondaryText.setVisibility(View.GONE);
        } else {
            pickupSecondaryText.setText(pickupSecondary);
        }
        setRouteOriginText(pickupPrimary, pickupBackupPrimary);
        if (isAcceptingInProgress) {
            showAcceptProgress();
        } else {
            setAcceptButtonLines(priceText, prefix, price, false);
        }
        if (hideRejectButton) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Phones only. On the first layout pass the primary pickup text is measured with the full
     * address, then with the short one. If either needs more than 2 lines, a smaller size is
     * applied, also to the offer list when a short address exists. The full address is then
     * restored and the listener removed.
     */
    public final void setRouteOriginText(String fullAddress, String shortAddress) {
        if (!isTablet) {
            pickupPrimaryText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Layout layout = pickupPrimaryText.getLayout();

                    if (layout != null) {
                        // For example, a full address of 3 lines shrinks the text even if the
                        // short address fits on 2.
                        int startLines = layout.getLineCount();
                        pickupPrimaryText.setText(shortAddress);

                        layout = pickupPrimaryText.getLayout();
                        if (layout == null) {
                            return;
                        }

                        int shortLines = layout.getLineCount();

                        if (startLines > 2 || shortLines > 2) {
                            final float textSize = getResources().getDimensionPixelSize(R.dimen.no_tvorigin_text_size_smaller);
                            pickupPrimaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                            if (!shortAddress.isEmpty()) {
                                offerAdapter.setTextSize(textSize);
                            }
                        }
                    }

                    pickupPrimaryText.setText(fullAddress);
                    pickupPrimaryText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * The normal path schedules adjustAcceptFirstLine. If the text then wraps beyond one line,
     * this method runs again with smallFontSize true, which shrinks the text with an
     * AbsoluteSizeSpan and limits it to one line. The small path schedules nothing, so at most one
     * retry happens.
     */
    public final void setAcceptButtonLines(String firstLine, String prefix, String price, boolean smallFontSize) {
        if (!smallFontSize) {
            adjustAcceptFirstLine(firstLine, prefix, price);
        }
        StringBuilder firstLineBuilder = new StringBuilder(firstLine);
        SpannableString firstLineSpannable = new SpannableString(firstLineBuilder.toString());

        if (smallFontSize) {
            int mAcceptFirstLineFontSize = getResources().getDimensionPixelSize(R.dimen.no_button_text_size_smaller);
            firstLineSpannable.setSpan(new AbsoluteSizeSpan(mAcceptFirstLineFontSize), 0, firstLineBuilder.toString().length(), 0);
            acceptFirstLine.setMaxLines(1);
        }
        acceptFirstLine.setText(firstLineSpannable);

        // With no prefix and no price, the first line is centered and fills the button height with
        // a top margin of 0. Otherwise the second line shows the formatted prefix, the price, or
        // both joined by " • ".
        if (prefix.isEmpty() && price.isEmpty()) {
            RelativeLayout.LayoutParams acceptButtonTxtLayoutParams =
                    (RelativeLayout.LayoutParams) acceptFirstLine.getLayoutParams();
            acceptFirstLine.setGravity(Gravity.CENTER);
            acceptButtonTxtLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            acceptButtonTxtLayoutParams.setMargins(
                    acceptButtonTxtLayoutParams.leftMargin,
                    0,
                    acceptButtonTxtLayoutParams.rightMargin,
                    acceptButtonTxtLayoutParams.bottomMargin);
            acceptFirstLine.setLayoutParams(acceptButtonTxtLayoutParams);
        } else {
            acceptSecondLine.setVisibility(View.VISIBLE);
            String text;
            if (!prefix.isEmpty() && !price.isEmpty()) {
                text = StringUtils.formatPrefix(prefix) + " \u2022 " + price;
            } else if (!prefix.isEmpty()) {
                text = StringUtils.formatPrefix(prefix);
            } else {
                text = price;
            }
            acceptSecondLine.setText(text);
        }
    }

    /**
     * Runs once on the next layout pass and only reacts when the first line has wrapped to more
     * than one line.
     */
    public final void adjustAcceptFirstLine(final String firstLine, final String prefix, final String price) {
        acceptFirstLine.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Layout layout = acceptFirstLine.getLayout();
                if (layout != null && layout.getLineCount() > 1) {
                    setAcceptButtonLinesFromListener(OfferActivity.this, firstLine, prefix, price, true);
                }
                acceptFirstLine.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Returns false when the intent has no extras or lacks the key.
     */
    public final boolean isFromNotification() {
        return getIntent() != null
                && getIntent().getExtras() != null
                && getIntent().getExtras().getBoolean(CAME_FROM_NOTIFICATION_EXTRA);
    }

    @Override
    public void showFromDropOff() {
        fromDropOffText.setVisibility(View.VISIBLE);
    }

    /**
     * The template is uppercased and each uppercased data key in it is replaced by that key's
     * value. For example, "fee x" with {"x": "5%"} becomes "FEE 5%". The first occurrence of each
     * value then gets the larger size and bold style (StyleSpan 1 is Typeface.BOLD), here
     * characters 4 to 6.
     */
    @Override
    public void showCommission(Commission commission) {
        commissionText.setVisibility(View.VISIBLE);
        int notValidCommissionTextSize = getResources().getDimensionPixelSize(R.dimen.no_tvcommission_text_size_bigger);

        // A null template becomes an empty string. With empty or null data, the uppercased
        // template is shown without spans.
        String beautifiedText = (commission.getTemplate() == null) ? "" : commission.getTemplate().toUpperCase();
        if (commission.getData() != null && commission.getData().size() > 0) {
            for (String key : commission.getData().keySet()) {
                String keyToUpper = key.toUpperCase();
                if (beautifiedText.contains(keyToUpper)) {
                    beautifiedText = beautifiedText.replace(keyToUpper, commission.getData().get(key));
                }
            }

            Spannable wordToSpan = new SpannableString(beautifiedText);

            for (String value : commission.getData().values()) {
                if (beautifiedText.contains(value.toUpperCase())) {
                    int startIndex = beautifiedText.indexOf(value.toUpperCase());
                    int endIndex = startIndex + value.length();
                    wordToSpan.setSpan(
                            new AbsoluteSizeSpan(notValidCommissionTextSize),
                            startIndex,
                            endIndex,
                            0
                    );
                    wordToSpan.setSpan(
                            new StyleSpan(1),
                            startIndex,
                            endIndex,
                            0
                    );
                }
            }
            commissionText.setText(wordToSpan);
        } else {
            commissionText.setText(beautifiedText);
        }
    }

    @Override
    public void showMaliciousAppDialog() {
        String okText = getString(R.string.global_ok);
        // The button shows the media text when a browser is available and the generic OK
        // otherwise. Code 3260 routes the button press to logoutMaliciousApps.
        String positiveBtnTxt = DateConverter.isBrowserAvailable(this)
                ? stringProvider.getMedia("driver.offer_status_screen.cant_accept_malicious_app_found.button")
                : okText;

        showDbxDialog(new DBXDialogItem.Builder()
                .title(stringProvider.getMedia("driver.offer_status_screen.cant_accept_malicious_app_found.title"))
                .message(stringProvider.getMedia("driver.offer_status_screen.cant_accept_malicious_app_found.body"))
                .positiveButton(positiveBtnTxt)
                .cancelable(false)
                .requestCode(3260)
                .style(DBXDialogItem.DialogStyle.InfoDialog)
                .build());
    }

    @Override
    public void showNoNetworkDialog() {
        String positiveBtnTxt = getString(R.string.global_ok);

        showDbxDialog(new DBXDialogItem.Builder()
                .title(stringProvider.getMedia("driver.offer_status_screen.cant_accept_no_network_title"))
                .message(stringProvider.getMedia("driver.offer_status_screen.cant_accept_no_network_popup"))
                .positiveButton(positiveBtnTxt)
                .cancelable(true)
                .style(DBXDialogItem.DialogStyle.InfoDialog)
                .build());
    }

    /**
     * Code 543 routes the positive button to presenter.onNoteAccepted and the negative button to
     * rejectOffer.
     */
    @Override
    public void showNoteFromPassenger(String noteText) {
        showDbxDialog(new DBXDialogItem.Builder()
                .title(getString(R.string.note_from_passenger))
                .message(noteText)
                .positiveButton(getString(R.string.accept_button))
                .negativeButton(getString(R.string.reject_button))
                .cancelable(false)
                .requestCode(543)
                .style(DBXDialogItem.DialogStyle.InfoDialog)
                .build());
    }

    @Override
    public void navigateToMain() {
        startActivity(BaseMainActivity.createIntent(getApplicationContext()));
        finish();
    }

    /**
     * Slides the progress frame from the x offset set by startAcceptTimer to a translation of one
     * frame width, over the remaining duration.
     */
    public static class AcceptAnimator {
        public ViewPropertyAnimator animator;
        public FrameLayout frame;

        public AcceptAnimator(FrameLayout frame) {
            this.frame = frame;
        }

        public void start(long progressDuration) {
            AppLogger.info("Start accept by default animation");
            AppLogger.infoArgs("progressDuration={}", progressDuration);
            frame.setVisibility(View.VISIBLE);
            // translationX is an absolute target, so the frame ends one width to the right of its
            // laid-out position, wherever setX started it.
            animator = frame.animate().translationX(frame.getWidth()).setDuration(progressDuration);
        }

        /**
         * Cancelling leaves the frame wherever it had reached. Calling stop again does nothing.
         */
        public void stop() {
            if (animator != null) {
                AppLogger.info("Stop accept by default animation");
                animator.cancel();
                animator = null;
            }
        }
    }

    /**
     * Returns null when the intent has no extras or no DATA_EXTRA entry. The presenter's init
     * receives that null.
     */
    public final Parcelable getOfferParcelable() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey(DATA_EXTRA)) {
            return bundle.getParcelable(DATA_EXTRA);
        }
        return null;
    }

    @Override
    public void stopAcceptAnimation() {
        if (acceptAnimation != null) {
            acceptAnimation.stop();
        }
    }

    /**
     * Both register and unregister pass this activity as the context and as the ServiceConnection.
     */
    public void bindLocationService() {
        ServiceHelper.register(this, this);
    }

    public void unbindLocationService() {
        ServiceHelper.unregister(this, this);
    }

    /**
     * The presenter is informed first, then the activity finishes and the driver is logged out. If
     * a browser is available, the device-requirements page for the current region is opened.
     */
    public final void logoutMaliciousApps() {
        if (presenter != null) {
            presenter.onMaliciousAppsLogout();
        }
        finish();
        AuthenticationUtils.logout(getApplicationContext(), AuthenticationUtils.LogoutReason.MALICIOUS_APPS);

        if (DateConverter.isBrowserAvailable(this)) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(DeviceRequirementsUrls.getRequirementsUrl(
                            DataManager.getInstance().getSystemSetting().getRegionID())
                    )));

        }
    }

    public final boolean isShowFullScreen() {
        return getIntent() != null && getIntent().getExtras() != null &&
                getIntent().getExtras().getBoolean(SHOW_FULL_SCREEN_EXTRA);
    }

    /**
     * Each call replaces any earlier handler. Sounds start only when the presenter calls
     * startCountdown.
     */
    public final void createCountdownTimer() {
        recursiveSoundHandler = new RecursiveSoundHandler(soundEffects, 1, 2300L, null);
    }

    public final void notifyOfferConfirmed() {
        AppLogger.infoArgs("offerConfirmed isFinishing= {}", isFinishing());
        soundEffects.playOfferAccepted();
    }

    public final CameraUpdate toCameraUpdate(CameraPosition cp) {
        return CameraUpdateFactory.newCameraPosition(cp);
    }

    /**
     * The padding argument receives markerHeight from updateCameraBounds.
     */
    public final CameraUpdate toBoundsUpdate(LatLngBounds bound, int widthPixels, int heightPixels, int padding) {
        return CameraUpdateFactory.newLatLngBounds(bound, widthPixels, heightPixels, padding);
    }

    /**
     * googleMap and mapContainer are stored before presenter.onMapReady runs, so drawing triggered
     * by the presenter finds them set. The compass starts disabled; only showDriverView enables
     * it.
     */
    @Override
    public void onMapReady(GoogleMap mapHolder) {
        AppLogger.info("onMapReady");
        if (presenter == null) {
            AppLogger.info("onMapReady && mOfferUIPresenter == null");
            return;
        }
        Fragment fragment = mapFragment;
        if (fragment != null) {
            mapContainer = fragment.getView();
            googleMap = mapHolder;
            googleMap.getUiSettings().setCompassEnabled(false);
            presenter.onMapReady();
            try {
                // Chooses the night or default style by night mode. A style that fails to parse or
                // apply is only logged, and the map keeps its default look.
                int rawResource = DateConverter.isNightMode(this) ? R.raw.night_mode_style_json :
                        R.raw.default_map_style_json;
                boolean success = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, rawResource));

                if (!success) {
                    AppLogger.info("styleMap wasn't set");
                }
            } catch (Exception e) {
                AppLogger.error("styleMap failed. Error: {}", e.getMessage());
            }
        }
    }

    /**
     * The new fragment replaces whatever occupies R.id.offer_map. The map arrives later through
     * onMapReady, and only if a presenter exists by then.
     */
    public void initMapFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mapFragment = SupportMapFragment.newInstance();
        fragmentManager.beginTransaction().replace(R.id.offer_map, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }
}
