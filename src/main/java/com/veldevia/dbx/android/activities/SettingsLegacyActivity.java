/*
 * Builds and runs the driver settings screen: version and server line, legal, offer, night mode,
 * external navigation app, going-home plan ride, default starting state, volume control and delete
 * account sections. Dependencies are resolved in the constructor, and initPlanRide loads
 * systemSettings and attaches this activity to the plan ride controller. initViews reads settings
 * and feature flags on every onStart and shows or hides each section. User input reaches onClick,
 * onItemClick and onCheckedChanged. Plan ride changes run as a loop: the switch opens a place
 * picker or a confirm dialog, and the controller answers through the PlanRideView callbacks, which
 * set the switch and subtitle again.
 */
package com.veldevia.dbx.android.activities;

import android.content.ComponentName;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.activities.legalcategories.LegalCategoriesActivity;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem;
import com.veldevia.dbx.android.ui.custom_view.ExpandableHeightListView;
import com.veldevia.dbx_lib.enums.DefaultStartingState;
import com.veldevia.dbx_lib.features.autoaccept.OfferSettingsActivity;
import com.veldevia.dbx_lib.features.media.MediaTexts;
import com.veldevia.dbx_lib.features.mode_controller.PlanRideSource;
import com.veldevia.dbx_lib.features.night_mode.NightModeSettingsActivity;
import com.veldevia.dbx_lib.features.plan_ride.plan_ride_google_places.PlanRideGooglePlacesActivity;
import com.veldevia.dbx_lib.features.volumeControl.VolumeControlActivity;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Driver;
import com.veldevia.dbx_lib.model.NavigationApp;
import com.veldevia.dbx_lib.model.PlaceDetails;
import com.veldevia.dbx_lib.model.SystemSettings;

import java.util.ArrayList;

import unnamed.AnalyticsTracker;
import unnamed.DependencyDefinitions;
import unnamed.DriverStateSharedPref;
import unnamed.ExternalNavigationManager;
import unnamed.EnvironmentMapper;
import unnamed.FeatureHubRepository;
import unnamed.LegalTextsProvider;
import unnamed.AppLogger;
import unnamed.MediaRepository2;
import unnamed.PlanRideManager;
import unnamed.PlanRideController;
import unnamed.PlanRideView;
import unnamed.PrefsHelper;
import unnamed.RideStatus;
import unnamed.TripActivity;

public class SettingsLegacyActivity extends TripActivity implements AdapterView.OnItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, PlanRideView {
    /**
     * Assigned in initPlanRide and read by the is*Enabled checks and getNavigationApps, so
     * initPlanRide must run before initViews.
     */
    public SystemSettings systemSettings;
    public FeatureHubRepository driverConfig;
    public LegalTextsProvider legalTexts;
    /**
     * Looked up again by initPlanRideItem on each initViews; setGoingHomeChecked and
     * onPlanRideItemClicked dereference it, so they need initPlanRideItem to have run first.
     */
    public SwitchCompat goingHomeSwitch;
    /**
     * Assigned in initDefaultStartingState; onClick flips them as a pair so only one is checked at
     * a time.
     */
    public RadioButton freeStateRadio, busyStateRadio;
    public DriverStateSharedPref driverStatusManager;
    public MediaRepository2 textProvider;
    public PlanRideController planRideController;

    public AnalyticsTracker analyticsTracker;
    public ExternalNavigationManager navigationAppHelper;

    /**
     * The delayed runnable in setGoingHomeChecked reads the field through this accessor when it
     * runs, so the listener goes onto whichever switch the field holds at that moment.
     */
    public static SwitchCompat getGoingHomeSwitch(SettingsLegacyActivity settingsActivity) {
        return settingsActivity.goingHomeSwitch;
    }

    /**
     * Backs the navigation app list: one row per entry, showing its name, a radio for the selected
     * flag and an install label for apps that are not installed.
     */
    public class NavigationAppAdapter extends BaseAdapter {
        public final ArrayList<NavigationApp> navigationApps;

