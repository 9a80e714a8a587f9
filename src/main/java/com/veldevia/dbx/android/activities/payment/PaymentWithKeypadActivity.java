/*
 * Takes a fare typed on a keypad, checks it and starts the charge calculation. Once the ride
 * service connects, setupKeypad reads the order and settings into fields and addPaymentFragment
 * attaches the payment fragment. Each submit event from the keypad then runs submitCharge, which
 * shows an alert and stops at the first failed check, or else calls calculateFare. calculateFare
 * restarts loader 110 or 111, and onLoadFinished moves on to the meter breakdown screen (105), the
 * payment selection screen (104) or straight to the payment fragment. A RESULT_OK from either
 * screen finishes this activity with RESULT_OK, and back finishes it with RESULT_CANCELED.
 */
package com.veldevia.dbx.android.activities.payment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.SystemSettings;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.veldevia.dbx.android.activities.BaseActivity;
import unnamed.ChargingLoader;
import unnamed.DependencyDefinitions;
import androidx.loader.content.Loader;
import unnamed.FeatureHubSettings;
import androidx.loader.app.LoaderManager;
import unnamed.AppLogger;
import kotlin.Unit;
import unnamed.OrderTextFormatter;
import unnamed.PaymentDialogFragment;
import unnamed.PaymentInputView;
import unnamed.PaymentKeypadView;
import unnamed.RideStatus;
import unnamed.StringUtils;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class PaymentWithKeypadActivity extends BaseActivity implements LoaderManager.LoaderCallbacks, PaymentDialogFragment.PaymentCallbacks {

	/**
	 * Receives the loader result handling as a posted message, so the next screen is chosen after
	 * onLoadFinished returns rather than inside it.
	 */
	public Handler			  			 handler   			= new Handler();
	/**
	 * Set by setupKeypad from the ride status; submitCharge and showServiceFeeMessage read it
	 * without a null check, so they need setupKeypad to have run first.
	 */
	public Order             			 order;
	public SystemSettings    			 systemSettings;
	public CompositeDisposable                            subscriptions      = new CompositeDisposable();
	public PaymentDialogFragment        paymentFragment;
	/**
	 * regionId and currencySymbol are cached from system settings in setupKeypad and used for the
	 * prices formatted on this screen.
	 */
	public int regionId;
	public String currencySymbol;
	public PaymentInputView keypadUI;

	public static Intent createIntent(Context context) {
		return new Intent(context, PaymentWithKeypadActivity.class);
	}


	/**
	 * These static accessors are used by the anonymous Runnable in onLoadFinished to reach the
	 * outer instance's fields.
	 */
	public static Order getOrder(PaymentWithKeypadActivity activity) {
		return activity.order;
	}

	public static PaymentDialogFragment getPaymentFragment(PaymentWithKeypadActivity activity) {
		return activity.paymentFragment;
	}

	public static int getRegionId(PaymentWithKeypadActivity activity) {
		return activity.regionId;
	}

	/**
	 * Reuses a fragment already registered under OFFLINE_MESSAGE_KEY, as after a recreation, so a
	 * second one is not added. Otherwise it creates one with the credit-card offline message and
	 * adds it without a view container.
	 */
	private void addPaymentFragment() {
		FragmentManager fs = getSupportFragmentManager();

		paymentFragment = (PaymentDialogFragment) fs.findFragmentByTag(PaymentDialogFragment.OFFLINE_MESSAGE_KEY);

		if (paymentFragment == null) {
			paymentFragment = PaymentDialogFragment.newInstance(DataManager.getInstance().getSystemSetting().getPaymentTypeCreditCardOfflineMessage());
			fs.beginTransaction().add(paymentFragment, PaymentDialogFragment.OFFLINE_MESSAGE_KEY).commit();
		}
	}

	/**
	 * Returns quietly if the activity is finishing or there is no ride status yet. It finishes the
	 * activity when the ride has no order, because the title, hint and later checks all need one.
	 */
	private void setupKeypad() {
		if (isFinishing() || getRideStatus() == null) {
			return;
		}

		this.order = getRideStatus().getOrder();
		if (order == null) {
			finish();
			return;
		}

		double capPrice = order.getCapPrice();

		systemSettings = DataManager.getInstance().getSystemSetting();
		currencySymbol = systemSettings.getCurrencySymbol();
		regionId = systemSettings.getRegionID();

		// A cap price above 0 is shown in the title, formatted at the keypad's text size; a cap of
		// 0 or less gives the plain title.
		String paymentTitle = (capPrice > 0) ? getString(R.string.payment_title_caped, OrderTextFormatter.formatSizedPrice(currencySymbol, capPrice, regionId, keypadUI.getTextSize())) : getString(R.string.payment_title);
		keypadUI.setPaymentTitle(paymentTitle);

		// A fixed driving cost above 0 is pushed to the ride service as the current price before
		// any amount is typed; 0 or less leaves the price unchanged.
		double fixedCost = rideService.getChargingEngine().getDrivingCostIfFixed();
		if (fixedCost > 0) {
			rideService.onPriceUpdated(fixedCost);
		}

        // Limits typed amounts to two decimals; the filter class below shows how the limit is
        // applied.
        MaxDecimalsInputFilter filter = new MaxDecimalsInputFilter(2);
		// The symbol goes before "0" when StringUtils.isCurrencySuffix returns true, and after it
		// otherwise.
		String hint = StringUtils.isCurrencySuffix(currencySymbol) ? currencySymbol + "0" : "0" + currencySymbol;
		keypadUI.setInputHint(hint, new InputFilter[]{filter});

		showServiceFeeMessage(regionId);
	}

	/**
	 * Request code 106 is the over-limit confirmation from validateChargeAmount. Confirming it
	 * charges the typed amount through calculateFare without running submitCharge's checks again.
	 * All other codes go to the base class.
	 */
	@Override
	public void onPositiveButtonClick(Integer requestCode) {
		if (requestCode == null) {
			return;
		}

		switch (requestCode) {
			case 106:
				calculateFare(Double.valueOf(keypadUI.getInputText()));
				break;
			default:
				super.onPositiveButtonClick(requestCode);
		}
	}

	/**
	 * Declining the 106 confirmation clears the keypad so a new amount can be typed.
	 */
	@Override
	public void onNegativeButtonClick(Integer requestCode) {
		if (requestCode == null) {
			return;
		}

		switch (requestCode) {
			case 106:
				keypadUI.clearInput();
				break;
			default:
				super.onNegativeButtonClick(requestCode);
				break;
		}
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		super.onCreateActivity(savedInstanceState);

		keypadUI = new PaymentKeypadView(this);

		if (savedInstanceState != null) {
			// drop loaders left over from the previous instance
			getSupportLoaderManager().destroyLoader(110);
			getSupportLoaderManager().destroyLoader(111);

			// A progress dialog shown by calculateFare before the recreation is hidden here, since
			// the loader that would have closed it was just destroyed.
			hideProgressDialog();
		}
	}

	@Override
	public void onErrorMessage(String errorLabel) {
		AppLogger.log(errorLabel);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		//Nothing to do
	}

	/**
	 * Pushes the price into the charging engine and the ride service, then starts one of two
	 * loaders: 110 when the engine has breakdown data, 111 otherwise. A loader that exists and is
	 * already started is left running, so a repeated submit does not start a second calculation.
	 */
	public final void calculateFare(double price) {
		rideService.getChargingEngine().setExternalMeterPrice(price);
		rideService.onPriceUpdated(price);

		showProgress(getString(R.string.calculating), 0);

		if (rideService.getChargingEngine().hasBreakdownData()) {
			Loader meterChargeLoader = getSupportLoaderManager().getLoader(110);
			if (meterChargeLoader == null || !meterChargeLoader.isStarted()) {
				getSupportLoaderManager().restartLoader(110, null, this);
			}
		} else {
			Loader chargeLoader = getSupportLoaderManager().getLoader(111);
			if (chargeLoader == null || !chargeLoader.isStarted()) {
				getSupportLoaderManager().restartLoader(111, null, this);
			}
		}
	}

	/**
	 * Both loader ids get the same kind of ChargingLoader, built from the engine and the ride
	 * status times, drop-off location, speed and stops. The id matters only in onLoadFinished.
	 */
	@Override
	public ChargingLoader onCreateLoader(int id, Bundle args) {
		AppLogger.logFormat("onCreateLoader id = {}", id);
		RideStatus rideStatus = getRideStatus();

		return new ChargingLoader(this
				,rideService.getChargingEngine()
				,rideStatus.getPickupTime()
				,rideStatus.getDropOffTime()
				,rideStatus.getArrivalTime()
				,rideStatus.getLastPositionTime()
				,rideStatus.getDropOffLocation()
				,rideStatus.getDriverSpeed()
				,rideStatus.getStops());
	}

	/**
	 * Both loaders are destroyed right after the Runnable is posted, so a later calculateFare call
	 * gets a fresh loader instead of reusing a finished one.
	 */
	@Override
	public void onLoadFinished(final Loader loader, Object data) {
		AppLogger.logFormat("onLoadFinished, id = {}", loader.getId());

		handler.post(new Runnable() {
			@Override
			public void run() {
				hideProgressDialog();

				String currencySymbol = DataManager.getInstance().getSystemSetting().getCurrencySymbol();

				// Only loader 110, with breakdown data still present, leads to the meter screen
				// (request 105). Otherwise the payment selection screen (request 104) opens unless
				// the engine skips selection. In the remaining cases, including a null engine, the
				// fragment is given the order's own payment type.
				if (loader.getId() == 110 && getChargingEngine() != null && getChargingEngine().hasBreakdownData()) {
					startActivityForResult(PaymentWithMeterActivity.createIntent(PaymentWithKeypadActivity.this, currencySymbol, getRegionId(PaymentWithKeypadActivity.this)),
							105);
				} else if (getChargingEngine() != null && !getChargingEngine().isPaymentSelectionSkipped()) {
					startActivityForResult(PaymentSelectionActivity.createIntent(PaymentWithKeypadActivity.this), 104);
				} else {
					getPaymentFragment(PaymentWithKeypadActivity.this).onPaymentMethodSelected(PaymentWithKeypadActivity.this.rideService,
							getOrder(PaymentWithKeypadActivity.this).getPaymentType(),
							getOrder(PaymentWithKeypadActivity.this));
				}
			}
		});

		getSupportLoaderManager().destroyLoader(110);
		getSupportLoaderManager().destroyLoader(111);
	}

	public final void onChargeClick(Unit tests) throws Throwable {
			AppLogger.log("onClick - Charge Button");
			submitCharge();
	}

	/**
	 * Checks the typed amount in a fixed order and stops at the first failure: empty input (101),
	 * the streethail cap in validateMaxCap, zero or above the settings maximum (102), above the
	 * order cap price (103), then the confirmation in validateChargeAmount (106). Only an amount
	 * that passes all of them reaches calculateFare.
	 */
	public final void submitCharge() {
		double maxPaymentAmount = systemSettings.getMaxPaymentAmount();
		double capPrice = order.getCapPrice();
		String inputText = keypadUI.getInputText();

		if (!StringUtils.isNotEmpty(inputText)) {
			showDialog(new DBXDialogItem.Builder()
					.setMessage(getString(R.string.payment_error_price_is_empty))
					.setPositiveButton(getString(R.string.global_ok))
					.setCancelable(true)
					.setRequestCode(101)
					.setStyle(DBXDialogItem.DialogStyle.AlertDialog)
					.build());

			logPaymentError(getString(R.string.payment_error_price_is_empty), "invalid_input", 0);
			return;
		}

		double parsed;
		try {
			parsed = Double.valueOf(inputText);
		} catch (NumberFormatException e) {
			// A decimal point alone, which the filter lets through, is a zero price, refused below.
			parsed = 0;
		}
		final double price = parsed;

		// The feature-hub cap applies only to orders whose class subcategory is "streethail". It
		// is checked before the zero and maximum checks.
		if (order.getClassSubcategory() != null && order.getClassSubcategory().equals("streethail")) {
			if (!PaymentWithKeypadActivity.this.validateMaxCap(price)) {
				return; // error displayed in validateMaxCap
			}
		}

		// Also catches "0", "0.00" and a decimal point alone, which are all exactly 0.
		if (price == 0 || price > maxPaymentAmount) {
			showDialog(new DBXDialogItem.Builder()
					.setMessage(getString(R.string.payment_error_invalid_price))
					.setPositiveButton(getString(R.string.global_ok))
					.setCancelable(true)
					.setRequestCode(102)
					.setStyle(DBXDialogItem.DialogStyle.AlertDialog)
					.build());

			logPaymentError(getString(R.string.payment_error_invalid_price), "over_max_amount", price);
			keypadUI.clearInput();
			return;
		}

		// A cap price of 0 or less means there is no order cap. With a cap of 30, an amount of 30
		// passes and 30.01 is refused.
		if (capPrice > 0 && price > capPrice) {
			showDialog(new DBXDialogItem.Builder()
					.setMessage(getString(R.string.payment_cap_price_error))
					.setPositiveButton(getString(R.string.global_ok))
					.setCancelable(true)
					.setRequestCode(103)
					.setStyle(DBXDialogItem.DialogStyle.AlertDialog)
					.build());

			logPaymentError(getString(R.string.payment_cap_price_error), "over_order_cap_price", price);
			keypadUI.clearInput();
			return;
		}

		if (!validateChargeAmount(price)) {
			return; // error displayed in validateChargeAmount
		}

		calculateFare(price);
	}

	public final void logPaymentError(String text, String errorType, double amount) {
		analytics.trackAmountError(text, errorType, amount);
	}

	/**
	 * A non-empty peak-time message takes precedence over the service fee, and with neither no
	 * dialog is shown. The dialog uses request code 0, so its buttons fall through to the base
	 * class handlers.
	 */
	public final void showServiceFeeMessage(int regionId) {
		String message = "";

		if (order.getPeakTime() != null && !TextUtils.isEmpty(order.getPeakTime().getMessage())) {
			message = order.getPeakTime().getMessage();
		} else if (order.getServiceFee() > 0) {
			message = String.format(getString(R.string.service_fee_message), OrderTextFormatter.formatSizedPrice(currencySymbol, order.getServiceFee(), regionId, keypadUI.getTextSize()));
		}
		if (message.length() > 0) {
			showDialog(
					new DBXDialogItem.Builder()
							.setMessage(message)
							.setPositiveButton(getString(R.string.global_ok))
							.setCancelable(true)
							.setRequestCode(0)
							.setStyle(DBXDialogItem.DialogStyle.InfoDialog)
							.build()
			);
		}
	}

	/**
	 * A setting of 0 or less turns the check off. With a limit of 200, an amount of 250 shows a
	 * non-cancelable dialog and returns false, so the charge can go on only through the 106 button
	 * handlers.
	 */
	public final boolean validateChargeAmount(double price) {
		double maxChargeAmount = systemSettings.getValidateChargeAmount();
		if (maxChargeAmount > 0 && price > maxChargeAmount) {
			CharSequence priceFormatted = OrderTextFormatter.formatSizedPrice(currencySymbol, price, regionId, keypadUI.getTextSize());
			String message = String.format(getString(R.string.validate_charge_amount_message), priceFormatted);

			showDialog(new DBXDialogItem.Builder()
							.setMessage(message)
							.setPositiveButton(getString(R.string.validate_charge_amount_positive_button))
							.setNegativeButton(getString(R.string.validate_charge_amount_negative_button))
							.setCancelable(false)
							.setRequestCode(106)
							.setStyle(DBXDialogItem.DialogStyle.InfoDialog)
							.build()
			);
			return false;
		}
		return true;
	}

	/**
	 * The cap comes from FeatureHubSettings, resolved at call time, and 0 or less disables it. The
	 * title gets the cap truncated to an int, so 150.75 is passed as 150. The dialog sets no
	 * request code.
	 */
	public final boolean validateMaxCap(double price) {
		FeatureHubSettings fhs = DependencyDefinitions.resolveFromRoot(FeatureHubSettings.class);
		double pwgCapLimit = fhs.getPwgCapMaxAmount();

		if (pwgCapLimit > 0 && price > pwgCapLimit) {
			OrderTextFormatter.formatSizedPrice(currencySymbol, price, regionId, keypadUI.getTextSize());
			String message = getStringsProvider().getMedia("driver.meter_charge_screen.pwg_max_cap.subtitle");
			String title = getStringsProvider().getMedia("driver.meter_charge_screen.pwg_max_cap.title", (int) pwgCapLimit);

			showDialog(new DBXDialogItem.Builder()
							.setTitle(title)
							.setMessage(message)
							.setPositiveButton(getString(R.string.global_ok))
							.setCancelable(false)
							.setStyle(DBXDialogItem.DialogStyle.InfoDialog)
							.build()
			);


			logPaymentError(message, "over_pwg_cap", price);
			return false;
		}
		return true;
	}

	/**
	 * Input filter for an amount of decimals.
	 */
	public static class MaxDecimalsInputFilter implements InputFilter {
		/**
		 * Compiled in the constructor and matched against the text already in the field, not
		 * against the result of the edit.
		 */
		public Pattern empPattern = null;

		/**
		 * @param maxDigitsAfterDeciamlPoint is the number of maximum decimals allowed
		 */
		public MaxDecimalsInputFilter(int maxDigitsAfterDeciamlPoint) {
			super();
			// The pattern allows one decimal fewer than the maximum because it is checked before
			// the new character is added. With 2, "1.5" matches, so a digit is accepted and gives
			// "1.55"; "1.55" does not match, so further input is refused. The empty alternative
			// lets an empty field accept input.
			empPattern = Pattern.compile("[0-9]*((\\.[0-9]{0,"
					+ (maxDigitsAfterDeciamlPoint - 1) + "})?)||(\\.)?");
		}
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {
			// Returning "" drops the inserted characters, while null keeps the edit as typed.
			Matcher matcher = empPattern.matcher(dest);
			if (!matcher.matches()) {
				return "";
			}
			return null;
		}
	}

	/**
	 * Only a RESULT_OK from the meter screen (105) or payment selection (104) closes this screen;
	 * any other result leaves the keypad open for another try.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLogger.logFormat("onActivityResult, requestCode = {}, resultCode = {}, data = {}",
				requestCode, resultCode, data);

		if ((requestCode == 104 || requestCode == 105)
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Back ends with RESULT_CANCELED and does not call the base implementation.
	 */
	@Override
	public void onBackPressed() {
		AppLogger.log("onBackPressed");

		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		subscriptions.clear();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Submit events are handled only between here and onPause, which calls subscriptions.clear().
		subscriptions.add(
			keypadUI.getSubmitEvents()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(unused -> onChargeClick(unused))
		);
	}


	/**
	 * Setup waits for this callback because setupKeypad uses the ride service. addPaymentFragment
	 * runs even when setupKeypad returned early.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		super.onServiceConnected(name, service);

		AppLogger.log("onServiceConnected");
		setupKeypad();
		addPaymentFragment();
	}

	/**
	 * Forwards ride status changes to the payment fragment once the ride service is set.
	 */
	@Override
	public void handleRideStatus(RideStatus rideStatus) {
		super.handleRideStatus(rideStatus);

		if (rideService != null) {
			paymentFragment.onRideStatusChanged(rideStatus);
		}
	}

	@Override
	public void onPaymentConfirmed() {
      finishWithSuccess();
	}

	@Override
	public void cancelPayment() {

	}
}
