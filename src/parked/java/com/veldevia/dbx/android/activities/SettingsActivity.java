/*
 * Builds the driver settings screen: each row is shown or hidden from feature flags and system
 * settings, and a tap on a row opens a sub-screen or saves a choice. System settings are loaded
 * once in onCreateActivity, and setupViews runs again on every onStart, so visibility and checked
 * states pick up values changed on the screens opened from here. Navigation apps are listed
 * through the inner adapter; clicking an installed app selects it, and clicking a missing one
 * opens its store page. The going-home switch drives a plan-ride flow: turning it on opens a place
 * picker, turning it off asks for confirmation, and the plan ride service reports back through the
 * callback methods, which set the switch without firing its listener again.
 */
package com.veldevia.dbx.android.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.ui.custom_view.ExpandableHeightListView;
import com.veldevia.dbx_lib.features.autoaccept.OfferSettingsActivity;
import com.veldevia.dbx_lib.features.night_mode.NightModeSettingsActivity;
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.PlanRideGooglePlacesActivity;
import com.veldevia.dbx_lib.features.volumeControl.VolumeControlActivity;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Driver;
import com.veldevia.dbx_lib.model.NavigationApp;
import com.veldevia.dbx_lib.model.PlaceDetails;
import com.veldevia.dbx_lib.model.SystemSettings;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.DialogInfo;
import unnamed.DriverSettingsService;
import unnamed.DriverState;
import unnamed.DriverStatusService;
import unnamed.EntryPoint;
import unnamed.FeatureService;
import unnamed.LegalService;
import unnamed.NavigationService;
import unnamed.PlanRideCallbacks;
import unnamed.PlanRideService;
import unnamed.RegionFormatter;
import unnamed.ServiceLocator;
import unnamed.StartingStatus;
import unnamed.StringKey;
import unnamed.StringService;
import unnamed.TimeWindowProvider;

/**
 * Registers itself as the click, checked-change and list-item listener for its own views, so each
 * handler below tells the source apart by view id.
 */
public class SettingsActivity extends AppBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, PlanRideCallbacks {

    public static final Logger LOGGER = LoggerFactory.getLogger(SettingsActivity.class);
    /**
     * Assigned in initRadioButtons, so they are null until setupStartingMode has run.
     */
    public RadioButton freeStateRadio;
    public RadioButton busyStateRadio;

    /**
     * Each service is fetched from the ServiceLocator when the activity object is constructed,
     * before onCreateActivity runs.
     */
    public LegalService legalService = ServiceLocator.get(LegalService.class);
    public DriverSettingsService driverSettingsService = ServiceLocator.get(DriverSettingsService.class);
    public NavigationService navigationService = ServiceLocator.get(NavigationService.class);
    public PlanRideService planRideService = ServiceLocator.get(PlanRideService.class);
    public FeatureService featureService = ServiceLocator.get(FeatureService.class);
    /**
     * Set in initSettings; the is...Enabled checks and getNavigationApps read it, so they need
     * initSettings to have run first.
     */
    public SystemSettings systemSettings;
    /**
     * Assigned in setupPlanRide; its checked-change listener is attached only through
     * setGoingHomeSwitch.
     */
    public SwitchCompat goingHomeSwitch;
    public StringService stringService = ServiceLocator.get(StringService.class);
    public DriverStatusService driverStatusService = ServiceLocator.get(DriverStatusService.class);

    public static Intent createIntent(Context context) {
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The layout must be set before initSettings, because the plan ride service is attached to
        // this activity there.
        setContentView(R.layout.activity_settings);
        setHomeButtonEnabled(true);
        initSettings(savedInstanceState);
    }

    /**
     * Called from onStart, so every row is rebuilt each time the screen becomes visible again, for
     * example after returning from a sub-screen that changed a setting.
     */
    public void setupViews() {
        showVersionAndEnv();
        setupLegal();
        setupOfferSettings();
        setupNightMode();
        setupNavigationList();
        setupPlanRide();
        setupStartingMode();
        setupVolumeControl();
        setupDeleteAccount();
    }

