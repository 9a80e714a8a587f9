/*
 * Hosts the proof-of-delivery step of a trip. The driver types a delivery code, and every change
 * goes to the presenter with the order id, charging engine and ride status. The presenter answers
 * through the ProofOfDeliveryView methods to show progress, the wrong-code text, the order details
 * panel or a payment screen. Most of these callbacks wrap their UI work in runOnUiThread, so the
 * presenter may call them from any thread. Payment screens start with request code 1, and their
 * result ends this activity with the same code. A payment-free finish shows dialog id 100, and
 * confirming or cancelling it ends the activity with RESULT_OK. The details and wrong-code flags
 * survive recreation through the saved bundle and are handed to the presenter in onStart.
 */
package com.veldevia.dbx_lib.features.proof_of_delivery;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.activities.payment.PaymentSelectionActivity;
import com.veldevia.dbx.android.activities.payment.PaymentWithKeypadActivity;
import com.veldevia.dbx.android.activities.payment.PaymentWithMeterActivity;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem;
import com.veldevia.dbx_lib.features.media.MediaTexts;
import com.veldevia.dbx_lib.features.orders.order_details.OrderDetailsFragment;
import com.veldevia.dbx_lib.features.orders.order_details.OrderDetailsType;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Order;

import unnamed.ApiProtocol;
import unnamed.AnalyticsTracker;
import unnamed.DependencyDefinitions;
import androidx.loader.app.LoaderManager;
import unnamed.MediaRepository2;
import org.koin.core.parameter.ParametersHolder;
import unnamed.ProofOfDeliveryHelpDialog;
import unnamed.RideDataStorageRepository;
import unnamed.TripActivity;
import unnamed.AppLogger;

public class ProofOfDeliveryActivity extends TripActivity implements ProofOfDeliveryView {
    /**
     * Pattern for vibrate(): no delay, then 300 ms on. It plays once because vibrate is given
     * repeat index -1.
     */
    public static final long[] vibratePattern = new long[]{0, 300};
    /**
     * These dependencies are resolved from the root container when the activity object is
     * constructed, before initScreen runs.
     */
    public ApiProtocol validationService = DependencyDefinitions.resolveFromRoot(ApiProtocol.class);
    public RideDataStorageRepository rideDataStorage = DependencyDefinitions.resolveFromRoot(RideDataStorageRepository.class);
    public AnalyticsTracker tracker = DependencyDefinitions.resolveFromRoot(AnalyticsTracker.class);
    public MediaRepository2 textProvider = DependencyDefinitions.resolveFromRoot(MediaRepository2.class);
    /**
     * True while the order details panel is shown. It is saved as IS_DISPLAY_DETAILS and restored
     * in initScreen.
     */
    public boolean detailsDisplayed;
    /**
     * True while the wrong-code text is visible. It is saved as IS_SHOW_WRONG_CODE and restored in
     * initScreen.
     */
    public boolean wrongCodeShown;
    /**
     * Set by showDetailsOverlay and read in onCreateOptionsMenu, so a menu built later still shows
     * the close icon.
     */
    public boolean overlayVisible;
    public EditText codeInput;
    public TextView wrongCodeText;
    /**
     * Kept from onCreateOptionsMenu. showOrderDetails and hideOrderDetails dereference it to swap
     * the details icon, so the menu must exist before they run.
     */
    public Menu optionsMenu;
    public Order order;
    public ProofOfDeliveryPresenter presenter;
    /**
     * Created in initScreen on that thread's looper. It carries the delayed spinner and the
     * payment navigation, and hideProgress and onStop clear it.
     */
    public Handler handler;
    public View detailsOverlay;
    public Vibrator vibrator;
    /**
     * Value passed, together with the currency symbol, to the meter payment screen.
     */
    public int paymentMeterValue;

    public static Intent createIntent(Context context) {
        return new Intent(context, ProofOfDeliveryActivity.class);
    }

    @Override
    public void onPositiveButtonClick(Integer result) {
        if (result != null) {
            if (result == 100) {
                finishWithResult(Activity.RESULT_OK); // finish activity with result = paid
            } else {
                super.onPositiveButtonClick(result);
            }
        }
    }

    @Override
    public void onDialogCancelled(Integer result) {
        if (result != null) {
            if (result == 100) {
                finishWithResult(Activity.RESULT_OK); // finish activity with result = paid
            } else {
                super.onDialogCancelled(result);
            }
        }
    }

