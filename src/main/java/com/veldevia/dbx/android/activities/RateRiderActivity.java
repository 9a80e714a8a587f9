/*
 * Screen that hosts a RatingFragment for one order and then leads back to the main screen.
 * Submitting, skipping, pressing back and dismissing trip dialogs all call returnToMain, which
 * starts the main activity and finishes this one; an order id of 0 does the same straight away.
 */
package com.veldevia.dbx.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.veldevia.dbx.android.R;

import unnamed.RatingFragment;
import unnamed.TripActivity;
import unnamed.AppLogger;

public class RateRiderActivity extends TripActivity implements RatingFragment.RatingListener {

    public RatingFragment ratingFragment;
    /**
     * initScreen rejects an id of 0, so callers must pass a nonzero order id.
     */
    public static Intent createIntent(Context context, int orderId, boolean isMultiple) {

        Intent intent = new Intent(context, RateRiderActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isMultiple", isMultiple);
        return intent;
    }



    @Override
    public void dismissTripDialogs() {
        super.dismissTripDialogs();

        // Dismissing trip dialogs also leaves this screen.
        returnToMain();
    }

    public final void returnToMain() {
        // Starts the main activity before finishing this one.
        Intent intent = BaseMainActivity.createMainIntent(this);
        startActivity(intent);
        finish();
    }

    @Override
    public void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);

        setContentView(R.layout.activity_rate_rider);

        setupToolbarWithCurrentTitle(false);

        Intent intent = getIntent();
        int orderId = intent.getIntExtra("orderId", 0);
        boolean isMultiple = intent.getBooleanExtra("isMultiple", false);

        // 0 is also the default when the extra is missing. The layout is already set, and
        // returning here skips the fragment setup.
        if (orderId == 0) {
            // No reason to open RateRiderActivity without valid orderId
            returnToMain();
            AppLogger.error("Failed to load RateRiderActivity, invalid order id");
            return;
        }

        ratingFragment = RatingFragment.newInstance(orderId, isMultiple);

        // On recreation the fragment manager restores the earlier fragment, so the instance built
        // above is not added.
        if (savedInstanceState == null) {
            FragmentTransaction fr = getDialogFragmentManager().beginTransaction();
            fr.replace(R.id.frag_rr_container, ratingFragment, RatingFragment.TAG);
            commitDialogTransaction(fr);
        }


    }

    @Override
    public boolean isOverlayAllowed() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The main activity is started and this one finished before the base back handling runs.
        returnToMain();
        super.onBackPressed();
    }

    @Override
    public void onRatingSubmitted() {
        returnToMain();
    }

    @Override
    public void onRatingSkipped() {
        returnToMain();
    }
}
