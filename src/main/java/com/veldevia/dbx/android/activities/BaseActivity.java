package com.veldevia.dbx.android.activities;

import android.os.Bundle;

import unnamed.TripActivity;

/**
 * Base of the driver screens that build their content in onCreateActivity (offer, payment, driver
 * actions, EvdeDex, internal tools). Waits in parked with TripActivity, which it extends.
 */
public abstract class BaseActivity extends TripActivity {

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

    public void showLoadingDialog(String message, int style, boolean indeterminate) {
        showProgressDialog(message, style, indeterminate);
    }

    public boolean isActivityStopped() {
        return stopped;
    }

    /** Ends the screen with RESULT_OK, as the payment screens do once the payment went through. */
    public void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    public void dismissLoadingDialog() {
        hideProgressDialog();
    }
}
