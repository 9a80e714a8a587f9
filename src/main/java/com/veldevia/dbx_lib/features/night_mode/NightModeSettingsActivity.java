/*
 * Hosts the night mode settings screen: after the base screen setup runs, it inflates the settings
 * layout and sets up the toolbar using the activity's current title.
 */
package com.veldevia.dbx_lib.features.night_mode;

import android.os.Bundle;

import com.veldevia.dbx.android.R;

import unnamed.TripActivity;

public class NightModeSettingsActivity extends TripActivity {

    /////////////////////////////////////////////////////////////////////
    ////                   TripActivity Impl.                        ////
    /////////////////////////////////////////////////////////////////////
    @Override
    public void initScreen(Bundle savedInstanceState)
    {
        super.initScreen(savedInstanceState);

        setContentView(R.layout.activity_night_mode_settings);

        setupToolbarWithCurrentTitle(true);

    }
}
