package com.veldevia.dbx.android.activities;

import android.os.Bundle;

import unnamed.TripActivity;

/**
 * Base of the side-menu screens (jobs history, schedule, supply pool, legal pages). Waits in parked
 * with TripActivity, which it extends.
 */
public abstract class AppBaseActivity extends TripActivity {

    @Override
    public void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);
        onCreateActivity(savedInstanceState);
    }

    public void onCreateActivity(Bundle savedInstanceState) {
    }

    public void showBackButton(boolean show) {
        setBackButtonEnabled(show);
    }

    public void enableHomeButton(boolean enable) {
        setBackButtonEnabled(enable);
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    public void hideLoading() {
        hideProgressDialog();
    }

    public void trackEvent(String event) {
        analytics.trackEvent(event);
    }
}