        public NavigationAppAdapter(final ArrayList<NavigationApp> _navigationApps) {
            navigationApps = _navigationApps;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call rather than reusing convertView, then fills it from
            // the entry at this position.
            convertView = LayoutInflater.from(SettingsLegacyActivity.this).inflate(R.layout.navigation_item, parent, false);
            final TextView name = convertView.findViewById(R.id.tv_ni_name);
            final NavigationApp entry = navigationApps.get(position);
            name.setText(entry.getName());
            final RadioButton rb = convertView.findViewById(R.id.rb_ni_state);
            rb.setChecked(entry.isChecked());
            final View tv = convertView.findViewById(R.id.tv_ni_install);
            // The install hint is shown only for apps not on the device; onItemClick sends those
            // rows to the store instead of selecting them.
            tv.setVisibility(entry.isInstalled() ? View.GONE : View.VISIBLE);

            return convertView;
        }

        /**
         * Replaces every slot with a new NavigationApp built from the old one, checked only at the
         * given position, so at most one row shows as selected. notifyDataSetChanged makes the
         * list redraw the radios.
         */
        public void markSelected(int position) {
            for (int i = 0; i < navigationApps.size(); ++i) {
                final NavigationApp entry = new NavigationApp(navigationApps.get(i));
                entry.setIsChecked(i == position);
                navigationApps.set(i, entry);
            }
            notifyDataSetChanged();
        }
    }

    public static Intent createIntent(final Context context) {
        return new Intent(context, SettingsLegacyActivity.class);
    }

    /**
     * Dependencies come from the root container at construction time, before any lifecycle method,
     * so initScreen and later callbacks can use them.
     */
    public SettingsLegacyActivity() {
        legalTexts = DependencyDefinitions.resolveFromRoot(LegalTextsProvider.class);
        analyticsTracker = DependencyDefinitions.resolveFromRoot(AnalyticsTracker.class);
        navigationAppHelper = DependencyDefinitions.resolveFromRoot(ExternalNavigationManager.class);
        planRideController = DependencyDefinitions.resolveFromRoot(PlanRideController.class);
        driverConfig = DependencyDefinitions.resolveFromRoot(FeatureHubRepository.class);
        driverStatusManager = DependencyDefinitions.resolveFromRoot(DriverStateSharedPref.class);
        textProvider = DependencyDefinitions.resolveFromRoot(MediaRepository2.class);
    }

