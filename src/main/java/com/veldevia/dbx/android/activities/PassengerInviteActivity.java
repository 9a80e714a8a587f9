/*
 * Screen where the user enters a passenger's phone number and sends an invite. It is the view half
 * of a presenter pair: initScreen builds InvitePassengerPresenter with this activity as its view
 * and forwards each text change and send click to it. The presenter calls back the SupportView
 * methods to set texts, toggle the send button and show dialogs. Dialog results return through
 * onDialogResult keyed by operation id: 100 closes the screen with RESULT_OK, and 101 resets the
 * send button and re-checks the number. Callbacks that open dialogs post to the main looper, so
 * they may be called from any thread.
 */
package com.veldevia.dbx.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem;
import com.veldevia.dbx.android.ui.custom_view.LoadingButton;

import unnamed.ActivityLoaders;
import unnamed.AnalyticsTracker;
import unnamed.InvitePassengerPresenter;
import unnamed.InvitePresenter;
import unnamed.MediaRepository2;
import unnamed.ServiceLocator;
import unnamed.SupportView;
import unnamed.TripActivity;

public class PassengerInviteActivity extends TripActivity implements SupportView, View.OnClickListener, TextWatcher, TextView.OnEditorActionListener  {


    public InvitePresenter invitePresenter;
    public MediaRepository2 textProvider;
    public AnalyticsTracker analytics3;

    public TextView titleText;
    public TextView consentText;
    public LoadingButton sendButton;
    public EditText phoneNumberInput;

