/*
 * A trip screen that shows the offer-settings layout under a toolbar with the current title.
 */
package com.veldevia.dbx_lib.features.autoaccept;

import android.os.Bundle;

import com.veldevia.dbx.android.R;

import unnamed.TripActivity;

public class OfferSettingsActivity extends TripActivity {
    @Override
    public void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);
        setContentView(R.layout.activity_offer_settings);

        setupToolbarWithCurrentTitle(true);
    }
}
