/*
 * Provides the base for driver screens: it wraps each content view in frames that carry an offline
 * banner, hooks lifecycle callbacks to the event bus, a local notification receiver, deep-link
 * streams and view-model observers, and routes dialog button callbacks by request code. onCreate
 * resolves dependencies and calls initScreen only when the app reports ready; otherwise it sends
 * the user to the launcher. onStart does the same redirect when location or overlay permission is
 * missing. The stopped and destroyed flags, moved by onCreate, onStart, onStop,
 * onSaveInstanceState and onDestroy, decide whether dialogs may be shown and which commit or
 * dismiss variant is used. Deep-link subscriptions are created in onResume and disposed in
 * onPause, and the bound ride service arrives through onServiceConnected.
 */
package unnamed;

import kotlin.Unit;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.veldevia.dbx.android.GetTaxiDriverBoxApp;
import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.activities.FutureBookingActivity;
import com.veldevia.dbx.android.activities.FutureBookingOrderDetailsActivity;
import com.veldevia.dbx.android.activities.MainActivity;
import com.veldevia.dbx.android.activities.futureorders.futureorderdetails.FutureBookingOrderDetailsRedesignActivity;
import com.veldevia.dbx.android.activities.futureorders.futureorderslist.FutureBookingOrderListRedesignActivity;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment;
import com.veldevia.dbx.android.newsFeed.NewsFeedActivity;
import com.veldevia.dbx.android.utils.AuthenticationUtils;
import com.veldevia.dbx_lib.features.LauncherActivity;
import com.veldevia.dbx_lib.features.airpot_zone.AirportZoneActivity;
import com.veldevia.dbx_lib.features.cbp.view.activity.CBPActivity;
import com.veldevia.dbx_lib.features.deepLinking.DeepLinkController;
import com.veldevia.dbx_lib.features.deepLinking.DeepLinkParams;
import com.veldevia.dbx_lib.features.deepLinking.DeepLinkingRepository;
import com.veldevia.dbx_lib.features.driver_not_moving.DriverNotMovingRepository;
import com.veldevia.dbx_lib.features.helpcenter.container_activity.HelpCenterActivity;
import com.veldevia.dbx_lib.features.notifications.NotificationsType;
import com.veldevia.dbx_lib.features.pay_with_gett.PayWithGettActivity;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Driver;
import com.veldevia.dbx_lib.model.DriverMessage;
import com.veldevia.dbx_lib.model.FutureBookingOrderDetails;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.SystemSettings;
import com.veldevia.dbx_lib.model.ToolTip.ToolTipManager;
import com.veldevia.dbx_lib.model.Trip;
import com.veldevia.dbx_lib.utils.BuildVariant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.rxjava3.core.Notification;
import io.reactivex.rxjava3.disposables.Disposable;

import org.koin.java.KoinJavaComponent;

/**
 * Subclasses must implement initScreen and can override hooks such as shouldWrapWithFrame,
 * shouldInitOnCreate, isDeviceSupported, supportsOfflineBanner and resolveDeepLinkPage; all but
 * the last return true here, and resolveDeepLinkPage returns Home.
 */