    public final void showVersionAndEnv() {
        ((TextView) findViewById(R.id.tv_version_and_env)).setText(buildVersionAndEnvText());
    }

    /**
     * Produces "<version label> <version name> - <host> - <formatted region>"; when the package
     * lookup fails the version part is empty.
     */
    public final String buildVersionAndEnvText() {
        String version = getAppVersionName();
        String s = getServerHost() + " - " + RegionFormatter.format(DataManager.getInstance().getServerRegionId());
        String versionLabel = getString(R.string.cu_android_version);
        return versionLabel + " " + version + " - " + s;
    }

    public final String getServerHost() {
        String[] parts = DataManager.getInstance().getServerUrl().split("\\.");
        if (DataManager.getInstance().isProductionServer()) {
            return parts[0].replace("https://", "");
        }
        return parts[0].replace("https://", "") + "." + parts[1];
    }

    public boolean isAutoAcceptEnabled() {
        return systemSettings.isAutoAcceptOfferForDriver();
    }

    public boolean isNightModeEnabled() {
        return systemSettings.isNightModeEnabled();
    }

    public boolean isNavigationExternalAppEnabled() {
        return systemSettings.isNavigationExternalAppEnabled();
    }

    public final void setupStartingMode() {
        ((TextView) findViewById(R.id.defaultStateTitle)).setText(stringService.getStringByKey("driver.settings.start_mode.title"));
        ((TextView) findViewById(R.id.tvStartingModeFree)).setText(stringService.getStringByKey("driver.settings.start_mode.mode_free"));
        ((TextView) findViewById(R.id.tvStartingModeBusy)).setText(stringService.getStringByKey("driver.settings.start_mode.mode_busy"));
        // Listeners are detached while the radios are checked below, so showing the current driver
        // status does not save a starting status.
        initRadioButtons();

        // The row is shown for any starting-status value other than OFF.
        int featureStartValue = StartingStatus.OFF.getValue();
        boolean startingModesEnabled = featureService.getStartingStatus().getValue() != featureStartValue;
        if (startingModesEnabled) {
            findViewById(R.id.defaultStateItem).setVisibility(View.VISIBLE);
            findViewById(R.id.startingModeDivader).setVisibility(View.VISIBLE);
            freeStateRadio.setOnCheckedChangeListener(null);
            busyStateRadio.setOnCheckedChangeListener(null);
            // Each radio is checked only when the current driver status matches it exactly, so a
            // status that is neither Free nor Busy leaves both unchecked.
            freeStateRadio.setChecked(driverStatusService.getStatus().equals(Driver.DriverStatus.Free));
            busyStateRadio.setChecked(driverStatusService.getStatus().equals(Driver.DriverStatus.Busy));
            freeStateRadio.setOnCheckedChangeListener(this);
            busyStateRadio.setOnCheckedChangeListener(this);

        } else {
            findViewById(R.id.defaultStateItem).setVisibility(View.GONE);
            findViewById(R.id.startingModeDivader).setVisibility(View.GONE);
        }

    }

    /**
     * Also wires the two larger tap targets, whose clicks in onClick set both radios explicitly.
     */
    private void initRadioButtons() {
        freeStateRadio = findViewById(R.id.rbFreeState);
        busyStateRadio = findViewById(R.id.rbBusyState);

        freeStateRadio.setOnCheckedChangeListener(this);
        busyStateRadio.setOnCheckedChangeListener(this);

        findViewById(R.id.btnDefaultFree).setOnClickListener(this);
        findViewById(R.id.btnDefaultBusy).setOnClickListener(this);

    }

    public final void setupLegal() {
        TextView titleTV = (TextView) findViewById(R.id.tv_legal_settings_title);
        View legalLL = findViewById(R.id.ll_legal_settings_layout);
        titleTV.setText(legalService.getLegalTitle());
        legalLL.setOnClickListener(this);
    }

