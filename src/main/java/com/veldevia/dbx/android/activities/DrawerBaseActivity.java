/*
 * Places a screen's own layout inside a side drawer and binds that drawer to a
 * DrawerBaseViewModel. setContentView(int) wraps the layout, builds the toggle, then creates the
 * view model and registers its observers. A screen that never goes through it keeps a null view
 * model, which is why the resume, pause, dialog, back and toggle handlers check for null. Item
 * clicks, drawer open and close, resume and pause go to the view model. It answers with live data
 * (items, badges, header, lock mode, dialogs and one event per destination), and this class turns
 * each destination event into a started screen.
 */
package com.veldevia.dbx.android.activities;

import com.veldevia.dbx.android.activities.settings.SettingsActivity;
import com.veldevia.dbx.android.activities.internal.internalsettings.InternalSettingsActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.activities.futureorders.futureorderslist.FutureBookingOrderListRedesignActivity;
import com.veldevia.dbx.android.newsFeed.NewsFeedActivity;
import com.veldevia.dbx_lib.features.airpot_zone.AirportZoneActivity;
import com.veldevia.dbx_lib.features.cbp.view.activity.CBPActivity;
import com.veldevia.dbx_lib.features.drawermenu.DrawerBaseViewModel;
import com.veldevia.dbx_lib.features.driver_earnings.weekly_summary.EarningsWeeklySummaryActivity;
import com.veldevia.dbx_lib.features.driverProfile.DriverProfileActivity;
import com.veldevia.dbx_lib.features.helpcenter.container_activity.HelpCenterActivity;
import com.veldevia.dbx_lib.features.history.history_list.JobsHistoryActivity;
import com.veldevia.dbx_lib.features.pay_with_gett.PayWithGettActivity;
import com.veldevia.dbx_lib.features.promotions.main_screen.PromotionsActivity;
import com.veldevia.dbx_lib.model.CustomerCareDetails;
import com.veldevia.dbx_lib.model.DrawerNavigationItem;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.Trip;
import com.google.android.gms.maps.model.LatLng;

import org.koin.java.KoinJavaComponent;

import java.util.List;
import java.util.Locale;

import unnamed.GpsPoint;
import unnamed.RideStatus;
import unnamed.TripActivity;

/**
 * Screens with the side drawer (TripActivity → this → BaseRideActivity → BaseMainActivity). The
 * screen's layout is placed inside activity_drawer_base; the toggle follows the action bar's home
 * button. DrawerBaseViewModel builds the drawer's items and turns their clicks into events; this
 * host lists the items and opens the screen each event names.
 */
public abstract class DrawerBaseActivity extends TripActivity {

