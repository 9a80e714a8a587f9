package com.veldevia.dbx.android.activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.core.view.WindowCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;

import com.veldevia.dbx_lib.model.DataManager;

import unnamed.BaseState;
import unnamed.ErrorState;
import unnamed.Loading;
import unnamed.TripActivity;

/**
 * Base of the side-menu screens (jobs history, schedule, supply pool, legal pages).
 */
public abstract class AppBaseActivity extends TripActivity {

    @Override
    public void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);
        onCreateActivity(savedInstanceState);
    }

    public void onCreateActivity(Bundle savedInstanceState) {
    }

    /** The signed-in driver's data. */
    public DataManager getSession() {
        return DataManager.getInstance();
    }

    public boolean commit(FragmentTransaction transaction) {
        return commitDialogTransaction(transaction);
    }

    public void hideProgress() {
        hideProgressDialog();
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

    /** Up arrow on or off; home enabled follows it. */
    public void setBackEnabled(boolean enabled, boolean homeEnabled) {
        setBackButtonEnabled(enabled);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(homeEnabled);
        }
    }

    /** With zero mode on, the content is laid out edge to edge, under the system bars. */
    public void applyZeroEdgeToEdgeMode(boolean zero) {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), !zero);
    }

    /** A screen's loading and error state: progress while loading (when asked), the error's message otherwise. */
    public void observeBaseState(LiveData<BaseState> state, boolean showProgress) {
        state.observe(this, value -> {
            if (value instanceof Loading) {
                if (showProgress) showProgressDialog(null, 0, true);
            } else {
                hideProgressDialog();
                if (value instanceof ErrorState) Toast.makeText(this, ((ErrorState) value).getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
