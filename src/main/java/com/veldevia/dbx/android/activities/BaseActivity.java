package com.veldevia.dbx.android.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem;
import com.veldevia.dbx_lib.model.ToolTip.ToolTipManager;

import unnamed.DialogHelper;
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

    /** Whether this screen is bound to the rides service and whether it is stopped. */
    public static final class ServiceState {
        private boolean connected;
        private boolean stopped;

        public void onConnected() {
            connected = true;
        }

        public void setStopped(boolean stopped) {
            this.stopped = stopped;
        }
    }

    public final ServiceState serviceHelper = new ServiceState();

    /** Commits a fragment transaction of this screen, allowing state loss once stopped. */
    public boolean customTransactionDone(FragmentTransaction ft) {
        return commitDialogTransaction(ft);
    }

    /** Shows or hides the action bar's title. */
    public void setActTitle(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(show);
        }
    }

    public void setDisplayHomeAsEnabled(boolean enabled) {
        setHomeAsUpEnabled(enabled);
    }

    /** No side menu on this screen: the home button opens none. */
    public void disableMenu() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
        }
    }

    /** Closes the dialog of that tag, or the courier dialog (DialogHelper's) when none is named. */
    public void closeCommunicationDialog(String tag) {
        Fragment dialog = getDialogFragmentManager().findFragmentByTag(tag != null ? tag : DialogHelper.DataDialog.TAG);
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    public FragmentManager getBaseFragmentManager() {
        return getDialogFragmentManager();
    }

    /** Request code of the dialog of a fatal error: confirming it closes the screen. */
    public static final int REQUEST_FATAL_ERROR = 1800;

    // The dialog buttons reach these screens as onPositiveClicked / onNegativeClicked.
    @Override
    public void onDialogPositiveClicked(Integer requestCode) {
        onPositiveClicked(requestCode);
    }

    @Override
    public void onDialogNegativeClicked(Integer requestCode) {
        onNegativeClicked(requestCode);
    }

    public void onPositiveClicked(Integer requestCode) {
        if (requestCode != null && requestCode == REQUEST_FATAL_ERROR) {
            finish();
            return;
        }
        super.onDialogPositiveClicked(requestCode);
    }

    public void onNegativeClicked(Integer requestCode) {
        super.onDialogNegativeClicked(requestCode);
    }

    /** An error dialog; after a fatal one the screen closes once the driver confirms it. */
    public void showError(String message, boolean fatal) {
        showDialog(new DBXDialogItem.Builder().setMessage(message).setPositiveButton(getString(R.string.global_ok))
                .setCancelable(!fatal).setRequestCode(fatal ? REQUEST_FATAL_ERROR : null).build(), fatal);
    }

    public void showDialog(DBXDialogItem dbxDialogItem, boolean showAnyway) {
        showDialogWithForce(dbxDialogItem, showAnyway);
    }

    public void commitTransaction(FragmentTransaction transaction) {
        commitDialogTransaction(transaction);
    }

    public ToolTipManager toolTipManager() {
        return getToolTipManager();
    }
}
