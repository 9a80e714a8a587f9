/*
 * Screen that shows contact details (phone, email and link) passed in through its launching
 * Intent. createIntent packs a caller tag and the details into extras. initScreen reads them back,
 * reports the caller tag to analytics and hosts a ContactUsFragment built from the details. The
 * caller tag also decides whether ride-status updates are handled and whether the device counts as
 * supported.
 */
package com.veldevia.dbx.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.veldevia.dbx.android.R;

import unnamed.AnalyticsTracker;
import unnamed.ContactUsFragment;
import unnamed.RideStatus;
import unnamed.ServiceLocator;
import unnamed.TripActivity;

public class ContactUsActivity extends TripActivity {

    public String openFrom;

    public AnalyticsTracker analytics2;


    /**
     * These extra keys must match the ones read in initScreen and isDeviceSupported.
     */
    public static Intent createIntent(Context context, String openFrom, String phone, String email, String url) {
        Intent intent = new Intent(context, ContactUsActivity.class);
        intent.putExtra("OPEN_FROM_KEY", openFrom);
        intent.putExtra("PHONE", phone);
        intent.putExtra("EMAIL", email);
        intent.putExtra("LINK", url);
        return intent;
    }

    public ContactUsActivity() {
        // Resolved in the constructor, so the tracker exists before initScreen calls setOpenFrom.
        analytics2 = ServiceLocator.resolveFromRoot(AnalyticsTracker.class);
    }

    @Override
    public boolean isAppInitialized() {
        // Returns true whatever the app's DataManager state is.
        return true;
    }

    /**
     * Only reports the value to analytics; the openFrom field itself is assigned in initScreen.
     */
    public final void setOpenFrom (String openFrom) {
        analytics2.trackOpenedFrom(openFrom);
    }

    @Override
    public void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);

        setContentView(R.layout.activity_contact_us);

        setupToolbarWithCurrentTitle(true);

        Intent intent = getIntent();
        openFrom = intent.getStringExtra("OPEN_FROM_KEY");
        setOpenFrom(openFrom);


        String phone = intent.getStringExtra("PHONE");
        String email = intent.getStringExtra("EMAIL");
        String url = intent.getStringExtra("LINK");

        ContactUsFragment contactUsFragment = ContactUsFragment.newInstance(phone, email, url);


        // On recreation the fragment manager restores the earlier fragment, so the instance built
        // above is not added.
        if (savedInstanceState == null) {
            FragmentTransaction fr = getDialogFragmentManager().beginTransaction();
            fr.replace(R.id.frag_cu_container, contactUsFragment, ContactUsFragment.TAG);
            commitDialogTransaction(fr);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true still lets the empty options menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Logs the same event as onBackPressed, so toolbar back and system back are counted
            // alike.
            logEvent("dbx|contact_us_screen|back|button_clicked");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handleRideStatus(RideStatus rideStatus) {
        // When opened from the login flow, ride-status updates are ignored and never reach the
        // base class.
        if ("LOGIN".equals(openFrom)) {
            return;
        }
        super.handleRideStatus(rideStatus);
    }

    @Override
    public boolean isDeviceSupported() {
        boolean isSupported = false;
        Intent intent = getIntent();
        String openFrom = intent.getStringExtra("OPEN_FROM_KEY");
        // An absent OPEN_FROM_KEY extra is unsupported. Only the "DRAWER" caller counts as supported.
        if ("DRAWER".equals(openFrom)) {
            isSupported = true;
        }
        return isSupported;
    }

    @Override
    public void onBackPressed() {
        logEvent("dbx|contact_us_screen|back|button_clicked");
        super.onBackPressed();
    }

}