    @Override
    public void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setupToolbarWithCurrentTitle(true);
        initPlanRide(savedInstanceState);
    }

    /**
     * Gives the form "<version label> <versionName> - <server host> - <environment name>", with
     * the host taken from getServerHost.
     */
    public final String getVersionText() {
        return getString(R.string.cu_android_version) + " " + getAppVersionName()
                + " - " + getServerHost() + " - "
                + EnvironmentMapper.getEnvironmentName(DataManager.getInstance().getServerRegionId());
    }

    public final void setVersionText() {
        TextView versionView = findViewById(R.id.tv_version_and_env);
        versionView.setText(getVersionText());
    }

    public final String getServerHost() {
        String[] ServerUrlToShow = (DataManager.getInstance().getServerUrl()).split("\\.");
        String serverHost;

        if (DataManager.getInstance().isProductionServer()) {
            serverHost = ServerUrlToShow[0].replace("https://", "");
        } else {
            serverHost = ServerUrlToShow[0].replace("https://", "") + "." + ServerUrlToShow[1];
        }
        return serverHost;
    }

    // Returns the navigation apps configured in the system settings.
    public final ArrayList<NavigationApp> getNavigationApps() {
        // The saved preferred app is passed along so the helper can mark it as selected in the
        // list it builds.
        final NavigationApp preferredApp = navigationAppHelper.getSelectedApp(this);

        final ArrayList<String> selected = systemSettings.getNavigationExternalApps();
        // A null or empty configured list gives an empty list, so the adapter shows no rows.
        if (selected != null && selected.size() > 0)
            return navigationAppHelper.getAvailableApps(this, preferredApp, selected);

        return new ArrayList<>();
    }

    /**
     * Returns the installed versionName. If the package manager cannot find this package it
     * returns an empty string, so the version text still builds.
     */
    public final String getAppVersionName() {
        try {
            PackageInfo pInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Persists the choice, then reports the new value together with the configured default value
     * to analytics.
     */
    public final void saveDefaultStartingState(DefaultStartingState defaultStartingState) {
        driverStatusManager.setDefaultStartingState(defaultStartingState);
        analyticsTracker.trackModeSelection(defaultStartingState.getValue(), driverConfig.getDefaultStartingState().getValue());
    }

    /**
     * Runs on each onStart, so every section re-reads its flags and saved values when the screen
     * becomes visible again.
     */
    public void initViews() {
        setVersionText();
        initLegalSettings();
        initOfferSettings();
        initNightModeSection();
        initNavigationList();
        initPlanRideItem();
        initDefaultStartingState();
        initVolumeControlSection();
        initDeleteAccountSection();
    }

    private void initNightModeSection() {
        final LinearLayout nightModeSettingsLayout = findViewById(R.id.ll_as_night_mode_settings_layout);

        // The listener is attached even when the section is hidden; a GONE view cannot be clicked,
        // so onClick only sees it when night mode is enabled.
        nightModeSettingsLayout.setOnClickListener(this);

        if (isNightModeEnabled()) {
            nightModeSettingsLayout.setVisibility(View.VISIBLE);
        } else {
            nightModeSettingsLayout.setVisibility(View.GONE);
        }
    }

    public boolean isNightModeEnabled() {
        return systemSettings.isNightModeEnabled();
    }

    public boolean isAutoAcceptEnabled() {
        return systemSettings.isAutoAcceptOfferForDriver();
    }

    public boolean isNavigationAppsEnabled() {
        return systemSettings.isNavigationExternalAppEnabled();
    }

    public boolean isPlanRideActive() {
        return driverConfig.isPlanRideEnabled();
    }

    public boolean isDeleteAccountAvailable() {
        return driverConfig.isDeleteAccountEnabled();
    }

    public final void initDeleteAccountSection() {
        TextView title = findViewById(R.id.tv_delete_account_title);
        final LinearLayout deleteAccountLayout = findViewById(R.id.ll_delete_account_layout);

        // Title text and click handling are set only when the feature is on; otherwise the whole
        // row is hidden.
        if (isDeleteAccountAvailable()) {
            title.setText(textProvider.getMediaText(MediaTexts.DeleteAccountTitle));
            deleteAccountLayout.setOnClickListener(this);
            deleteAccountLayout.setVisibility(View.VISIBLE);
        } else {
            deleteAccountLayout.setVisibility(View.GONE);
        }

    }

    public final void initNavigationList() {
        final LinearLayout navigationListLayout = findViewById(R.id.rl_as_navigation_list_layout);

        if (isNavigationAppsEnabled()) {
            navigationListLayout.setVisibility(View.VISIBLE);
            // The adapter receives a newly built list on each call, so selection state is read
            // again from navigationAppHelper on every start.
            final ArrayList<NavigationApp> navigationApps = getNavigationApps();
            ExpandableHeightListView navigationListView = findViewById(R.id.lv_as_navigation_list);
            navigationListView.setExpanded(true);
            navigationListView.setOnItemClickListener(this);
            navigationListView.setAdapter(new NavigationAppAdapter(navigationApps));
            navigationListView.setClickable(true);
        } else {
            navigationListLayout.setVisibility(View.GONE);
        }
    }

    public final void initOfferSettings() {
        LinearLayout offerSettingsLayout = findViewById(R.id.ll_as_offer_settings_layout);

        offerSettingsLayout.setOnClickListener(this);

        if (isAutoAcceptEnabled()) {
            offerSettingsLayout.setVisibility(View.VISIBLE);
        } else {
            offerSettingsLayout.setVisibility(View.GONE);
        }
    }

    public final void initLegalSettings() {
        TextView title = findViewById(R.id.tv_legal_settings_title);
        final LinearLayout legelSettingsLayout = findViewById(R.id.ll_legal_settings_layout);

        title.setText(legalTexts.getLegalTitle());
        legelSettingsLayout.setOnClickListener(this);
    }

    public final void initPlanRideItem() {
        final RelativeLayout planRideView = findViewById(R.id.planRideItem);
        final View planRideDivider = findViewById(R.id.planRideItemDivider);
        goingHomeSwitch = findViewById(R.id.switchGoingHome);
        // When plan ride is on, the switch is synced to whether a plan ride exists and the
        // subtitle is refreshed. When it is off, the row and divider are hidden and the switch
        // field is still assigned.
        if (isPlanRideActive()) {
            planRideView.setVisibility(View.VISIBLE);
            planRideDivider.setVisibility(View.VISIBLE);
            planRideView.setOnClickListener(this);
            setGoingHomeChecked(planRideController.hasPlanRide());
            updateGoingHomeSubtitle();
        } else {
            planRideView.setVisibility(View.GONE);
            planRideDivider.setVisibility(View.GONE);
        }
    }

    /**
     * systemSettings is loaded before the feature check, so the other sections have settings even
     * when plan ride is disabled.
     */
    public void initPlanRide(final Bundle savedInstanceState) {
        systemSettings = DataManager.getInstance().getSystemSetting();

        if (!driverConfig.isPlanRideEnabled()) {
            return;
        }

        // Source and view are set before restoreState, so any state the controller restores can be
        // reported back to this view.
        planRideController.setSource(PlanRideSource.SETTINGS_SCREEN);
        planRideController.attachView(this);

        planRideController.restoreState(savedInstanceState);
    }

    public final void initDefaultStartingState() {
        ((TextView) findViewById(R.id.defaultStateTitle)).setText(textProvider.getTextByKey("driver.settings.start_mode.title"));
        ((TextView) findViewById(R.id.tvStartingModeFree)).setText(textProvider.getTextByKey("driver.settings.start_mode.mode_free"));
        ((TextView) findViewById(R.id.tvStartingModeBusy)).setText(textProvider.getTextByKey("driver.settings.start_mode.mode_busy"));

        freeStateRadio = findViewById(R.id.rbFreeState);
        busyStateRadio = findViewById(R.id.rbBusyState);

        findViewById(R.id.btnDefaultFree).setOnClickListener(this);
        findViewById(R.id.btnDefaultBusy).setOnClickListener(this);

        // The listeners are attached after the radios are checked, so setting the saved state
        // here does not run onCheckedChanged.
        if (driverConfig.getDefaultStartingState().getValue() != DefaultStartingState.OFF.getValue()) {
            findViewById(R.id.defaultStateItem).setVisibility(View.VISIBLE);
            findViewById(R.id.startingModeDivader).setVisibility(View.VISIBLE);

            // Each radio is checked only if the saved default status matches its state; any other
            // status leaves both unchecked.
            freeStateRadio.setChecked(driverStatusManager.getDefaultDriverStatus().equals(Driver.DriverStatus.Free));
            busyStateRadio.setChecked(driverStatusManager.getDefaultDriverStatus().equals(Driver.DriverStatus.Busy));
        } else {
            findViewById(R.id.defaultStateItem).setVisibility(View.GONE);
            findViewById(R.id.startingModeDivader).setVisibility(View.GONE);
        }
        freeStateRadio.setOnCheckedChangeListener(this);
        busyStateRadio.setOnCheckedChangeListener(this);
    }

    public final void initVolumeControlSection() {
        final View volumeControlSection = findViewById(R.id.ll_volume_control_settings_layout);
        // The title is set only when the view found by that id is a TextView.
        if (!driverConfig.isVolumeControlEnabled()) {
            volumeControlSection.setVisibility(View.GONE);
        } else {
            volumeControlSection.setVisibility(View.VISIBLE);
            volumeControlSection.setOnClickListener(this);
            final View volumeControlSectionTitleView = volumeControlSection.findViewById(R.id.tv_volume_control_settings_title);
            if (volumeControlSectionTitleView instanceof TextView) {
                ((TextView) volumeControlSectionTitleView).setText(textProvider.getTextByKey("driver.settings.app_volume.title"));
            }
        }
    }

    /**
     * Called from onCheckedChanged for the going-home switch. Turning on opens the place picker
     * and the result returns in onActivityResult; turning off asks for confirmation with dialog
     * 143.
     */
    public final void onGoingHomeToggled(boolean on) {
        if (on) {
            startActivityForResult(PlanRideGooglePlacesActivity.Companion.createIntent(this, PlanRideGooglePlacesActivity.Companion.getPlaceDetailsKey()), PlanRideManager.PLAN_RIDE_REQUEST_CODE);
        } else {
            showTurnOffPlanRideDialog();
        }
    }

    public final void onDeleteAccountClicked() {
        AppLogger.log("onDeleteAccountClicked");
        logEvent("dbx|delete_account|button_clicked");
        startActivity(DeleteAccountWebViewActivity.newIntent(this,
                textProvider.getMediaText(MediaTexts.DeleteAccountTitle),
                textProvider.getMediaText(MediaTexts.DeleteAccountWebViewUrl)));
    }

    public final void onVolumeControlClicked() {
        AppLogger.log("onVolumeControlClicked");
        logEvent("dbx|settings_screen|app_volume|button_clicked");
        startActivity(new Intent(this, VolumeControlActivity.class));
    }

    /**
     * Only reports the app key to analytics; nothing is persisted here.
     */
    public final void saveNavigationAppKey(String appKey) {
        analyticsTracker.trackAppKey(appKey);
    }

    public final void openLegalSettings() {
        Intent legalCategoriesIntent = new Intent(this, LegalCategoriesActivity.class);
        startActivity(legalCategoriesIntent);
    }

    @Override
    public void onDialogNegativeClicked(final Integer dialogId) {
        super.onDialogNegativeClicked(dialogId);

        if (dialogId == null) {
            return;
        }

        // Dialog 143 is the turn-off confirmation. Cancelling it means the plan ride stays, so the
        // switch the user turned off is checked again without re-firing the listener.
        switch (dialogId) {
            case 143:
                setGoingHomeChecked(true);
                break;
        }
    }

    @Override
    public void onDialogDismissed(final Integer dialogId) {
        super.onDialogDismissed(dialogId);

        if (dialogId == null) {
            return;
        }

        switch (dialogId) {
            case 143:
                // Dismissing dialog 143 restores the checked switch in the same way as the
                // negative button.
                setGoingHomeChecked(true);
                break;
        }
    }

    @Override
    public void onDialogPositiveClicked(final Integer dialogId) {
        super.onDialogPositiveClicked(dialogId);

        if (dialogId == null) {
            return;
        }

        switch (dialogId) {
            case 143:
                // The removal result arrives through onPlanRideDataRemoved, onPlanRideTimeout or
                // onPlanRideError, each of which hides the progress dialog shown here.
                planRideController.removePlanRide();
                // show progress while the plan ride is removed
                showLoading();
                break;

            // Dialog 145 is the timeout dialog from onPlanRideTimeout; its positive button,
            // labelled retry, only hides the progress dialog here.
            case 145:
                hideProgressDialog();
                break;
        }
    }

    @Override
    public void showTurnOffPlanRideDialog() {
        // Shows the current plan ride summary. Its id, 143, routes the three dialog callbacks
        // above.
        showDialog(new DBXDialogItem.Builder()
                .setTitle(getString(R.string.plan_ride_turn_off_title))
                .setMessage(planRideController.getPlanRideSummary())
                .setPositiveButton(getString(R.string.plan_ride_turn_off_positive_action))
                .setNegativeButton(getString(R.string.plan_ride_turn_off_negative_action))
                .setCancelable(true)
                .setDialogId(143)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build());
    }

    @Override
    public void onPlanRideItemClicked() {
        // shows the unavailable dialog when no plan ride is set and none can be set
        if (!planRideController.isPlanRideAvailable() && !planRideController.hasPlanRide()) {
            showPlanRideUnavailableDialog();
        } else {
            // Toggling the switch by code fires onCheckedChanged when the listener is attached,
            // which then opens the picker or the turn-off dialog through onGoingHomeToggled.
            goingHomeSwitch.setChecked(!goingHomeSwitch.isChecked());
        }
    }

    @Override
    public void showPlanRideUnavailableDialog() {
        // Integer division of the stored window in seconds: 7200 gives 2 hours, 5400 gives 1 and
        // anything under 3600 gives 0, and the plural form is picked for that count.
        final int hoursUntilUnavailable = PrefsHelper.getPlanRideData(getApplicationContext()).getTimeWindowInSec() / 3600;
        showDialog(new DBXDialogItem.Builder()
                .setTitle(getString(R.string.plan_ride_unavailable))
                .setMessage(getResources().getQuantityString(R.plurals.plan_ride_unavailable_subtitle, hoursUntilUnavailable, hoursUntilUnavailable))
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(true)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build());
    }

    @Override
    public void onPlanRideTimeout() {
        // Id 145 lets onDialogPositiveClicked hide the progress dialog when retry is pressed.
        showDialog(new DBXDialogItem.Builder()
                .setTitle(getString(R.string.timeout_something_went_wrong))
                .setMessage(getString(R.string.timeout_please_try_again))
                .setPositiveButton(getString(R.string.retry_action))
                .setNegativeButton(getString(R.string.timeout_cancel))
                .setCancelable(true)
                .setDialogId(145)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
        );

        // The switch and subtitle are reset to whatever plan ride the controller still holds,
        // undoing the user's toggle if nothing changed.
        setGoingHomeChecked(planRideController.hasPlanRide());
        updateGoingHomeSubtitle();
    }

    @Override
    public void onPlanRideDataSaved() {
        // Closes the progress dialog opened for the save, then shows the switch as on with the new
        // summary.
        hideProgressDialog();
        setGoingHomeChecked(true);
        updateGoingHomeSubtitle();
    }

    @Override
    public void onPlanRideDataRemoved() {
        AppLogger.log("onPlanRideDataRemoved");
        hideProgressDialog();
        // Unchecked through setGoingHomeChecked so the change does not open the confirmation
        // dialog again.
        setGoingHomeChecked(false);
        updateGoingHomeSubtitle();
    }

    @Override
    public void onPlanRideError() {
        hideProgressDialog();
        showDialog(new DBXDialogItem.Builder()
                .setMessage(getString(R.string.unknown_error))
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(true)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build());

        // As on timeout, the switch goes back to the controller's actual state after the error
        // dialog is shown.
        setGoingHomeChecked(planRideController.hasPlanRide());
        updateGoingHomeSubtitle();
    }

    public void openOfferSettings() {
        logEvent("DBX AutoAccept clicked Offer Settings via Settings menu");
        Intent offerSettingsIntent = new Intent(this, OfferSettingsActivity.class);
        startActivity(offerSettingsIntent);
    }

    public void openNightModeSettings() {
        logEvent("dbx|settings_screen|night_mode|button_clicked");
        Intent nightModeSettingsIntent = new Intent(this, NightModeSettingsActivity.class);
        // Uses request code 12, which onActivityResult handles in its default branch.
        startActivityForResult(nightModeSettingsIntent, 12);
    }

    // Invoked when a navigation app row is clicked.
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.logFormat("onItemClick, id={}, position={}", id, position);
        if (parent instanceof ListView) {
            // The cast relies on the list's adapter being the NavigationAppAdapter set in
            // initNavigationList.
            final NavigationAppAdapter adapter = (NavigationAppAdapter) ((ListView) parent).getAdapter();
            final NavigationApp entry = adapter.getItem(position);
            if (entry.isInstalled()) {
                // entry was read before markSelected replaced the list slots, so its own flag is
                // set next before it is passed to saveSelectedApp.
                adapter.markSelected(position);
                entry.setIsChecked(true);
                navigationAppHelper.saveSelectedApp(getApplicationContext(), entry);
            } else {
                // For an app that is not installed, the key is reported and the store page for its
                // package is opened instead of selecting it.
                saveNavigationAppKey(entry.getAppKey());
                final Uri marketUri = Uri.parse("market://details?id=" + entry.getPackageName());
                final Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                final ComponentName cn = goToMarket.resolveActivity(getPackageManager());
                // If no activity handles the market scheme, the intent's data is switched to the
                // store's web page so startActivity still has a target.
                if (cn == null) {
                    goToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + entry.getPackageName()));
                }

                startActivity(goToMarket);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_as_offer_settings_layout) {
            openOfferSettings();
        } else if (viewId == R.id.ll_as_night_mode_settings_layout) {
            openNightModeSettings();
        } else if (viewId == R.id.ll_legal_settings_layout) {
            openLegalSettings();
        } else if (viewId == R.id.planRideItem) {
            onPlanRideItemClicked();
        } else if (viewId == R.id.btnDefaultFree) {
            // Busy is unchecked before free is checked. Both changes reach onCheckedChanged, but
            // only the one with isChecked true saves START_FREE. Checking an already checked radio
            // does not fire the listener.
            busyStateRadio.setChecked(false);
            freeStateRadio.setChecked(true);
        } else if (viewId == R.id.ll_volume_control_settings_layout) {
            onVolumeControlClicked();
        } else if (viewId == R.id.btnDefaultBusy) {
            // The mirror of the free button; only the busy radio turning checked saves START_BUSY.
            busyStateRadio.setChecked(true);
            freeStateRadio.setChecked(false);
        } else if (viewId == R.id.ll_delete_account_layout) {
            onDeleteAccountClicked();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logFormat("onActivityResult request code {}, result code {}", requestCode, resultCode);
        switch (requestCode) {
            case PlanRideManager.PLAN_RIDE_REQUEST_CODE:
                // The picker returns the chosen place in extras under its place-details key. On
                // RESULT_OK, data must be non-null. The switch stays on until the controller
                // reports through onPlanRideDataSaved or an error.
                if (resultCode == RESULT_OK) {
                    PlaceDetails place = (PlaceDetails) data.getExtras().getSerializable(PlanRideGooglePlacesActivity.Companion.getPlaceDetailsKey());
                    if (place != null) {
                        planRideController.setDestination(place);
                    }
                } else {
                    // A cancelled or failed pick sets the switch back to whether a plan ride
                    // exists, undoing the toggle that opened the picker.
                    setGoingHomeChecked(planRideController.hasPlanRide());
                    updateGoingHomeSubtitle();
                }
                break;

            default:
                // Any other request, such as the night mode screen's request 12, passes its result
                // code and data on as this activity's own result.
                setResult(resultCode, data);
                break;

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with restoreState in initPlanRide, which restores the controller only when plan
        // ride is enabled.
        planRideController.saveState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the field is public and could be null.
        if (planRideController != null) {
            planRideController.onDestroy2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        planRideController.onViewStopped();
    }

    /**
     * The subtitle shows the summary when a plan ride exists, a prompt to set a destination when
     * one can be set, and the unavailable text otherwise.
     */
    public final void updateGoingHomeSubtitle() {
        final TextView subtitle = findViewById(R.id.txtGoingHomeSubtitle);

        if (planRideController.hasPlanRide()) {
            subtitle.setText(planRideController.getPlanRideSummary());
        } else if (planRideController.isPlanRideAvailable()) {
            subtitle.setText(getString(R.string.plan_ride_set_destination_point));
        } else {
            subtitle.setText(getString(R.string.plan_ride_quick_action_unavailable));
        }
    }

    /**
     * goingHomeSwitch must already be set by initPlanRideItem. Toggles made by the user within 500
     * ms of this call do not reach onGoingHomeToggled, because the listener is not yet attached
     * again.
     */
    public final void setGoingHomeChecked(boolean isChecked) {
        goingHomeSwitch.setOnCheckedChangeListener(null);
        goingHomeSwitch.setChecked(isChecked);

        // the listener is detached so this programmatic change does not reach onCheckedChanged;
        // it is attached again after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getGoingHomeSwitch(SettingsLegacyActivity.this).setOnCheckedChangeListener(SettingsLegacyActivity.this);
            }
        }, 500);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are rebuilt on every start, after initScreen has set the layout and
        // systemSettings.
        initViews();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int viewId = buttonView.getId();
        if (viewId == R.id.switchGoingHome) {
            onGoingHomeToggled(isChecked);
        } else if (viewId == R.id.rbFreeState) {
            // Only the radio that becomes checked saves a value; the unchecking of the other radio
            // is ignored.
            if (isChecked) {
                saveDefaultStartingState(DefaultStartingState.START_FREE);
            }
        } else if (viewId == R.id.rbBusyState) {
            if (isChecked) {
                saveDefaultStartingState(DefaultStartingState.START_BUSY);
            }
        }
    }

    @Override
    public void showLoading() {
        RideStatus status = getRideStatus();
        // The progress dialog is skipped while the ride status reports the driver as Busy; a
        // missing status still shows it.
        if (status == null || status.getDriverStatus() != Driver.DriverStatus.Busy) {
            showProgressDialog(getString(R.string.loading), 0, false);
        }
    }
}