    /**
     * Controls whether the delete-account row is shown in setupDeleteAccount.
     */
    public boolean isDeleteAccountAllowed(){
        return featureService.isDeleteAccountAllowed();
    }

    public final void setupVolumeControl() {
        View volumeControlView = findViewById(R.id.ll_volume_control_settings_layout);
        if (!featureService.isVolumeControlEnabled()) {
            volumeControlView.setVisibility(View.GONE);
        } else {
            volumeControlView.setVisibility(View.VISIBLE);
            volumeControlView.setOnClickListener(this);
            View volumeControlTitle = volumeControlView.findViewById(R.id.tv_volume_control_settings_title);
            // The title is set only when the found view really is a TextView; otherwise the row
            // stays visible without new text.
            if (volumeControlTitle instanceof TextView) {
                ((TextView) volumeControlTitle).setText(stringService.getStringByKey("driver.settings.app_volume.title"));
            }
        }
    }

    /**
     * The title text and the click listener are set only when deletion is allowed; otherwise the
     * whole row is hidden.
     */
    public final void setupDeleteAccount() {
        TextView titleTV = findViewById(R.id.tv_delete_account_title);
        View deleteAccountLL = findViewById(R.id.ll_delete_account_layout);
        if (!isDeleteAccountAllowed()) {
            deleteAccountLL.setVisibility(View.GONE);
        } else {
            titleTV.setText(stringService.getString(StringKey.DeleteAccountTitle));
            deleteAccountLL.setOnClickListener(this);
            deleteAccountLL.setVisibility(View.VISIBLE);
        }
    }
    public final void setupOfferSettings() {
        View offerSettingsLL = findViewById(R.id.ll_as_offer_settings_layout);
        // The listener is attached even when the row is hidden, and a hidden row cannot be tapped.
        offerSettingsLL.setOnClickListener(this);
        if (!isAutoAcceptEnabled()) {
            offerSettingsLL.setVisibility(View.GONE);
        } else {
            offerSettingsLL.setVisibility(View.VISIBLE);
        }
    }

    public final void setupNightMode() {
        View nightModeSettingsLL = findViewById(R.id.ll_as_night_mode_settings_layout);
        nightModeSettingsLL.setOnClickListener(this);
        if (isNightModeEnabled()) {
            nightModeSettingsLL.setVisibility(View.VISIBLE);
        } else {
            nightModeSettingsLL.setVisibility(View.GONE);
        }
    }