    /**
     * Resolved at construction and handed to the presenter in initScreen.
     */
    public PassengerInviteActivity (){
        textProvider = ServiceLocator.resolveFromRoot(MediaRepository2.class);
        analytics3 = ServiceLocator.resolveFromRoot(AnalyticsTracker.class);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, PassengerInviteActivity.class);
    }

    @Override
    public void dismissDialog() {
        // Shows the generic operation-failed dialog; it carries id 101, so confirming it resets
        // the send button.
        Handler mainHandler = new Handler(getMainLooper());
        mainHandler.post(this::showOperationFailedDialog);
    }

    @Override
    public void showLoading() {
        // The progress is hidden again only in the 101 dialog result; the 100 result finishes the
        // screen instead.
        sendButton.showProgress();
    }

    @Override
    public void showOrderDetails(String title, String message, String okButtonTitle, int operationId) {
        // Posting makes this callable off the main thread. The caller's operationId is passed
        // through, so confirming the dialog reaches whichever onDialogResult branch matches it.
        Handler mainHandler = new Handler(getMainLooper());
        mainHandler.post(() -> showInfoDialogOnUi(title, message, okButtonTitle, operationId));
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumberInput.getText().toString();
    }

    @Override
    public void onDialogResult(Integer operationId) {
        // A null id is ignored rather than passed to the base class. Example: confirming the
        // invite-sent dialog yields 100, so the screen returns RESULT_OK with its launching Intent
        // and closes.
        if (operationId != null) {
            switch (operationId) {
                case 100:
                    // Handle the case when send button is clicked
                    setResult(Activity.RESULT_OK, getIntent());
                    finish();
                    break;

                case 101:
                    sendButton.hideProgress();
                    // Re-running the phone check with the current text lets the presenter set the
                    // send button's state again after a failure.
                    invitePresenter.onPhoneChanged(phoneNumberInput.getText());
                    break;

                default:
                    super.onDialogResult(operationId);
                    break;
            }
        }
    }

    @Override
    public void initScreen(Bundle bundle) {
        super.initScreen(bundle);
        setContentView(R.layout.activity_passenger_invite);
        //Initialize views for holding ui components
        titleText = findViewById(R.id.tv_api_enter_number_title);
        sendButton = findViewById(R.id.btn_api_send);
        phoneNumberInput = findViewById(R.id.et_api_phone_number);
        consentText = findViewById(R.id.invite_consent);
        //Add listener to text input area
        phoneNumberInput.addTextChangedListener(this);
        //Set onClick listener to button
        sendButton.setOnClickListener(this);
        //Set onEditorActionListener to edit text
        phoneNumberInput.setOnEditorActionListener(this);
        //Create presenter for this view
        invitePresenter = new InvitePassengerPresenter(this, this,
                                ActivityLoaders.forActivity(this), textProvider, analytics3);
        //Set up the view
        invitePresenter.onViewReady();
        //Initialize action bar, with the title the presenter set
        setupToolbarWithCurrentTitle(true);
    }

    /**
     * Error and failure dialogs use id 101 and cannot be cancelled, so the OK button, which resets
     * the send button, is the only way out.
     */
    public final void showErrorDialog(String dialogMessage) {
        DBXDialogItem dialogItem = new DBXDialogItem.Builder()
                .setMessage(dialogMessage)
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(false)
                .setOperationId(101)
                .setDialogStyle(DBXDialogItem.DialogStyle.AlertDialog)
                .build();
        showDialog(dialogItem);
    }

    public final void showOperationFailedDialog() {
        DBXDialogItem dialogItem = new DBXDialogItem.Builder()
                .setMessage(getString(R.string.operation_failed))
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(false)
                .setOperationId(101)
                .setDialogStyle(DBXDialogItem.DialogStyle.AlertDialog)
                .build();
        showDialog(dialogItem);
    }

    public final void showInfoDialogOnUi(String title, String message, String okButtonTitle, int operationId) {
        DBXDialogItem dialogItem = new DBXDialogItem.Builder()
                            .setTitle(title)
                            .setMessage(message)
                            .setPositiveButton(okButtonTitle)
                            .setCancelable(false)
                            .setOperationId(operationId)
                            .setDialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                            .build();
        showDialog(dialogItem);
    }

    @Override
    public void showContactInfo(String title, String hint, String buttonTxt) {
        setTitle(title);
        titleText.setText(hint);
        sendButton.setButtonText(buttonTxt);
    }

    @Override
    public void showMessage(String title, String message, String buttonTxt) {
        Handler mainHandler = new Handler(getMainLooper());
        mainHandler.post(() -> showInviteSentDialog(title, message, buttonTxt));
    }

    /**
     * The invite-sent dialog uses id 100, so confirming it ends the screen with RESULT_OK.
     */
    public final void showInviteSentDialog(String title, String message, String okButtonTitle) {
        DBXDialogItem dialogItem = new DBXDialogItem.Builder()
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okButtonTitle)
                .setIcon(R.drawable.ic_invitation_sent)
                .setCancelable(false)
                .setOperationId(100)
                .setDialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build();
        showDialog(dialogItem);
    }

    @Override
    public void showError(String errorMsg) {
        Handler mainHandler = new Handler(getMainLooper());
        mainHandler.post(() -> showErrorDialog(errorMsg));
    }

    @Override
    public void hideLoading() {
        // Hides the consent text; the send button's progress is not touched here.
        consentText.setVisibility(View.GONE);
    }

    @Override
    public void showTitle(String title) {
        consentText.setText(title);
        consentText.setVisibility(View.VISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void setEnabled(boolean isEnabled) {
        sendButton.setButtonEnabled(isEnabled);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Each edit is passed to the presenter, which can answer through setEnabled to enable or
        // disable the send button.
        invitePresenter.onPhoneChanged(charSequence);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onClick(View view) {
        // Sends the field's text exactly as typed, without trimming.
        String phoneNumber = phoneNumberInput.getText().toString();
        invitePresenter.sendInvite(phoneNumber);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // 4 is EditorInfo.IME_ACTION_SEND; it only hides the keyboard and does not send the
        // invite. Returning true marks the action as handled; other actions fall through to
        // default handling.
        if (actionId == 4) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if the activity is destroyed before initScreen has run.
        if (invitePresenter != null) {
            invitePresenter.clearReferences();
        }
    }

}