    @Override
    public void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);
        setContentView(R.layout.activity_proof_of_delivery);
        // Retrieve current order
        order = rideDataStorage.getRideStatus().getOrder();

        // The order must be read first, because createDetailsViewModel passes it to the presenter
        // as its construction parameter.
        presenter = DependencyDefinitions.resolveLazy(this, ProofOfDeliveryPresenter.class, null, this::createDetailsViewModel).getValue();
        handler = new Handler();
        // Only the two flags are restored here; they reach the presenter in onStart.
        if (savedInstanceState != null) {
            detailsDisplayed = savedInstanceState.getBoolean("IS_DISPLAY_DETAILS");
            wrongCodeShown = savedInstanceState.getBoolean("IS_SHOW_WRONG_CODE");
        }

        // The view and loader manager are set before the text watcher is registered below, so the
        // first onCodeChanged finds both in place.
        presenter.attachView(this);
        presenter.setLoaderManager(LoaderManager.getInstance(this));

        setupToolbar(textProvider.getText(MediaTexts.DeliveryProofOfDeliveryTitle), true);

        // Init UI elements
        Button btnHelp = findViewById(R.id.proof_of_delivery_btn_help);
        btnHelp.setText(textProvider.getText(MediaTexts.DeliveryProofOfDeliveryHelpButtonText));
        btnHelp.setOnClickListener((v) -> {
            presenter.onHelpClicked();
        });
        codeInput = findViewById(R.id.proof_of_delivery_code);
        codeInput.requestFocus();
        wrongCodeText = findViewById(R.id.proof_of_delivery_wrong_code);
        codeInput.setHint(textProvider.getText(MediaTexts.DeliveryProofOfDeliveryInputTextHint));
        wrongCodeText.setText(textProvider.getText(MediaTexts.DeliveryProofOfDeliveryErrorInputInvalid));

        // The layout's gravity is captured once, so it can be restored whenever the field becomes
        // empty again.
        final int gravity = codeInput.getGravity();
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keep the original gravity while empty, center the code once typing starts
                if (s.length() == 0)
                    codeInput.setGravity(gravity);
                else if (s.length() == 1)
                    codeInput.setGravity(Gravity.CENTER);

                // Every edit is forwarded, including clearing to empty. For example, typing a
                // four-character code sends four calls with lengths 1 to 4.
                presenter.onCodeChanged(s.toString(), order.getId(), getChargingEngine(), getRideStatus());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        detailsOverlay = findViewById(R.id.details_overlay);
        // Not every layout has the overlay. When it exists, a tap on it takes the same
        // presenter.onBackPressed path as the back key.
        if (detailsOverlay != null) {
            detailsOverlay.setOnClickListener(v -> {
                presenter.onBackPressed();
            });
        }
    }

    @Override
    public void cancelAndClose() {
        setResult(RESULT_CANCELED); // finish activity with result = canceled
        super.onBackPressed();
    }

    @Override
    public void showTitle(String title, int colorId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView t = findViewById(R.id.proof_of_delivery_title);
                t.setText(title);
                t.setTextColor(getColor(colorId));
            }
        });
    }

    @Override
    public void setSubtitle(String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView t = findViewById(R.id.proof_of_delivery_subtitle);
                t.setText(title);
            }
        });
    }

    @Override
    public void showProgress() {
        // The swap to the spinner is posted with a getDelayMillis (300 ms) delay. If the check
        // answers sooner and hideProgress clears the handler, the spinner never appears.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                codeInput.setVisibility(View.GONE);
                findViewById(R.id.proof_of_delivery_progress).setVisibility(View.VISIBLE);
                // Clearing the field fires the text watcher again with an empty string, which
                // reaches presenter.onCodeChanged.
                codeInput.setText("");
            }
        };
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(runnable, getDelayMillis());
            }
        });
    }

    public int getDelayMillis() {
        return 300;
    }

    @Override
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes every pending message on this handler, including a spinner that has not
                // been shown yet.
                handler.removeCallbacksAndMessages(null);
                codeInput.setVisibility(View.VISIBLE);
                findViewById(R.id.proof_of_delivery_progress).setVisibility(View.GONE);
                codeInput.setText("");
            }
        });
    }

    public final void finishWithResult(int result) {
        setResult(result);
        finish();
    }

    @Override
    public void trackCodeEntry(String verificationCode, boolean isCodeCorrect) {
        tracker.trackCodeVerification(isCodeCorrect);
    }

    /**
     * Builds the presenter's parameters from the order read in initScreen, so order must already
     * be set when this runs.
     */
    public final ParametersHolder createDetailsViewModel() {
        ParametersHolder params = new ParametersHolder();
        params.add(order);
        return params;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is shared by all three payment screens. Whatever they return, including a
        // cancel, becomes this activity's result and closes it.
        if (requestCode == 1) {
            finishWithResult(resultCode);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_proof_of_delivery, menu);
        optionsMenu = menu;
        // The menu can be built after showDetailsOverlay has run, so the icon is chosen from the
        // flag here.
        if (overlayVisible) {
            menu.findItem(R.id.btn_menu_item_details).setIcon(R.drawable.btn_panel_close);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up button also goes through onBackPressed, and so to the
                // presenter.
                onBackPressed();
                return true;
            case R.id.btn_menu_item_details:
                presenter.onDetailsClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the presenter decides, and cancelAndClose is the
        // path that actually leaves.
        presenter.onBackPressed();
    }

    @Override
    public void showOrderDetails() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The keyboard is hidden in two ways: the window mode keeps it hidden from now on,
                // and the input method manager dismisses it right away.
                setKeyboardMode(false);

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                IBinder windowToken = codeInput.getWindowToken();
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);

                // A fragment already registered under the tag, for example one restored after
                // recreation, is reused instead of adding a second one.
                OrderDetailsFragment orderDetails = (OrderDetailsFragment) getDialogFragmentManager().findFragmentByTag(
                        OrderDetailsFragment.TAG);
                // Create the fragment if it is not there yet
                if (orderDetails == null)
                    orderDetails = OrderDetailsFragment.newInstance(OrderDetailsType.Current);
                FragmentTransaction transaction = getDialogFragmentManager().beginTransaction();
                // Without an overlay the panel slides in using the enter and exit animations; with
                // one, the overlay is made visible instead.
                if (detailsOverlay == null) {
                    // If detailsOverlay is not present we will use the animation
                    transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
                }
                transaction.replace(R.id.proof_of_delivery_order_details, orderDetails, OrderDetailsFragment.TAG);
                commitDialogTransaction(transaction);
                // change the menu icon
                optionsMenu.findItem(R.id.btn_menu_item_details).setIcon(R.drawable.btn_panel_close);
                if (detailsOverlay != null) {
                    detailsOverlay.setVisibility(View.VISIBLE);
                }
                detailsDisplayed = true;
            }
        });
    }

    @Override
    public void hideOrderDetails() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setKeyboardMode(true);

                OrderDetailsFragment details = (OrderDetailsFragment) getDialogFragmentManager().findFragmentByTag(
                        OrderDetailsFragment.TAG);
                // When no fragment has the tag, removal is skipped, but the icon, keyboard and
                // flag are still reset, so a second call only repeats those updates.
                if (details != null) {
                    FragmentTransaction transaction = getDialogFragmentManager().beginTransaction();
                    if (detailsOverlay == null) {
                        // If detailsOverlay is not present we will use the animation
                        transaction.setCustomAnimations(R.anim.enter, R.anim.exit);
                    }
                    transaction.remove(details);
                    commitDialogTransaction(transaction);
                }
                // change the menu icon
                optionsMenu.findItem(R.id.btn_menu_item_details).setIcon(R.drawable.btn_panel_open);

                InputMethodManager inputMethodManager =
                        (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(codeInput, InputMethodManager.SHOW_IMPLICIT);

                if (detailsOverlay != null) {
                    detailsOverlay.setVisibility(View.GONE);
                }
                detailsDisplayed = false;
            }
        });
    }

    @Override
    public void showWrongCode() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wrongCodeText.setVisibility(View.VISIBLE);
                wrongCodeShown = true;
            }
        });
    }

    @Override
    public void hideWrongCode() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wrongCodeText.setVisibility(View.GONE);
                wrongCodeShown = false;
            }
        });
    }

    @Override
    public void showDetailsOverlay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is set even when the layout has no overlay view, so the menu icon still
                // reflects it.
                overlayVisible = true;
                if (detailsOverlay != null) {
                    detailsOverlay.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader manager is cleared before the presenter is destroyed. A model that checks for
        // a null manager, as ProofOfDeliveryLoader does, then ignores further validation requests.
        presenter.setLoaderManager(null);
        presenter.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IS_DISPLAY_DETAILS", detailsDisplayed);
        outState.putBoolean("IS_SHOW_WRONG_CODE", wrongCodeShown);
    }

    public final void setKeyboardMode(boolean isParent) {
        // true keeps the soft keyboard always visible and false hides it. Both keep adjustResize,
        // so the window resizes around the keyboard.
        int mode = isParent ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | mode);
    }

    @Override
    public void showPaymentScreen(IProofOfDeliveryModel.PaymentType paymentType) {
        // Posted to the handler, so it runs on the main thread, but it is dropped if onStop or
        // hideProgress clears the handler first. Keypad, meter and selection each open with
        // request code 1. PaymentTypeNone finishes the order here and shows success dialog 100.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Order o = getRideStatus().getOrder();
                String currencySymbol = DataManager.getInstance().getSystemSetting().getCurrencySymbol();

                if (IProofOfDeliveryModel.PaymentType.PaymentWithKeypad == paymentType) {
                    AppLogger.log("showPayment, start PaymentWithKeypadActivity");
                    startActivityForResult(PaymentWithKeypadActivity.createIntent(ProofOfDeliveryActivity.this), 1);
                } else if (IProofOfDeliveryModel.PaymentType.PaymentWithMeter == paymentType) {
                    AppLogger.log("showPayment, start PaymentWithMeterActivity");
                    startActivityForResult(PaymentWithMeterActivity.createIntent(ProofOfDeliveryActivity.this, currencySymbol, paymentMeterValue), 1);
                } else if (IProofOfDeliveryModel.PaymentType.PaymentSelection == paymentType) {
                    AppLogger.log("showPayment, start PaymentSelectionActivity");
                    startActivityForResult(PaymentSelectionActivity.createIntent(ProofOfDeliveryActivity.this), 1);
                } else {
                    AppLogger.log("showPayment, Finish ride in proof of delivery activity");
                    onOrderFinished(o);
                    // Any dialog that is open is hidden before the success dialog is shown.
                    hideDialog();
                    showDialog(new DBXDialogItem.Builder()
                            .setMessage(getString(R.string.payment_charge_successfully))
                            .setPositiveButton(getString(R.string.global_ok))
                            .setCancelable(true)
                            .setType(7)
                            .setDialogId(100)
                            .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                            .build());
                }
            }
        });

    }

    @Override
    public void dialPhone(String phone) {

        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // When no app handles ACTION_DIAL, the number is shown in an info dialog with id 1, so it
        // can still be read.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            showDialog(new DBXDialogItem.Builder()
                    .setMessage(phone)
                    .setPositiveButton(getString(R.string.global_ok))
                    .setCancelable(true)
                    .setDialogId(1)
                    .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                    .build());
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        // The ride service is refreshed only after the base class has handled the new binding.
        rideService.refreshService();
    }

    @Override
    public void vibrate() {
        // The vibrator service is looked up on first use and then reused.
        if (vibrator == null) {
            vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        }
        // Check that the device has a vibrator
        if (vibrator.hasVibrator()) {
            vibrator.vibrate(vibratePattern, -1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Hands the restored flags to the presenter on every start. If the details panel was open,
        // the keyboard is kept hidden.
        presenter.onStart(wrongCodeShown, detailsDisplayed);

        if (detailsDisplayed) {
            setKeyboardMode(false);
        }
    }

    @Override
    public void enableCodeInput() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                codeInput.setEnabled(true);
            }
        });
    }

    @Override
    public void disableCodeInput() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                codeInput.setEnabled(false);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pending delayed work, such as the spinner or a payment navigation, is discarded while
        // the screen is stopped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showHelpDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                codeInput.clearFocus();
                ProofOfDeliveryHelpDialog.newInstance()
                        .show(getSupportFragmentManager(), ProofOfDeliveryHelpDialog.class.getName());
            }
        });
    }

    @Override
    public void logEvent2(String eventName) {
        tracker.trackSimpleEvent(eventName);
    }
}