    /**
     * Set only by setContentView(int), like the toggle, view model and list below; all four stay
     * null on a screen that never calls it.
     */
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public DrawerBaseViewModel drawerViewModel;
    public ListView drawerList;

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the drawer base becomes the window's whole content.
        View drawerBase = getLayoutInflater().inflate(R.layout.activity_drawer_base, null);
        ViewGroup content = drawerBase.findViewById(R.id.drawer_content);
        // attachToRoot is true, so the screen's layout is added as a child of drawer_content
        // inside the drawer base.
        getLayoutInflater().inflate(layoutResID, content, true);
        // This resolves to the View overload, not this int override, so wrapping happens once per
        // call.
        setContentView(drawerBase);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The open and close strings are the toggle's accessibility descriptions.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Super runs first so the toggle keeps its own indicator in step, then the view
                // model is told.
                super.onDrawerOpened(drawerView);
                drawerViewModel.onDrawerOpened();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                drawerViewModel.onDrawerClosed();
            }
        };
        // As a drawer listener, the toggle receives the open, close and slide callbacks above.
        drawerLayout.addDrawerListener(drawerToggle);
        setHomeAsUpEnabled(true);
        drawerList = findViewById(R.id.drawer_list);
        // The view model is set up last because its observers use drawerLayout and drawerList,
        // both assigned above.
        initDrawerViewModel();
    }

    /** The view model lives in the screen's ViewModelStore; Koin builds it with its collaborators. */
    private void initDrawerViewModel() {
        // ViewModelProvider.get returns the instance already held in this screen's store, so the
        // factory runs only when none exists yet; it ignores modelClass and always returns the
        // Koin instance.
        drawerViewModel = new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) KoinJavaComponent.get(DrawerBaseViewModel.class);
            }
        }).get(DrawerBaseViewModel.class);

        // Starts empty; the items observer below fills it.
        DrawerListAdapter adapter = new DrawerListAdapter(this);
        drawerList.setAdapter(adapter);
        // The tapped position indexes the adapter directly, and only the item's type is sent to
        // the view model.
        drawerList.setOnItemClickListener((parent, view, position, id) ->
                drawerViewModel.handleDrawerItemSelected(adapter.getItem(position).getItemType()));

        // Each emission replaces the whole list; addAll makes the ArrayAdapter redraw.
        drawerViewModel.getDrawerItems().observe(this, items -> {
            adapter.clear();
            adapter.addAll(items);
        });
        // The header: the driver as the server last sent him, and the score his riders gave him.
        TextView headerName = findViewById(R.id.drawer_header_name);
        TextView headerRating = findViewById(R.id.drawer_header_rating);
        drawerViewModel.getDriverLiveData().observe(this, driver -> headerName.setText(driver.getName()));
        drawerViewModel.getDriverRatingLiveData().observe(this, rating -> {
            // The view model starts it with the rating held so far, none before the first answer.
            if (rating != null) {
                // One decimal in the device locale: a score of 4.87 shows as 4.9, or 4,9 in a
                // locale with a decimal comma.
                headerRating.setText(String.format(Locale.getDefault(), "%.1f", rating.getScore()));
            }
        });
        // Each badge observer marks every item of its type, so a type listed twice shows the count
        // twice.
        drawerViewModel.getNewsFeedBadgeCount().observe(this, count -> adapter.setBadge(DrawerNavigationItem.Type.NEWS_FEED, count));
        drawerViewModel.getCbpBadgeCount().observe(this, count -> adapter.setBadge(DrawerNavigationItem.Type.CONDITIONAL_BASED_PROMOTIONS, count));
        drawerViewModel.getIntercomBadgeCount().observe(this, count -> adapter.setBadge(DrawerNavigationItem.Type.CONTACT_US, count));
        // The count itself is not drawn here; each change only calls updateDrawerItems.
        drawerViewModel.getFutureBookingsCount().observe(this, count -> drawerViewModel.updateDrawerItems());

        drawerViewModel.getOpenDrawerEvent().observe(this, unit -> drawerLayout.openDrawer(GravityCompat.START));
        drawerViewModel.getCloseDrawerEvent().observe(this, unit -> drawerLayout.closeDrawer(GravityCompat.START));
        drawerViewModel.getEnableDrawerEvent().observe(this, unit -> drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED));
        // LOCKED_CLOSED closes the drawer and stops the user from swiping it open until the enable
        // event unlocks it.
        drawerViewModel.getDisableDrawerEvent().observe(this, unit -> drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED));
        drawerViewModel.getDialogItems().observe(this, this::showDialog);
        drawerViewModel.getUrlRedirects().observe(this, this::openUrl);
        drawerViewModel.getCloseScreen().observe(this, unit -> finish());
        // The progress dialog raised here is hidden by the chat-opened event on the next line.
        drawerViewModel.getDialogEvent().observe(this, message -> showProgress(message.getMessage(), message.getProgressType()));
        drawerViewModel.getChatOpenedEvent().observe(this, unit -> hideProgressDialog());
        drawerViewModel.getIntercomOpenedEvent().observe(this, unit -> chatManager.showMessenger());
        drawerViewModel.getCustomerCareDetails().observe(this, this::openContactUs);
        // Analytics events go out through live data and come straight back into the view model's
        // logEvent.
        drawerViewModel.getAnalyticsEvent().observe(this, drawerViewModel::logEvent);

        // From here on, each event starts the screen it names; the view model decides when each
        // one fires.
        drawerViewModel.getDriverProfileEvent().observe(this, unit -> startActivity(new Intent(this, DriverProfileActivity.class)));
        drawerViewModel.getFutureBookingEvent().observe(this, unit -> openFutureBookingList());
        drawerViewModel.getEarningsEvent().observe(this, unit -> startActivity(EarningsWeeklySummaryActivity.newIntent(this)));
        drawerViewModel.getHistoryEvent().observe(this, unit -> startActivity(new Intent(this, JobsHistoryActivity.class)));
        drawerViewModel.getAirportModeEvent().observe(this, unit -> AirportZoneActivity.start(this));
        drawerViewModel.getConnectWithCodeEvent().observe(this, unit -> PayWithGettActivity.launch(this, "menu"));
        drawerViewModel.getPromotionsEvent().observe(this, unit -> startActivity(PromotionsActivity.createIntent(this, false)));
        drawerViewModel.getConditionalPromotionsEvent().observe(this, unit -> startActivity(CBPActivity.newIntent(this)));
        drawerViewModel.getHelpCenterEvent().observe(this, unit -> startActivity(HelpCenterActivity.newIntent(this, "")));
        drawerViewModel.getNewsFeedEvent().observe(this, unit -> startActivity(NewsFeedActivity.createIntent(this)));
        drawerViewModel.getReferPassengerEvent().observe(this, unit -> startActivity(PassengerInviteActivity.createIntent(this)));
        drawerViewModel.getSettingsEvent().observe(this, unit -> openSettings());
        drawerViewModel.getInternalSettingsEvent().observe(this, unit -> InternalSettingsActivity.Companion.start(this));

        // Called after every observe above, so the screen is already listening when the view model
        // starts posting.
        drawerViewModel.initDrawer(false);
    }

    /** A screen that names its own layout (getLayoutId) shows it in the drawer's content. */
    @Override
    public void initScreen(Bundle data) {
        // TripActivity's setup runs first; with getLayoutId() left at 0, no layout is set and no
        // drawer is built here.
        super.initScreen(data);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
    }

    /**
     * The Compose settings when the settings redesign flag is on, else the legacy ones; both with
     * request code 12, as the internal settings open them.
     */
    private void openSettings() {
        if (featureFlags.isNewSettingsEnabled()) {
            SettingsActivity.start(this, 12);
        } else {
            startActivityForResult(SettingsLegacyActivity.createIntent(this), 12);
        }
    }

    /** The redesigned list when its flag is on, as the future-orders deep link opens it. */
    private void openFutureBookingList() {
        // Both branches open the list with startActivity, so neither returns a result.
        if (featureFlags.isFutureOrderListRedesignEnabled()) {
            startActivity(FutureBookingOrderListRedesignActivity.createIntent(this));
        } else {
            startActivity(FutureBookingActivity.createIntent(this));
        }
    }

    private void openContactUs(CustomerCareDetails details) {
        // Sends the same "menu" source string that the connect-with-code launch passes, plus the
        // three care contacts from the view model.
        startActivity(ContactUsActivity.createIntent(this, "menu", details.getCustomerCarePhoneNum(),
                details.getCustomerCareEmail(), details.getCustomerCareLink()));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (drawerViewModel != null) {
            // Runs after super, so the screen is resumed before the view model continues.
            drawerViewModel.onContinue();
        }
    }

    @Override
    public void onPause() {
        if (drawerViewModel != null) {
            // Runs before super, so the view model resets while the screen is still in the resumed
            // state.
            drawerViewModel.onReset();
        }
        super.onPause();
    }

    /** The drawer's own dialogs (sign out, shut down) are answered by its view model first. */
    @Override
    public void onPositiveButtonClick(Integer requestCode) {
        // A true answer from isEnabled consumes the click, and TripActivity never sees it; a null
        // request code always falls through to super.
        if (requestCode != null && drawerViewModel != null && drawerViewModel.isEnabled(requestCode)) {
            return;
        }
        super.onPositiveButtonClick(requestCode);
    }

    @Override
    public void onNegativeButtonClick(Integer requestCode) {
        // The negative button asks isSupported instead of isEnabled.
        if (requestCode != null && drawerViewModel != null && drawerViewModel.isSupported(requestCode)) {
            return;
        }
        super.onNegativeButtonClick(requestCode);
    }

    /** Back closes an open drawer; with it closed the view model asks to shut down. */
    @Override
    public void onBackPressed() {
        if (drawerViewModel != null) {
            // With a view model, super.onBackPressed is never called; the view model gets the
            // drawer's open state and decides.
            drawerViewModel.onBackPressed(isDrawerOpen());
        } else {
            // Reached only when no drawer was built, so back behaves as in TripActivity.
            super.onBackPressed();
        }
    }

    public boolean isDrawerOpen() {
        // False when there is no drawer layout at all.
        return drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void toggleDrawer() {
        // With no drawer, the toggle does nothing.
        if (drawerLayout == null) {
            return;
        }
        if (drawerViewModel != null) {
            // The view model receives the open state and answers through the open and close events
            // observed above.
            drawerViewModel.onHomeMenuItemSelected(true, isDrawerOpen());
        } else if (isDrawerOpen()) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /** Called from onPostCreate, after the restored drawer state is known. */
    public void syncDrawerState() {
        if (drawerToggle != null) {
            // Redraws the toggle indicator to match the drawer's current open or closed state.
            drawerToggle.syncState();
        }
    }

    public void onDrawerConfigurationChanged(Configuration newConfig) {
        if (drawerToggle != null) {
            // Lets the toggle re-read its sizing for the new configuration.
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /** The layout's own toolbar (the one setupToolbar looks in); the window's action bar stays. */
    public void setToolbarVisible(boolean visible) {
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // GONE also frees the toolbar's space in the layout.
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // Hooks the bottom-drawer main screen (BottomDrawerMainActivity) overrides; the side drawer has
    // no bottom drawer, so here they do nothing.
    public boolean closeBottomDrawer() {
        return false;
    }

    public int getLayoutId() {
        // Zero means the screen has no layout of its own, and initScreen then skips
        // setContentView.
        return 0;
    }

    public int getDrawerPeekHeight() {
        return 0;
    }

    public void saveState(Bundle outState) {
    }

    public boolean onGpsPointSelected(GpsPoint gpsPoint) {
        return false;
    }

    public void onMapClick(LatLng point) {
    }

    public void onOrderStatusChanged(Order order, RideStatus rideStatus) {
    }

    public void onTripUpdated(Trip trip) {
    }

    public void onDrawerReset() {
    }

    public boolean canGoBack() {
        // Returns true here.
        return true;
    }

    public void onDrawerStart() {
    }

    public void refreshDrawer() {
    }

    public void onDrawerRefresh() {
    }

    /** The drawer's rows: icon, title and unread badge; a disabled item takes no clicks. */
    static class DrawerListAdapter extends ArrayAdapter<DrawerNavigationItem> {

        DrawerListAdapter(Context context) {
            // The resource is passed to the ArrayAdapter, but getView below inflates item_drawer
            // itself.
            super(context, R.layout.item_drawer);
        }

        void setBadge(DrawerNavigationItem.Type type, Integer count) {
            // Counts change the items in place; no new items are created.
            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).getItemType() == type) {
                    // A null count is stored as 0, which hides the badge.
                    getItem(i).setBadgeCount(count == null ? 0 : count);
                }
            }
            // One redraw after the whole pass, even if no item matched.
            notifyDataSetChanged();
        }

        @Override
        public boolean isEnabled(int position) {
            // ListView asks this before delivering a click, so a disabled row never reaches the
            // item click listener.
            return !getItem(position).isDisabled();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled row is reused, so every field below is reset on each bind.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_drawer, parent, false);
            DrawerNavigationItem item = getItem(position);
            ((ImageView) view.findViewById(R.id.drawer_item_icon)).setImageDrawable(item.getIcon());
            ((TextView) view.findViewById(R.id.drawer_item_title)).setText(item.getTitle());
            TextView badge = view.findViewById(R.id.drawer_item_badge);
            // The count decides the badge's visibility: 3 shows "3", while 0 hides the badge but
            // still writes "0" into it.
            badge.setVisibility(item.getBadgeCount() > 0 ? View.VISIBLE : View.GONE);
            badge.setText(String.valueOf(item.getBadgeCount()));
            // Greys the row to match isEnabled above.
            view.setEnabled(!item.isDisabled());
            return view;
        }
    }
}