public abstract class BaseDriverActivity extends AppCompatBaseActivity
        implements ServiceConnection,
        DBXDialogFragment.DialogListener {

    /**
     * Created in registerNotificationReceiver during onStart, then unregistered and nulled in
     * onStop, so each start registers a fresh instance.
     */
    public NotificationReceiver notificationReceiver;
    /**
     * Looked up after every setContentWithNoConnectionBar call; it stays null until content is
     * set, and also when frame wrapping is turned off and the content has no view with that id.
     */
    public View noConnectionView;
    /**
     * Starts true so the dialog helpers show nothing before onCreate marks the activity live;
     * onStart sets it false, and onStop and onSaveInstanceState set it true again.
     */
    public boolean stopped = true;
    /**
     * Set false in onCreate only on the ready path and true again in onDestroy;
     * commitDialogTransaction refuses to commit while it is true.
     */
    public boolean destroyed = true;
    /**
     * Resolved when the object is built and resolved again in onCreate on the ready path.
     */
    public RideDataStorageRepository driverRepository = DependencyDefinitions.resolveFromRoot(RideDataStorageRepository.class);
    /**
     * Null until onServiceConnected converts the binder and null again after
     * onServiceDisconnected.
     */
    public QueueActionHandler rideService;
    /**
     * Remembered from the last future booking change intent so the request code 40 button handlers
     * can report the same order; -1 when the intent lacked the id extra.
     */
    public int futureBookingOrderId = 0;
    public String futureBookingChangeMessage;

    public BroadcastReceiver receiver;

    /**
     * Resolved at construction; onResume observes it so that a true value closes any open dialog.
     */
    public CountdownTimer countdownTimer = DependencyDefinitions.resolveFromRoot(CountdownTimer.class);
    public OfferState offerState = DependencyDefinitions.resolveFromRoot(OfferState.class);
    /**
     * Resolved lazily on the first setupDeepLinkingUpdates call and disposed in onDestroy.
     */
    public DeepLinkController deepLinkingManager;
    /**
     * Both subscriptions are non-null only between onResume and onPause; the null checks in
     * setupDeepLinkingUpdates rely on onPause nulling them.
     */
    public Disposable deepLinkSubscription;
    public Disposable pageSubscription;
    public FeatureHubRepository featureFlags = DependencyDefinitions.resolveFromRoot(FeatureHubRepository.class);
    /**
     * elapsedRealtime of the previous isDoubleClick call, 0 before the first one.
     */
    public long lastClickTime = 0;
    public DriverSharedPrefsModel driverSharedPrefs = DependencyDefinitions.resolveFromRoot(DriverSharedPrefsModel.class);
    /**
     * Set by the notification receiver for type 100 and cleared by the request code 43 and 44
     * handlers once the ride service has been told about it.
     */
    public DriverMessage pendingMessage;
    /**
     * Both are read once in onCreate; when isTablet is false the screen is locked to portrait.
     */
    public boolean isTablet;
    public boolean isLandscape;
    /**
     * Built lazily by getToolTipManager and destroyed and nulled in onStop.
     */
    public ToolTipManager toolTipManager;
    /**
     * Fetched from the dependency container in onCreate after initScreen has run, so it is still
     * null while initScreen executes for the first time.
     */
    public ViewModelContract mainViewModel;
    /**
     * These four are resolved in onCreate only when the app is ready, so they stay null on the
     * redirect path.
     */
    public BrazeRepository brazeRepository;
    public SoundEffects soundEffects;
    public IntercomManager chatManager;
    public AnalyticsTracker analytics;

    /**
     * Called from onCreate after the theme, dependencies and flags are set, and only when
     * shouldInitOnCreate returns true; any setContentView it calls runs before the connection
     * observer is registered, so noConnectionView has been looked up by then.
     */
    public abstract void initScreen(Bundle savedInstanceState);

    /**
     * Inflates without a parent, so the layout root's layout_ attributes have no parent to produce
     * LayoutParams; the view then goes through the same wrapping as the other overloads.
     */
    @Override
    public void setContentView(int layoutResID) {
        setContentWithNoConnectionBar(getLayoutInflater().inflate(layoutResID, null));
    }

    /**
     * The view overloads are final so that every content view passes through the banner wrapping.
     */
    @Override
    public final void setContentView(@NonNull View view) {
        setContentWithNoConnectionBar(view);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        // The params are attached to the view itself because it is added to a wrapper frame rather
        // than directly to the window.
        view.setLayoutParams(params);
        setContentWithNoConnectionBar(view);
    }

    /**
     * Builds the tree empty_layout frame, then the optional no-connection frame, then the content,
     * always adding the content at index 0 so children already in an inflated frame draw above it.
     */
    public final void setContentWithNoConnectionBar(View view) {
        if (shouldWrapWithFrame()) {
            view = wrapWithNoConnectionFrame(view);
        }

        super.setContentView(wrapWithEmptyLayout(view));
        // This lookup must follow super.setContentView because findViewById only searches content
        // that is already attached.
        noConnectionView = findViewById(R.id.layout_no_connection);
    }

    @NonNull
    public final View wrapWithNoConnectionFrame(View view) {
        // The frame is expected to be a FrameLayout; the cast fails if the layout root is any
        // other type.
        FrameLayout newContentView = (FrameLayout) getLayoutInflater()
                .inflate(R.layout.layout_frame_with_no_connection, null);
        // Index 0 places the screen beneath the banner, since a FrameLayout draws later children
        // on top.
        newContentView.addView(view, 0);
        return newContentView;
    }

    public final View wrapWithEmptyLayout(View view) {
        // Outermost wrapper; the emptyView inside it is hidden by hideEmptyView on every resume.
        FrameLayout newContentViwe = (FrameLayout) getLayoutInflater()
                .inflate(R.layout.empty_layout, null);
        newContentViwe.addView(view, 0);
        return newContentViwe;
    }

    /**
     * Hook; returning false leaves out the banner frame, so noConnectionView is only found if the
     * content itself has that id.
     */
    public boolean shouldWrapWithFrame() {
        return true;
    }

    /**
     * Relies on analytics, which is set only in onCreate on the ready path.
     */
    public void logEvent(String eventName) {
        analytics.trackSimpleEvent(eventName);
    }

    public void setupToolbar(String title, boolean shouldShowBackButton) {
        // Requires a view with id toolbar that contains driver_app_toolbar; if either is missing
        // this throws a NullPointerException.
        Toolbar toolbar = findViewById(R.id.toolbar).findViewById(R.id.driver_app_toolbar);
        toolbar.setTitle(title);

        // setSupportActionBar must run first because setHomeAsUpEnabled reads the action bar it
        // installs.
        setSupportActionBar(toolbar);

        setHomeAsUpEnabled(shouldShowBackButton);
    }

    public void setupToolbarWithCurrentTitle(boolean shouldShowBackButton) {
        // getTitle returns the activity title, taken from the manifest label unless setTitle
        // changed it.
        setupToolbar(getTitle().toString(), shouldShowBackButton);
    }

    public ToolTipManager getToolTipManager() {
        // Created on first use and rebuilt after onStop nulls it, so callers should fetch it
        // through this method rather than read the field.
        if (toolTipManager == null) {
            toolTipManager = new ToolTipManager(this, getStringsProvider(),
                    DependencyDefinitions.resolveFromRoot(FeatureFlagStore.class));
        }
        return toolTipManager;
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        // getSupportActionBar is null until a toolbar or action bar theme supplies one.
        ActionBar actionBar = getSupportActionBar();
        //Sanity
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    public void setActionBarTitle(String title) {
        //Sanity
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * True only when the device is supported, the system settings forbid mock locations, and the
     * detector reports one active; the detector is resolved again on each call.
     */
    public boolean isMockLocationDetected() {
        if (isDeviceSupported()) {
            MockLocationDetector mockLocationChecker = DependencyDefinitions.resolveFromRoot(MockLocationDetector.class);
            return !getSystemSettings().isMockLocationsAllowed() && mockLocationChecker.isMockLocationActive();
        }
        return false;
    }

    @Override
    public void onResume() {
        AppLogger.debug("{} onResume", getClass().getSimpleName());

        super.onResume();

        // finish() does not end onResume, so the observers below are still registered for this
        // pass.
        if (isDeviceSupported() && isMockLocationDetected()) {
            this.finish();
        }

        // Dialog requests from the view model reach showDialog through onDialogRequested;
        // mainViewModel.unbind in onPause is the matching teardown.
        mainViewModel.observeDialogRequests(this, this::onDialogRequested);
        hideEmptyView();
        // Registered on each resume and unregistered in onPause.
        brazeRepository.registerInAppMessages(this);

        // Runs on every resume because onPause disposes both deep-link subscriptions.
        setupDeepLinkingUpdates();

        if (offerState != null) {
            // onPause removes every observer this activity owns on this LiveData, so each resume
            // leaves exactly one observer in place.
            offerState.getStateLiveData().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(@Nullable Boolean receivedOffer) {
                    // A true value means an offer screen is appearing, so any open dialog is
                    // closed to keep it from covering the offer.
                    if (receivedOffer) {
                        AppLogger.info("Remove dialog, if exist, due to offer screen appearance");
                        hideDialog();
                    }
                }
            });
        }
    }

    /**
     * The null checks keep one subscription per stream while resumed, and the manager is reused
     * across resumes.
     */
    public final void setupDeepLinkingUpdates() {
        AppLogger.info("set up deep linking updates");
        if (deepLinkingManager == null) {
            deepLinkingManager = DependencyDefinitions.resolveFromRoot(DeepLinkController.class);
        }

        if (deepLinkSubscription == null) {
            // Params whose page id equals that of None are dropped; for the others,
            // getDeepLinkingPageFor runs any navigation and its returned page is written back with
            // setPage.
            deepLinkSubscription = deepLinkingManager.getParamsFlow()
                    .filter(it -> it.getPage().getPageId() != DeepLinkingRepository.DeepLinkingPage.None.getPageId())
                    .subscribe(it -> {
                        AppLogger.logArgs("on receive new deep linking page: {}", it);
                        var deepLinkingPage = getDeepLinkingPageFor(it);
                        deepLinkingManager.setPage(deepLinkingPage);
                    });
        }

        if (pageSubscription == null) {
            // URLs open only when a browser is available and the string is non-empty; load() is
            // then called on the controller after the view intent has been started.
            pageSubscription = deepLinkingManager.getUrlFlow()
                    .filter(it -> DateConverter.isBrowserAvailable(this) && !"".equals(it))
                    .subscribe(it -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(it));
                        startActivity(intent);
                        deepLinkingManager.load();
                    });
        }
    }

    /**
     * Compares page ids rather than page objects, starts the matching screen unless this activity
     * already is that screen (matched by simple class name), and returns the page to store. Most
     * branches return the incoming page; the payment page while the driver is in an order returns
     * None, and any unmatched page, including HelpCenter, the payment page, AirportZone or Chat
     * when its setting or flag is off, is passed to resolveDeepLinkPage. Example: a Chat link with
     * chat turned off falls to the final else and yields Home.
     */
    public final DeepLinkingRepository.DeepLinkingPage getDeepLinkingPageFor(DeepLinkParams params) {
        var page = params.getPage();
        if (page.getPageId() == DeepLinkingRepository.DeepLinkingPage.Inbox.getPageId()) {
            // The comparison is by simple name only, so a subclass with a different name does not
            // count as the feed screen.
            boolean isOnFeedActivity = this.getClass().getSimpleName().equals(NewsFeedActivity.class.getSimpleName());

            if (!isOnFeedActivity) {
                AppLogger.logArgs("deep linking page:{} start activity: NewsFeedActivity", page);
                Intent homeScreenIntent = NewsFeedActivity.createIntent(this);
                startActivity(homeScreenIntent);
            }
        } else if (page.getPageId() == DeepLinkingRepository.DeepLinkingPage.Promotions.getPageId()) {
            boolean isOnCBPActivity = this.getClass().getSimpleName().equals(CBPActivity.class.getSimpleName());

            if (!isOnCBPActivity) {
                AppLogger.logArgs("deep linking page:{} start activity: CBPActivity", page);
                Intent promotionsIntent = CBPActivity.buildIntent(this);
                startActivity(promotionsIntent);
            }
        } else if (page.getPageId() == DeepLinkingRepository.DeepLinkingPage.FutureOrders.getPageId()) {
            boolean isOnFutureOrdersActivity = this.getClass().getSimpleName().equals(FutureBookingActivity.class.getSimpleName());

            if (!isOnFutureOrdersActivity) {

                // Short-circuiting keeps isBlocked from being called when the driver has no future
                // booking object; all three conditions must hold to open a list screen.
                boolean isFutureBookingAllowed = featureFlags.isFutureBookingEnabled()
                        && DataManager.getInstance().getDriver().getFutureBooking() != null
                        && !DataManager.getInstance().getDriver().getFutureBooking().isBlocked();

                if (isFutureBookingAllowed) {
                    AppLogger.logArgs("deep linking page:{} start activity: FutureBookingActivity", page);

                    // The redesign flag picks which list screen opens; both are started with this
                    // activity as context.
                    if (featureFlags.isFutureOrderListRedesignEnabled()) {
                        startActivity(FutureBookingOrderListRedesignActivity.createIntent(this));
                    } else {
                        startActivity(FutureBookingActivity.createIntent(this));
                    }
                } else {
                    // When access is not allowed, a block dialog is shown instead, and the
                    // FutureOrders page is still returned unchanged.
                    showNoAccessPermanentBlock();
                }
            }
        } else if (page.getPageId() == DeepLinkingRepository.DeepLinkingPage.Home.getPageId()) {
            boolean isOnMainActivity = this.getClass().getSimpleName().equals(MainActivity.class.getSimpleName());
            if (!isOnMainActivity) {
                Intent homeScreenIntent = MainActivity.createIntent(this);
                startActivity(homeScreenIntent);
            }
        } else if (page.getPageId() == DeepLinkingRepository.DeepLinkingPage.HelpCenter.getPageId() && getSystemSettings().isHelpCenterEnabled()) {
            boolean isOnHelpCenterActivity = this.getClass().getSimpleName().equals(HelpCenterActivity.class.getSimpleName());
            if (!isOnHelpCenterActivity) {
                Intent helpCenterIntent = HelpCenterActivity.newIntent(this, "");
                startActivity(helpCenterIntent);
            }
        } else if (page.getPageId() == DeepLinkingRepository.DeepLinkingPage.DriverPortal.getPageId()) {
            // No screen is opened for this page; only an event carrying the redirect URL is logged
            // through the view model.
            mainViewModel.logDeepLinkEvent("dbx|menu_screen|driver_portal_deeplink", params.getRedirectUrl());
        } else if (page.getPageId() == DeepLinkingRepository.DeepLinkingPage.PayWithGet.getPageId() && featureFlags.isPayWithGettEnabled()) {
            // The payment screen opens only when the driver is not in an order.
            if (!driverRepository.getRideStatus().isDriverInOrder()) {
                boolean isOnPayWithGettActivity = this.getClass().getSimpleName().equals(PayWithGettActivity.class.getSimpleName());
                if (!isOnPayWithGettActivity) {
                    PayWithGettActivity.launch(this, "deep_link");
                }
            } else {
                //driver is on order so we show none
                page = DeepLinkingRepository.DeepLinkingPage.None;
            }
        } else if (page.getPageId() == DeepLinkingRepository.DeepLinkingPage.AirportZone.getPageId() && featureFlags.isAirportZoneEnabled()) {
            boolean isOnAirportZoneActivity = this.getClass().getSimpleName().equals(AirportZoneActivity.class.getSimpleName());
            if (!isOnAirportZoneActivity) {
                AirportZoneActivity.start(this);
            }
        } else if (page.getPageId() == DeepLinkingRepository.DeepLinkingPage.Chat.getPageId() && featureFlags.isChatEnabled()) {
            // open chat
            showProgress(getString(R.string.loading), 0);
            // take(1) limits the flow to its first value, and doOnEach passes the value,
            // completion and error notifications to onLastSeenLoaded, so the progress shown just
            // above is hidden even when no value arrives.
            chatManager.observeLastSeen()
                    .take(1)
                    .doOnEach(this::onLastSeenLoaded)
                    .subscribe();
        } else {
            page = resolveDeepLinkPage(page);
        }
        return page;
    }

    /**
     * Receives every notification of the one-item stream; only an onNext notification, and only
     * while the chat manager is initialized, reports the value as a Long and opens the messenger,
     * while every notification hides the progress dialog.
     */
    public final void onLastSeenLoaded(Notification lastSeen) throws Throwable {
        if (lastSeen.isOnNext() && chatManager.isInitialized()) {
            analytics.trackResponse("intercom", (Long) lastSeen.getValue());
            chatManager.showMessenger();
        }
        hideProgressDialog();
    }

    @Override
    public void onStop() {
        AppLogger.debug("{} onStop", getClass().getSimpleName());
        // Set before super.onStop so that dialog helpers called while stopping take the
        // state-loss-tolerant paths.
        stopped = true;

        super.onStop();

        // Mirrors onStart, which returns before registerEventBus when permissions are missing.
        if (!hasMissingPermissions()) {
            unregisterEventBus();
        }

        // Nulling the field makes getToolTipManager build a new manager on the next use.
        if (toolTipManager != null) {
            toolTipManager.destroy();
            toolTipManager = null;
        }

        if (notificationReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
            notificationReceiver = null;
        }

        // Null-checked because it is set only in onCreate on the ready path.
        if (brazeRepository != null) {
            brazeRepository.endSession(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Once state is saved, a fragment commit would throw IllegalStateException, so the flag
        // makes the show helpers skip and the hide helpers use the allowing-state-loss calls.
        stopped = true;

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        AppLogger.debug("{} onBackPressed", getClass().getSimpleName());

        super.onBackPressed();
    }

    @Override
    public void onStart() {
        AppLogger.debug("{} onStart", getClass().getSimpleName());

        super.onStart();

        // On missing permissions the application is stopped and the launcher is started in a
        // cleared new task; the early return leaves stopped true and registers no receivers.
        if (hasMissingPermissions()) {
            ((GetTaxiDriverBoxApp) getApplication()).stopApplication();
            final Intent launchIntent = new Intent(GetTaxiDriverBoxApp.getAppContext(), LauncherActivity.class);
            launchIntent.setAction(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
            return;
        }

        // Cleared only after the permission check passes, so dialogs can be shown from this point
        // on.
        stopped = false;

        registerEventBus();

        if (brazeRepository != null) {
            brazeRepository.startSession(this);
        }

        // Registered last, after the event bus and the session start.
        registerNotificationReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();

        AppLogger.debug("{} onPause", getClass().getSimpleName());

        // Counterpart of the registration in onResume; mainViewModel and the in-app message
        // repository are used here without a null check.
        brazeRepository.unregisterInAppMessages(this);

        // Disposing and nulling lets the next onResume subscribe again through the null checks in
        // setupDeepLinkingUpdates.
        if (deepLinkSubscription != null) {
            deepLinkSubscription.dispose();
            deepLinkSubscription = null;
        }

        if (pageSubscription != null) {
            pageSubscription.dispose();
            pageSubscription = null;
        }

        // removeObservers drops every observer this activity owns on the offer LiveData, including
        // the one added in onResume.
        if (offerState != null) {
            offerState.getStateLiveData().removeObservers(this);
        }
        // Counterpart of the observeDialogRequests call in onResume.
        mainViewModel.unbind(this);
    }

    @Override
    public void onDestroy() {
        AppLogger.debug("{} onDestroy", getClass().getSimpleName());

        // Clears the keep-screen-on flag that onCreate adds.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Uses the stopped flag to choose dismissAllowingStateLoss, since by this point the
        // activity has been stopped.
        hideProgressDialog();

        destroyed = true;

        if (deepLinkingManager != null) {
            deepLinkingManager.dispose();
        }

        super.onDestroy();
    }

    public boolean isOverlayAllowed() {
        return true;
    }

    /**
     * Fallback for deep-link pages that getDeepLinkingPageFor does not handle; this default starts
     * no screen and reports Home as the current page.
     */
    public DeepLinkingRepository.DeepLinkingPage resolveDeepLinkPage(DeepLinkingRepository.DeepLinkingPage pageToResolve) {
        return DeepLinkingRepository.DeepLinkingPage.Home;
    }

    public SystemSettings getSystemSettings() {
        return getDataManager().getSystemSetting();
    }

    public DataManager getDataManager() {
        return DataManager.getInstance();
    }

    /**
     * Does nothing when there is no current order; otherwise it records the order id as dismissed
     * in the not-moving preferences, with the flag true.
     */
    public void dismissCurrentOrder() {

        Order order = driverRepository.getRideStatus().getOrder();

        if (order != null) {
            DependencyDefinitions.<DriverNotMovingSharedPref>
                    resolveFromRoot(DriverNotMovingSharedPref.class)
                    .dismissOrder(order.getId(), true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen with finish() rather than navigating to a
        // parent.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The id and text are stored in fields because the answer arrives later in the request code 40
     * button handlers, which read them back. The timeout extra goes straight to the dialog and is
     * -1 when absent; the sent-message event is tracked only when the intent came from a push.
     */
    public void showFutureBookingChange(Intent intent, boolean fromPush) {
        AppLogger.logArgs("showFutureBookingOrderChangeMsg fromPush: {}", fromPush);
        futureBookingOrderId = intent.getIntExtra("future_booking_order_id", -1);
        futureBookingChangeMessage = intent.getStringExtra("FUTURE_BOOKING_CHANGE_MSG");
        int timeout = intent.getIntExtra("future_booking_change_msg_timeout", -1);
        if (fromPush) {
            analytics.trackOrderMessageSent(futureBookingOrderId, futureBookingChangeMessage);
        }
        // Not cancelable, so the dialog ends only through its keep or reject button or its
        // timeout.
        showDialog(new DBXDialogItem.Builder()
                .setTitle(getString(R.string.future_booking_order_changed))
                .setMessage(futureBookingChangeMessage)
                .setPositiveButton(getString(R.string.future_booking_order_changed_keep))
                .setNegativeButton(getString(R.string.future_booking_order_changed_reject))
                .setCancelable(false)
                .setRequestCode(40)
                .setTimeout(timeout)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build());

        // Tracked on every call, whether or not the intent came from a push.
        analytics.trackOrderText(futureBookingOrderId, futureBookingChangeMessage);
    }

    /**
     * Resolved on every call rather than cached.
     */
    public MediaRepository2 getStringsProvider() {
        return DependencyDefinitions.resolveFromRoot(MediaRepository2.class);
    }

    /**
     * Shows nothing in non-debug builds, so messages passed here never reach users of release
     * builds.
     */
    public final void showToast(String msg) {
        if (BuildVariant.isDebug()) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppLogger.logWithTag("AppEvent", "onServiceConnected, name={}", name);
        // Converts the binder with ServiceHelper; all service-backed handlers in this class go
        // through this field.
        rideService = ServiceHelper.toQueueActionHandler(service);
        // A stored active trip skips the status restore entirely.
        if (!hasActiveTrip()) {
            restoreDriverStatus();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        AppLogger.logWithTag("AppEvent", "onServiceDisconnected, name={}", name);
        // Cleared first so handlers that null-check the service skip it from now on.
        rideService = null;
        // Only an unexpected disconnect, while the activity is not finishing and the user is still
        // logged in, restarts through the launcher.
        if (!isFinishing() && !AuthenticationUtils.isLoggedOut(this)) {
            showToast("The service was disconnected - try to reconnect");
            this.finish();

            startActivity(LauncherActivity.createIntent(this));
        }
    }

    public void registerEventBus() {
        // The two event bus calls pass this activity both as the context and as the subscriber.
        ServiceHelper.register(this, this);
    }

    public void unregisterEventBus() {
        ServiceHelper.unregister(this, this);
    }

    public QueueActionHandler getRideService() {
        return rideService;
    }

    @Override
    public void onNeutralButtonClick(Integer requestCode) {
    }

    /**
     * Request codes tie buttons to the dialog that set them: 40 comes from
     * showFutureBookingChange, and 43 and 44 come from showDriverMessage; codes without a case are
     * ignored.
     */
    @Override
    public void onPositiveButtonClick(Integer requestCode) {
        // Guards the unboxing in the switch, which would throw on a null code.
        if (requestCode == null) {
            return;
        }

        switch (requestCode.intValue()) {
            case 42:
                showProgress(getString(R.string.street_hail_connecting), 0);
                rideService.acceptStreetHail();
                break;
            case 40:
                rideService.acceptFutureOrderChange(futureBookingOrderId);
                analytics.trackOrderNotice(futureBookingOrderId, futureBookingChangeMessage);
                break;
            case 43:
                // The message is marked read and then read-and-dismissed, and pendingMessage is
                // cleared only when the service is bound, so without a service the message stays
                // pending.
                if (pendingMessage != null) {
                    // mark the message as read so that it doesn't appear again.
                    if (rideService != null) {
                        rideService.setDriverMessageRead(pendingMessage.getID());
                        rideService.setDriverMessageReadAndDismissed(pendingMessage.getID());
                        pendingMessage = null;
                    }
                }
                break;
            case 44:
                if (pendingMessage != null) {
                    // The analytics call receives the order details, or null when the message
                    // carries no future booking part.
                    analytics.trackFutureOrderSelected((pendingMessage.getFutureBookingOrderMessage() != null) ? pendingMessage.getFutureBookingOrderMessage().getFutureBookingOrderDetails() : null);
                    if (rideService != null) {
                        if (pendingMessage.getFutureBookingOrderMessage() != null) {
                            // The details-redesign flag picks which details screen opens for the
                            // same order details.
                            if (featureFlags.isFutureOrderDetailsRedesignEnabled()) {
                                startActivity(FutureBookingOrderDetailsRedesignActivity.createIntent(this, pendingMessage.getFutureBookingOrderMessage().getFutureBookingOrderDetails()));
                            } else {
                                startActivity(FutureBookingOrderDetailsActivity.newIntent(this, pendingMessage.getFutureBookingOrderMessage().getFutureBookingOrderDetails()));
                            }
                        }

                        // mark the message as read so that it doesn't appear again.
                        rideService.setDriverMessageRead(pendingMessage.getID());
                        rideService.setDriverMessageReadAndDismissed(pendingMessage.getID());
                        pendingMessage = null;
                    }
                }
                break;
            case 49:
                // Both buttons of this dialog lead to the airport zone screen unless the activity
                // already is it; only the tracked button label differs.
                analytics.trackButtonDialog("", "", "", "ok");
                if (!(this instanceof AirportZoneActivity)) {
                    AirportZoneActivity.start(this);
                }
                break;
        }
    }

    @Override
    public void onNegativeButtonClick(Integer requestCode) {
        if (requestCode == null) {
            return;
        }

        switch (requestCode.intValue()) {
            case 42:
                rideService.cancelStreetHail();
                break;
            case 40:
                rideService.rejectFutureOrderChange(futureBookingOrderId, null);
                analytics.trackOrderMessage(futureBookingOrderId, futureBookingChangeMessage);
                break;
            case 43:
                // Unlike the positive path, this marks the message read and then clears it rather
                // than marking it dismissed.
                if (rideService != null && pendingMessage != null) { // mark the message as read so that it doesn't appear again.
                    rideService.setDriverMessageRead(pendingMessage.getID());
                    rideService.clearDriverMessage();
                    pendingMessage = null;
                }
                break;
            case 44:
                if (pendingMessage != null) {
                    // Tracks the card with the future booking details, or null, before the
                    // service-dependent cleanup.
                    analytics.trackFutureOrderCard((pendingMessage.getFutureBookingOrderMessage() != null) ? pendingMessage.getFutureBookingOrderMessage().getFutureBookingOrderDetails() : null);
                    if (rideService != null) {
                        rideService.setDriverMessageRead(pendingMessage.getID());
                        rideService.clearDriverMessage();
                        pendingMessage = null;
                    }
                }
                break;
            case 49:
                analytics.trackButtonDialog("", "", "", "close");
                if (!(this instanceof AirportZoneActivity)) {
                    AirportZoneActivity.start(this);
                }
                break;
        }
    }

    /**
     * Restores the saved busy or free status only when the stored flag asks for it, the driver is
     * not in an order, and the driver is not busy in a ride; otherwise it reports the current ride
     * status through onDriverStatusRestored. The flag is set back to true in either case, so a
     * stored false skips just one restore.
     */
    public void restoreDriverStatus() {

        boolean shouldRestore = PrefsHelper.shouldRestoreDriverStatus(this);

        AppLogger.logArgs("RestoreDriverStatus should restore dervier status  {}", shouldRestore);

        if ((shouldRestore && !driverRepository.getRideStatus().isDriverInOrder())
                && !driverSharedPrefs.getBusyInRide()) {
            AppLogger.info("RestoreDriverStatus restore from on create");
            restoreDriverStatusFromPreferences();
        } else {
            onDriverStatusRestored(driverRepository.getRideStatus());
        }

        PrefsHelper.setShouldRestoreDriverStatus(this, true);
    }


    /**
     * Hook with an empty body, called when no restore from preferences takes place.
     */
    public void onDriverStatusRestored(RideStatus rideStatus) {
    }

    /**
     * False when no trip is stored or the stored trip is not active according to TripUtils.
     */
    public final boolean hasActiveTrip() {
        Trip trip = PrefsHelper.getGetTogetherTrip(this);
        return trip != null && TripUtils.isActiveTrip(trip);
    }

    /**
     * Only Busy and Free are handled; any other stored value, including null, changes nothing.
     * Each branch updates the local ride status first, then the subclass hook, then the service,
     * which must already be bound, as it is when this runs from onServiceConnected.
     */
    public final void restoreDriverStatusFromPreferences() {
        Driver.DriverStatus lastSavedDriverStatus = PrefsHelper.getRestoredDriverStatus(this);
        AppLogger.logArgs("RestoreDriverStatus On restore driver status. lastSavedDriverStatus: {}", lastSavedDriverStatus);

        if (lastSavedDriverStatus == Driver.DriverStatus.Busy) {
            AppLogger.info("RestoreDriverStatus restore to busy state");
            driverRepository.getRideStatus().setDriverStatus(lastSavedDriverStatus);
            onDriverStatusChanged(lastSavedDriverStatus);

            rideService.setDriverBusy();
        } else if (lastSavedDriverStatus == Driver.DriverStatus.Free) {
            AppLogger.info("RestoreDriverStatus restore to free state");
            driverRepository.getRideStatus().setDriverStatus(lastSavedDriverStatus);
            onDriverStatusChanged(lastSavedDriverStatus);
            rideService.setDriverFree();
        }
    }

    public void onDriverStatusChanged(Driver.DriverStatus driverStatus) {
    }

    public boolean isDeviceSupported() {
        return true;
    }

    /**
     * Only code 43 is handled: cancelling clears the driver message without marking it read, and
     * only when the service and a pending message both exist.
     */
    @Override
    public void onDialogCancelled(Integer requestCode) {
        if (requestCode == null) {
            return;
        }

        switch (requestCode) {
            case 43:
                if (rideService != null && pendingMessage != null) { // mark the message as read so that it doesn't appear again.
                    rideService.clearDriverMessage();
                    pendingMessage = null;
                }
                break;
        }
    }

    public void showDialog(DBXDialogItem dbxDialogItem) {
        // Passes false as the force flag.
        showDialogWithForce(dbxDialogItem, false);
    }

    public void showDialogWithForce(DBXDialogItem dbxDialogItem, boolean showAnyway) {
        AppLogger.logArgs("showDBXDialog forceShow={}", showAnyway);
        // The dialog is dropped, not queued, when the activity is stopped or finishing.
        if (!stopped && !isFinishing()) {
            DBXDialogFragment.show(getDialogFragmentManager(), dbxDialogItem, showAnyway);
        }
    }

    public void hideDialog() {
        AppLogger.info("hideDBXDialog");
        // Only the fragment stored under DBXDialogFragment.TAG is found, so a single dialog is
        // tracked at a time.
        DBXDialogFragment fragment = (DBXDialogFragment) getDialogFragmentManager()
                .findFragmentByTag(DBXDialogFragment.TAG);

        if (fragment != null) {
            // After state is saved a plain dismiss would throw, hence the allowing-state-loss
            // variant.
            if (stopped) {
                fragment.dismissAllowingStateLoss();
            } else {
                fragment.dismiss();
            }
        }
    }

    public void showProgress(String message, int style) {
        showProgressDialog(message, style, true);
    }

    /**
     * Reuses an existing progress fragment found by its tag and only updates its message, so
     * repeated calls keep one dialog; style and indeterminate take effect only when the fragment
     * is created.
     */
    public void showProgressDialog(String message, int style, boolean indeterminate) {
        AppLogger.info("showDialogProgress");
        if (!stopped) {
            final FragmentManager fm = getDialogFragmentManager();
            ProgressDialogFragment progress =
                    (ProgressDialogFragment) fm.findFragmentByTag(ProgressDialogFragment.TAG);
            if (progress == null) {
                progress = ProgressDialogFragment.newInstance(message, style, true, indeterminate);
                progress.show(fm, ProgressDialogFragment.TAG);
                // Running the transaction now makes the fragment findable by tag at once, so an
                // immediate second call updates it instead of adding a duplicate.
                fm.executePendingTransactions();
            } else {
                progress.setMessage(message);
            }
        }
    }

    public void hideProgressDialog() {
        AppLogger.info("hideDialogProgress");
        DialogFragment progress =
                (ProgressDialogFragment) getDialogFragmentManager()
                        .findFragmentByTag(ProgressDialogFragment.TAG);
        // Does nothing when no progress fragment is showing, so extra calls, such as the repeated
        // ones from onLastSeenLoaded, are harmless.
        if (progress != null) {
            if (stopped) {
                progress.dismissAllowingStateLoss();
            } else {
                progress.dismiss();
            }
        }
    }

    public final void hideEmptyView() {
        // Null when the content tree has no emptyView, for example before setContentView.
        FrameLayout emptyView = findViewById(R.id.emptyView);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs before initScreen in onCreate, so the theme is in place before any content is inflated;
     * it applies only to supported devices whose system settings mark an OT driver.
     */
    public void applyOtTheme() {
        if (isDeviceSupported()) {
            SystemSettings systemSettings = getSystemSettings();
            if (systemSettings.isOtDriver()) {
                setTheme(R.style.AppTheme_OT);
            }
        }
    }

    public FragmentManager getDialogFragmentManager() {
        // Override point so that subclasses can host dialogs in a different fragment manager;
        // every dialog helper here goes through it.
        return super.getSupportFragmentManager();
    }

    public boolean isAppInitialized() {

        // The readiness check happens before super.onCreate in onCreate and decides between the
        // normal path and the launcher redirect.
        boolean mIsAppInit = GetTaxiDriverBoxApp.isAppReady(this);
        AppLogger.logArgs("mIsAppInit - {}", mIsAppInit);

        return mIsAppInit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerActivity runs before the readiness check, so the application learns of every
        // instance, including ones that finish at once.
        AppLogger.debug("{} onCreate", getClass().getSimpleName());

        ((GetTaxiDriverBoxApp) getApplication()).registerActivity(this);

        if (isAppInitialized()) {

            // The ready path initializes in order: theme, services, flags, orientation, screen
            // content, then the view-model observers.
            super.onCreate(savedInstanceState);

            applyOtTheme();


            brazeRepository = DependencyDefinitions.resolveFromRoot(BrazeRepository.class);
            soundEffects = DependencyDefinitions.resolveFromRoot(SoundEffects.class);
            analytics = DependencyDefinitions.resolveFromRoot(AnalyticsTracker.class);
            driverRepository = DependencyDefinitions.resolveFromRoot(RideDataStorageRepository.class);
            chatManager = DependencyDefinitions.resolveFromRoot(IntercomManager.class);

            destroyed = false;
            stopped = false;

            isTablet = getResources().getBoolean(R.bool.is_tablet);
            isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

            // Phones are locked to portrait; on tablets the orientation is left free.
            if (!isTablet) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // Keeps the screen on while this activity lives; onDestroy clears the flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // A subclass that returns false from shouldInitOnCreate has to call initScreen itself.
            if (shouldInitOnCreate()) {
                initScreen(savedInstanceState);
            }

            mainViewModel = KoinJavaComponent.get(ViewModelContract.class);
            // Without offline notifications, or on an unsupported device, the banner is hidden
            // once and never observed.
            if (isDeviceSupported() && getSystemSettings().isOfflineNotificationEnabled()) {
                observeConnectionState();
            } else {
                if (noConnectionView != null) {
                    noConnectionView.setVisibility(View.GONE);
                }
            }

            observeNotMovingState();

            // The view model can ask for a URL to be opened or for the loading dialog to be
            // toggled, both bound to this activity's lifecycle.
            mainViewModel.observeOpenUrl(this, this::openUrl);
            mainViewModel.observeLoading(this, this::onLoadingChanged);
        } else {
            // Passing null stops saved fragments from being restored into an activity that
            // finishes at once.
            super.onCreate(null);
            finish();
            Intent mainIntent = LauncherActivity.createIntent(this);
            startActivity(mainIntent);
        }
    }

    /**
     * Starts the view intent only when some activity can handle it and otherwise does nothing; it
     * returns Unit because it is passed as a Kotlin function.
     */
    public Unit openUrl(String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        if (intent.resolveActivity(getApplication().getPackageManager()) != null) {
            startActivity(intent);
        }
        return Unit.INSTANCE;
    }

    public final Unit onLoadingChanged(Boolean isLoading) {
        // Loading shows the shared progress dialog and not loading hides it, both through the
        // stopped-aware helpers.
        if (isLoading) {
            showProgress(getString(R.string.loading), 0);
        } else {
            hideProgressDialog();
        }
        return null;
    }

    public final Unit onDialogRequested(Object dbxDialog) {
        // Objects of other types are ignored.
        if (dbxDialog instanceof DBXDialogItem) {
            showDialog(((DBXDialogItem) dbxDialog));
        }
        return null;
    }

    public boolean shouldInitOnCreate() {
        return true;
    }

    /**
     * Overlay permission counts as missing only on Android Q (API 29) and later, when drawing over
     * other apps is not allowed; on earlier versions this always returns false.
     */
    public boolean needsOverlayPermission() {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            boolean canDrawOverlays = Settings.canDrawOverlays(getApplicationContext());
            if (!canDrawOverlays) {
                result = true;
            }
        }
        return result;
    }



    /**
     * Inner, non-static class, so it writes pendingMessage and calls dialog methods on the
     * enclosing activity.
     */
    public class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            AppLogger.logArgs("onReceive, intent={}", intent);
            // Ignores every action except the one it is registered for in
            // registerNotificationReceiver.
            if (!"com.veldevia.driverbox.driver.notification".equals(intent.getAction())) {
                return;
            }
            // A missing type yields -1, which matches no case.
            int type = intent.getIntExtra("type", -1);

            switch (type) {
                case 100:
                    // The message is stored before showing so the request code 43 and 44 handlers
                    // can find it.
                    pendingMessage = intent.getParcelableExtra("MESSAGE");
                    showDriverMessage(pendingMessage);
                    break;
                case 308:
                    // fromPush is false here, so the sent-message event is not tracked for
                    // broadcasts.
                    showFutureBookingChange(intent, false);
                    break;
            }
        }
    }

    public boolean supportsOfflineBanner() {
        return true;
    }

    public final void observeConnectionState() {
        if (supportsOfflineBanner()) {
            // Observation is lifecycle-bound to this activity, and supportsOfflineBanner lets a
            // subclass opt out.
            mainViewModel.getConnectionState().observe(this, this::onConnectionStateChanged);
        }
    }

    public final void observeNotMovingState() {
        mainViewModel.getNotMovingState().observe(this, this::onNotMovingNotification);
    }

    /**
     * A warning always dismisses the current order, but shows its dialog only when the warning
     * flag is on; an unassignment always shows its dialog; any other type does nothing.
     */
    public final void onNotMovingNotification(DriverNotMovingRepository.DriverNotMovingNotificationType notificationType) {
        if (notificationType.equals(DriverNotMovingRepository.DriverNotMovingNotificationType.TypeWarningNotification)) {
            if (featureFlags.isNotMovingWarningEnabled()) {
                showNotMovingWarning();
            }
            this.dismissCurrentOrder();
        } else if (notificationType.equals(DriverNotMovingRepository.DriverNotMovingNotificationType.TypeUnAssignment)) {
            showNotMovingUnassignment();
        }
    }

    /**
     * States are compared by identity with Kotlin object instances: Loading shows the no-network
     * text, Empty shows the server error title from the strings provider, Failure hides the banner
     * and logs both hidden events, and any other state changes nothing.
     */
    public final void onConnectionStateChanged(StateFlowProvider.State connectionState) {
        AppLogger.info("onConnectionStateChanged - Connection State: " + connectionState.getClass().getSimpleName());
        if (connectionState == StateFlowProvider.State.Loading.INSTANCE) {
            analytics.trackSimpleEvent("dbx|network|no_connection|bar_displayed");
            noConnectionView.setVisibility(View.VISIBLE);
            // The text is replaced only when the banner view itself is a TextView; otherwise only
            // its visibility changes.
            if (noConnectionView instanceof TextView) {
                ((TextView) noConnectionView).setText(getString(R.string.no_network_message));
            }
        } else if (connectionState == StateFlowProvider.State.Empty.INSTANCE) {
            AppLogger.info("onConnectionStateChanged Sending EVENT_ACCESS_TOKEN_EXPIRED_VIEW_DISPLAYED ");
            analytics.trackSimpleEvent("dbx|network|access_token_expired|bar_displayed");
            noConnectionView.setVisibility(View.VISIBLE);
            if (noConnectionView instanceof TextView) {
                ((TextView) noConnectionView).setText(getStringsProvider().getMedia("driver.main_screen.server_error_bar.title"));
            }
        } else if (connectionState == StateFlowProvider.State.Failure.INSTANCE) {
            analytics.trackSimpleEvent("dbx|network|no_connection|bar_hidden");
            analytics.trackSimpleEvent("dbx|network|access_token_expired|bar_hidden");
            if (noConnectionView != null) {
                noConnectionView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null and logs an error while no ride service is bound.
     */
    public ChargingEngine getChargingEngine() {
        if (rideService != null) {
            return rideService.getChargingEngine();
        } else {
            AppLogger.error("getChargingEngine failed due to RideService is null!!");
        }
        return null;
    }

    public final void registerNotificationReceiver() {
        // The instance is reused if still held; onStop normally nulls it first.
        if (notificationReceiver == null) {
            notificationReceiver = new NotificationReceiver();
        }

        // Registered with the local broadcast manager for the same action string that onReceive
        // checks.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(notificationReceiver, new IntentFilter("com.veldevia.driverbox.driver.notification"));
    }

    // Handles a future booking update notification that opened this screen
    public final void handleFutureBookingUpdate(Intent intent) {
        // The extra key is read exactly as written here, and a missing or empty value leaves the
        // intent untouched.
        String notificationType = intent.getStringExtra("Notication_type");
        if (!TextUtils.isEmpty(notificationType)
                && notificationType.equals(NotificationsType.NotificationsTypes.FUTURE_BOOKING_UPDATE.name())) {
            // The type is removed and the intent stored with setIntent before showing, so a later
            // pass over the same intent does not show the change again.
            intent.removeExtra("Notication_type");
            setIntent(intent);
            showFutureBookingChange(intent, true);
        }
    }

    public void handleNotificationIntent(Intent intent) {
        // Order matters: for a future booking update, handleFutureBookingUpdate removes the type
        // extra first, so trackNotificationIntent finds none and records no click for it.
        handleFutureBookingUpdate(intent);
        trackNotificationIntent(intent);
    }

    /**
     * Removes the type extra after reading it, so each intent is counted as clicked at most once;
     * a future booking type also reports the parcelled order details.
     */
    public void trackNotificationIntent(Intent intent) {
        String notificationType = intent.getStringExtra("Notication_type");
        if (!TextUtils.isEmpty(notificationType)) {
            intent.removeExtra("Notication_type");
            analytics.trackNotificationClicked(notificationType);
            if (NotificationsType.NotificationsTypes.FUTURE_BOOKING.name().equals(notificationType)) {
                FutureBookingOrderDetails orderDetails = (FutureBookingOrderDetails) intent.getParcelableExtra(FutureBookingOrderDetailsActivity.EXTRA_ORDER_DETAILS);
                analytics.trackFutureOrderNotificationClicked(orderDetails);
            }
        }
    }

    public void showDriverMessage(DriverMessage message) {
        // The sound plays even if the dialog is then not shown because the activity is stopped.
        soundEffects.playDoorbell();
        DBXDialogItem dialogItem;
        // A future booking message gets two buttons and request code 44; any other message gets a
        // single OK button and request code 43, titled with its date.
        if (message.getFutureBookingOrderMessage() != null) {
            dialogItem = new DBXDialogItem.Builder()
                    .setMessage(message.getFutureBookingOrderMessage().getText())
                    .setPositiveButton(getString(R.string.future_order_driver_message_popup_positive))
                    .setNegativeButton(getString(R.string.future_order_driver_message_popup_negative))
                    .setCancelable(false)
                    .setRequestCode(44)
                    .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                    .build();
            analytics.trackFutureOrderNotification((message.getFutureBookingOrderMessage() != null) ? message.getFutureBookingOrderMessage().getFutureBookingOrderDetails() : null, false);
        } else {
            Date messageDate = message.getDate();
            // The title uses the default locale's date-and-time format, and the same string is
            // formatted again for analytics.
            final SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance();
            String title = sdf.format(messageDate);
            dialogItem = new DBXDialogItem.Builder()
                    .setTitle(title)
                    .setMessage(message.getText())
                    .setPositiveButton(getString(R.string.global_ok))
                    .setCancelable(false)
                    .setRequestCode(43)
                    .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                    .build();

            analytics.trackMessageShown(sdf.format(messageDate), message.getText());
        }

        // When the activity is stopped, this asks the service to clear the message instead of
        // showing it.
        showDialogOrDefer(dialogItem);
    }
    /**
     * Returns false without committing once destroyed; when stopped it commits allowing state
     * loss, and in both commit cases it runs pending transactions so the fragment is attached when
     * this returns.
     */
    public boolean commitDialogTransaction(FragmentTransaction ft) {
        if (destroyed) {
            return false;
        }
        if (stopped) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
        getDialogFragmentManager().executePendingTransactions();
        return true;
    }

    public void showNotMovingWarning() {
        // Cancelable dialog with no request code, so none of the request code cases above handle
        // its buttons.
        showDialog(new DBXDialogItem.Builder().setMessage(
                getStringsProvider().getMedia("driver.on_the_way_to_passenger.not_moving_to_pickup.notification_popup"))
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(true)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog).build()
        );
        analytics.trackDrive();
    }

    public void showNotMovingUnassignment() {
        showDialog(new DBXDialogItem.Builder().setMessage(
                getStringsProvider().getMedia("driver.on_the_way_to_passenger.not_moving_to_pickup.unassignment_popup"))
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(true)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog).build());
        analytics.trackPause();
    }

    public final void showNoAccessPermanentBlock() {
        // Shown when a future orders deep link arrives but the driver has no usable future
        // booking.
        showDialog(new DBXDialogItem.Builder().setMessage(
                getStringsProvider().getMedia("future_orders.dbx.no_access_permanent_block"))
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(true)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog).build());
    }

    /**
     * While started the dialog is shown; while stopped nothing is shown or kept, and the service,
     * if bound, is told to clear the driver message.
     */
    public final void showDialogOrDefer(DBXDialogItem dbxDialogItem) {
        if (!stopped) {
            showDialog(dbxDialogItem);
        } else {
            if (rideService != null) {
                rideService.clearDriverMessage();
            }
        }
    }

    @Nullable
    public RadarDialogFragment createRideDialog(@DrawableRes int iconResource, @ColorInt int color, String topText, String bottomText, @DrawableRes int topTextIcon, String title, long remainingTime, boolean show) {
        // Returns null while stopped, so callers must handle a missing dialog.
        if (!stopped) {
            final FragmentManager fm = getDialogFragmentManager();
            return OverlayDialogs.create(fm, iconResource, color, topText, bottomText, topTextIcon, title, remainingTime, show);
        }
        return null;
    }

    /**
     * Compares against the previous call and updates the timestamp every time. Example: calls at
     * 1000 ms and 1200 ms give 200 < 300, so the second returns true, and taps every 250 ms keep
     * returning true.
     */
    public boolean isDoubleClick() {
        boolean isDoubleClick;
        if (SystemClock.elapsedRealtime() - lastClickTime < 300L) {
            AppLogger.info("Double click was performed");
            isDoubleClick = true;
        } else {
            isDoubleClick = false;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return isDoubleClick;
    }

    /**
     * Only fine location is checked; a result other than 0, which is
     * PackageManager.PERMISSION_GRANTED, adds it to the list.
     */
    public List<String> getMissingPermissions() {
        final List<String> missingPermissions = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
            missingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return missingPermissions;
    }


    public boolean hasMissingPermissions() {
        // Combines the runtime permission list with the overlay check; onStart and onStop both
        // read it.
        return !getMissingPermissions().isEmpty() || needsOverlayPermission();
    }

    /**
     * Hook that returns true here; subclasses may return false.
     */
    public boolean shouldApplyLocaleChanges() {
        return true;
    }

}