    public final void setupNavigationList() {
        View navModeSettingsLL = findViewById(R.id.rl_as_navigation_list_layout);
        if (isNavigationExternalAppEnabled()) {
            navModeSettingsLL.setVisibility(View.VISIBLE);
            // With no configured app keys this list is empty, so the section is visible but has no
            // rows.
            ArrayList<NavigationApp> navigationApps = getNavigationApps();
            ExpandableHeightListView mLvNavigationList = (ExpandableHeightListView) findViewById(R.id.lv_as_navigation_list);
            // The expanded mode lets the list sit inside the scrolling settings layout with all
            // its rows shown.
            mLvNavigationList.setExpanded(true);
            mLvNavigationList.setOnItemClickListener(this);
            mLvNavigationList.setAdapter(new NavigationAdapter(navigationApps));
            mLvNavigationList.setClickable(true);
        } else {
            navModeSettingsLL.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty list when the system settings hold no app keys (null or size 0); otherwise
     * the navigation service builds the list and is given the current default app.
     */
    public final ArrayList<NavigationApp> getNavigationApps() {
        NavigationApp defaultNavigationApp = navigationService.getDefaultNavigationApp(this);
        ArrayList<String> appKeys = systemSettings.getNavigationExternalApps();
        ArrayList<NavigationApp> navigationApps;
        if (appKeys != null && appKeys.size() > 0) {
            navigationApps = navigationService.getNavigationApps(this, defaultNavigationApp, appKeys);
        } else {
            navigationApps = new ArrayList<>();
        }
        return navigationApps;
    }

    public void onResume() {
        super.onResume();
        // Resume, save and detach below are called whether or not plan ride was attached in
        // initSettings.
        planRideService.resume();
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with restoreState in initSettings, so plan ride state survives the activity being
        // recreated.
        planRideService.saveState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilding here rather than in onCreate makes the screen reflect settings changed while
        // it was in the background.
        setupViews();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is fetched at construction, so this guard covers only a null returned by the
        // ServiceLocator.
        if (planRideService != null) {
            planRideService.detach();
        }
    }

    /**
     * Loads the system settings and, when plan ride is enabled, attaches the plan ride service
     */
    public void initSettings(Bundle savedState) {
        systemSettings = DataManager.getInstance().getSystemSetting();
        if (featureService.isPlanRideEnabled()) {
            // The entry point is set before attach, followed by restoreState with the bundle from
            // onCreateActivity.
            planRideService.setEntryPoint(EntryPoint.SETTINGS_SCREEN);
            planRideService.attach(this);
            planRideService.restoreState(savedState);
        }
    }

    /**
     * Saves the key of the chosen navigation app into storage
     */
    public final void saveNavigationAppKey(String packageName) {
        driverSettingsService.saveNavigationAppKey(packageName);
    }

    /**
     * Saves the chosen starting status into storage
     *
     * @param startingStatus the status the driver starts in
     */
    public final void saveStartingStatus(StartingStatus startingStatus) {
        // Updates the in-memory starting status first, then persists the chosen value together
        // with the current feature value of the starting status.
        driverStatusService.setStartingStatus(startingStatus);
        driverSettingsService.saveStartingStatus(startingStatus.getValue(), featureService.getStartingStatus().getValue());
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; views that are not listed here are ignored.
        if (v.getId() == R.id.ll_as_offer_settings_layout) {
            openOfferSettings();
        } else if (v.getId() == R.id.ll_as_night_mode_settings_layout) {
            openNightModeSettings();
        } else if (v.getId() == R.id.ll_legal_settings_layout) {
            openLegalCategories();
        } else if (v.getId() == R.id.planRideItem) {
            onPlanRideItemClicked();

        } else if (v.getId() == R.id.btnDefaultFree) {
            // Unchecking the other radio first means its listener sees false and saves nothing,
            // and only the newly checked radio saves a status.
            busyStateRadio.setChecked(false);
            freeStateRadio.setChecked(true);

        } else if (v.getId() == R.id.ll_volume_control_settings_layout) {
            openVolumeControl();
        } else if (v.getId() == R.id.btnDefaultBusy) {
            busyStateRadio.setChecked(true);
            freeStateRadio.setChecked(false);
        } else if (v.getId() == R.id.ll_delete_account_layout) {
            onDeleteAccountClicked();
        }
    }

    public final void openLegalCategories() {
        startActivity(new Intent(this, LegalCategoriesActivity.class));
    }

    public void openOfferSettings() {
        trackEvent("DBX AutoAccept clicked Offer Settings via Settings menu");
        startActivity(new Intent(this, OfferSettingsActivity.class));
    }

    public final void openVolumeControl() {
        LOGGER.info("onVolumeControlClicked");
        trackEvent("dbx|settings_screen|app_volume|button_clicked");
        startActivity(new Intent(this, VolumeControlActivity.class));
    }

    public void openNightModeSettings() {
        trackEvent("dbx|settings_screen|night_mode|button_clicked");
        // Request code 12 is not handled in onActivityResult, so its result falls to the default
        // branch and is passed on as this activity's result.
        startActivityForResult(new Intent(this, NightModeSettingsActivity.class), 12);
    }

    /**
     * Returns an empty string when the package lookup throws NameNotFoundException.
     */
    public final String getAppVersionName() {
        String version = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int id = compoundButton.getId();
        // The switch is heard here only while setGoingHomeSwitch has its listener attached.
        if (id == R.id.switchGoingHome) {
            onGoingHomeToggled(isChecked);

        } else if (id == R.id.rbFreeState) {
            // Only the checked event saves, because checking one radio through onClick first
            // unchecks the other, which must not save anything.
            if (isChecked) {
                saveStartingStatus(StartingStatus.START_FREE);
            }

        } else if (id == R.id.rbBusyState) {
            if (isChecked) {
                saveStartingStatus(StartingStatus.START_BUSY);
            }
        }
    }

    public final void onDeleteAccountClicked() {
        LOGGER.info("onDeleteAccountClicked");
        trackEvent("dbx|delete_account|button_clicked");
        // The title and the web page address both come from the string service.
        startActivity(DeleteAccountWebViewActivity
                .createIntent(
                        this,
                        stringService.getString(StringKey.DeleteAccountTitle),
                        stringService.getString(StringKey.DeleteAccountWebViewUrl)
                ));
    }

    /**
     * Turning the switch on opens the place picker with request code 147, whose result is handled
     * in onActivityResult; turning it off only shows the confirmation dialog, so the switch stays
     * off visually until the service reports back.
     */
    public final void onGoingHomeToggled(boolean isChecked) {
        if (isChecked) {
            startActivityForResult(PlanRideGooglePlacesActivity.Companion
                    .createIntent(this,
                            PlanRideGooglePlacesActivity.Companion.getResultKey()),
                    147);
        } else {
            showTurnOffDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        LOGGER.info("onItemClick, id={}, position={}", arg3, arg2);

        // The cast assumes the only list using this listener is the navigation list, whose adapter
        // is a NavigationAdapter.
        if (arg0 instanceof ListView) {
            ListView listView = (ListView) arg0;
            NavigationAdapter navAdapter = ((NavigationAdapter) listView.getAdapter());
            NavigationApp navigationApp = navAdapter.getItem(arg2);
            if (navigationApp.isInstalled()) {
                // Marks the clicked row before saving, so the radio buttons in the list refresh at
                // once.
                navAdapter.markSelected(arg2);
                navigationApp.setIsChecked(true);
                navigationService.saveNavigationApp(getApplicationContext(), navigationApp);
            } else {
                // The key of an uninstalled app is saved before the store opens, so the choice is
                // stored even while the app is not yet installed.
                saveNavigationAppKey(navigationApp.getAppKey());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + navigationApp.getPackageName()));
                // Falls back to the store web page when no activity on the device handles the
                // market scheme.
                if (intent.resolveActivity(getPackageManager()) == null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + navigationApp.getPackageName()));
                }
                startActivity(intent);
            }
        }
    }

    //region Plan a ride

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOGGER.debug("onActivityResult request code {}, result code {}", requestCode, resultCode);
        switch (requestCode) {
            // Result of the place picker opened by onGoingHomeToggled.
            case 147:
                if (resultCode == RESULT_OK) {
                    // Reads the chosen place from the extras under the picker's result key; a
                    // missing place leaves the plan ride unchanged.
                    PlaceDetails placeDetails = (PlaceDetails) data.getExtras()
                            .getSerializable(PlanRideGooglePlacesActivity.Companion.getResultKey());
                    if (placeDetails != null) {
                        planRideService.setDestination(placeDetails);
                    }
                } else {
                    // On cancel the switch goes back to whether a plan ride is really active,
                    // undoing the user's toggle when none exists.
                    setGoingHomeSwitch(planRideService.isActive());
                    updateGoingHomeSubtitle();
                }
                break;
            default:
                // Results of other requests, such as the night mode screen, become this activity's
                // own result.
                setResult(resultCode, data);
        }
    }

    public final void setupPlanRide() {
        View planRideItem = findViewById(R.id.planRideItem);
        View divider = findViewById(R.id.planRideItemDivider);
        goingHomeSwitch = findViewById(R.id.switchGoingHome);
        if (isPlanRideAllowed()) {
            planRideItem.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            planRideItem.setOnClickListener(this);
            // setGoingHomeSwitch is also what attaches the switch listener, so when plan ride is
            // not allowed the switch never gets one.
            setGoingHomeSwitch(planRideService.isActive());
            updateGoingHomeSubtitle();
        } else {
            planRideItem.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

    }

    public boolean isPlanRideAllowed() {
        return featureService.isPlanRideEnabled();
    }

    /**
     * Shows the active ride's subtitle, otherwise a prompt to set a destination when a ride can be
     * planned, otherwise the unavailable text.
     */
    public final void updateGoingHomeSubtitle() {
        TextView subtitle = findViewById(R.id.txtGoingHomeSubtitle);
        if (planRideService.isActive()) {
            subtitle.setText(planRideService.getSubtitle());
        } else if (planRideService.isAvailable()) {
            subtitle.setText(getString(R.string.plan_ride_set_destination_point));
        } else {
            subtitle.setText(getString(R.string.plan_ride_quick_action_unavailable));
        }
    }


    //region Plan a ride callbacks

    @Override
    public void showLoading() {
        // The progress indicator is skipped only when the driver status is Busy; a null state
        // still shows it.
        DriverState state = getDriverState();
        if (state == null || state.getStatus() != Driver.DriverStatus.Busy) {
            showProgress(getString(R.string.loading), 0, false);
        }
    }

    @Override
    public void showPlanRideUnavailable() {
        // Integer division turns seconds into whole hours, so 7200 gives 2 and 5400 gives 1; the
        // same number picks the plural form and fills the message.
        int hours = TimeWindowProvider.forContext(getApplicationContext()).getTimeWindowInSec() / 3600;
        showDialog(new DialogInfo.Builder()
                .title(getString(R.string.plan_ride_unavailable))
                .message(getResources().getQuantityString(
                        R.plurals.plan_ride_unavailable_subtitle,
                        hours,
                        hours))
                .positiveText(getString(R.string.global_ok))
                .cancelable(true)
                .type(DialogInfo.Type.InfoDialog)
                .build());
    }

    @Override
    public void onPlanRideError() {
        showDialog(new DialogInfo.Builder()
                .title(getString(R.string.timeout_something_went_wrong))
                .message(getString(R.string.timeout_please_try_again))
                .positiveText(getString(R.string.retry_action))
                .negativeText(getString(R.string.timeout_cancel))
                .cancelable(true)
                .requestCode(145)
                .type(DialogInfo.Type.InfoDialog)
                .build());
        // Brings the switch back to the service's real state after a failure.
        setGoingHomeSwitch(planRideService.isActive());
        updateGoingHomeSubtitle();
    }

    @Override
    public void onPlanRideFailed() {
        hideLoading();
        showDialog(new DialogInfo.Builder()
                .message(getString(R.string.unknown_error))
                .positiveText(getString(R.string.global_ok))
                .cancelable(true)
                .type(DialogInfo.Type.InfoDialog)
                .build());
        setGoingHomeSwitch(planRideService.isActive());
        updateGoingHomeSubtitle();
    }

    @Override
    public void onPlanRideError(Integer requestCode) {
        super.onPlanRideError(requestCode);
        // Requests with no code are passed only to the superclass.
        if (requestCode == null) return;
        switch (requestCode) {
            // Code 143 belongs to the turn-off dialog: the plan ride is cancelled and loading is
            // shown until the service reports back, for example through onPlanRideDataRemoved.
            case 143:
                planRideService.cancel();
                showLoading();
                break;
            case 145:
                hideLoading();
                break;
        }
    }

    @Override
    public void onPlanRideCancelled(Integer requestCode) {
        super.onPlanRideCancelled(requestCode);
        if (requestCode == null) return;
        // For the turn-off dialog the switch goes back on, since the earlier toggle unchecked it
        // and the ride was not cancelled.
        if (requestCode == 143) {
            setGoingHomeSwitch(true);
        }
    }

    @Override
    public void onPlanRideStarted() {
        hideLoading();
        setGoingHomeSwitch(true);
        updateGoingHomeSubtitle();
    }

    @Override
    public void onPlanRideResult(Integer requestCode) {
        super.onPlanRideResult(requestCode);
        if (requestCode == null) return;
        // As with cancellation, the turn-off dialog's code keeps the switch checked.
        if (requestCode == 143) {
            setGoingHomeSwitch(true);
        }
    }

    @Override
    public void onPlanRideDataRemoved() {
        LOGGER.info("onPlanRideDataRemoved");
        hideLoading();
        // Data removal is what finally shows the switch as off after a turn-off.
        setGoingHomeSwitch(false);
        updateGoingHomeSubtitle();
    }

    @Override
    public void onPlanRideItemClicked() {
        // Opens the unavailable dialog only when a ride can neither be started nor is running.
        if (!planRideService.isAvailable() && !planRideService.isActive()) {
            showPlanRideUnavailable();
        } else {
            // Flipping the switch goes through onCheckedChanged to onGoingHomeToggled, but only if
            // the listener has been attached again since the last setGoingHomeSwitch.
            goingHomeSwitch.setChecked(!goingHomeSwitch.isChecked());
        }
    }

    //endregion

    public final void setGoingHomeSwitch(boolean value) {
        // Detaching first keeps this programmatic change from calling onGoingHomeToggled, which
        // would open the picker or the turn-off dialog again.
        goingHomeSwitch.setOnCheckedChangeListener(null);
        goingHomeSwitch.setChecked(value);
        // The listener returns after 500 ms on the looper of the calling thread, so taps within
        // that window do not reach onGoingHomeToggled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goingHomeSwitch.setOnCheckedChangeListener(SettingsActivity.this);
            }
        }, 500);
    }

    @Override
    public void showTurnOffDialog() {
        // Request code 143 routes the dialog's outcome to the onPlanRideError, onPlanRideCancelled
        // and onPlanRideResult handlers above.
        showDialog(new DialogInfo.Builder()
                .title(getString(R.string.plan_ride_turn_off_title))
                .message(planRideService.getSubtitle())
                .positiveText(getString(R.string.plan_ride_turn_off_positive_action))
                .negativeText(getString(R.string.plan_ride_turn_off_negative_action))
                .cancelable(true)
                .requestCode(143)
                .type(DialogInfo.Type.InfoDialog)
                .build());
    }

    //endregion

    public class NavigationAdapter extends BaseAdapter {

        /**
         * The list passed in is held as is; markSelected later replaces its elements in place.
         */
        public final ArrayList<NavigationApp> navigationApps;

        public NavigationAdapter(ArrayList<NavigationApp> navigationApps) {
            this.navigationApps = navigationApps;
        }

        @Override
        public int getCount() {
            return navigationApps.size();
        }

        @Override
        public NavigationApp getItem(int position) {
            return navigationApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so the id logged in onItemClick equals the position.
            return position;
        }

        /**
         * Replaces every entry with a new NavigationApp built from it, checked only at the given
         * position, so exactly one row shows as selected; notifyDataSetChanged then redraws the
         * list.
         */
        public void markSelected(int position) {
            for (int i = 0; i < navigationApps.size(); i++) {
                NavigationApp app = new NavigationApp(navigationApps.get(i));
                app.setIsChecked(i == position);
                navigationApps.set(i, app);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused.
            convertView = LayoutInflater.from(SettingsActivity.this).inflate(R.layout.navigation_item,
                    parent, false);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_ni_name);
            NavigationApp app = navigationApps.get(position);
            textView.setText(app.getName());
            RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.rb_ni_state);
            radioButton.setChecked(app.isChecked());
            View installView = convertView.findViewById(R.id.tv_ni_install);
            // The install hint is shown only for apps that are not installed, which matches the
            // store branch in onItemClick.
            if (app.isInstalled()) {
                installView.setVisibility(View.GONE);
            } else {
                installView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }
}
