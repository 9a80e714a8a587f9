/*
 * Shows the fare breakdown from the charging engine, with its fee items, the order's coupon value
 * and an optional total, and lets the user add fees or charge. It is started with the currency
 * symbol and region id as extras, builds its fee list view in onCreateActivity and fills it in
 * init once the ride service connects. Charge goes either to the payment selection screen (request
 * 2) or, when the engine skips selection, straight to the payment fragment added in init. Adding a
 * fee opens the extra-fee list (request 0), and on return the breakdown is redrawn.
 */
package com.veldevia.dbx.android.activities.payment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.veldevia.dbx.android.activities.payment.ui.PaymentFeeListUIContract;
import com.veldevia.dbx.android.activities.payment.ui.PaymentFeeListView;
import com.veldevia.dbx_lib.meter.ExtraFeeItem;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Order;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.veldevia.dbx.android.activities.BaseActivity;
import unnamed.ChargingEngine;
import unnamed.AppLogger;
import unnamed.OrderTextFormatter;
import unnamed.PaymentDialogFragment;
import unnamed.RideStatus;
import unnamed.StringUtils;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class PaymentWithMeterActivity extends BaseActivity implements PaymentDialogFragment.PaymentCallbacks {
	private static final String CURRENCY_SYMBOL_KEY = "CURRENCY_SYMBOL_KEY";
	private static final String REGION_ID_KEY = "REGION_ID_KEY";
	public final CompositeDisposable subscriptions = new CompositeDisposable();
	public String currencySymbol;
	public PaymentFeeListUIContract       feeListUI;
	public PaymentDialogFragment paymentFragment;

	/**
	 * Both extras are read back in onCreateActivity, where a missing region id reads as -1.
	 */
	public static Intent createIntent(Context context, String currencySymbol, int regionId) {
		Intent intent = new Intent(context, PaymentWithMeterActivity.class);
		intent.putExtra(CURRENCY_SYMBOL_KEY, currencySymbol);
		intent.putExtra(REGION_ID_KEY, regionId);

		return intent;
	}

	private void addPaymentFragment() {
		FragmentManager fs = getSupportFragmentManager();

		paymentFragment = (PaymentDialogFragment) fs.findFragmentByTag(PaymentDialogFragment.OFFLINE_MESSAGE_KEY);

		if (paymentFragment == null) {
			paymentFragment = PaymentDialogFragment.newInstance(DataManager.getInstance().getSystemSetting().getPaymentTypeCreditCardOfflineMessage());
			fs.beginTransaction().add(paymentFragment, PaymentDialogFragment.OFFLINE_MESSAGE_KEY).commit();
		}
	}

	/**
	 * Finishes when the ride has no order and does nothing while the engine is null. The payment
	 * fragment is added only when the engine skips payment selection, and that is what makes
	 * onButtonClicked send Charge to it.
	 */
	private void init() {
		if (getRideStatus().getOrder() == null) {
			finish();
			return;
		}

		final ChargingEngine chargingEngine = getChargingEngine();
		if(chargingEngine == null) {
			return;
		}

		if (chargingEngine.isPaymentSelectionSkipped()) {
			addPaymentFragment();
		}

		feeListUI.setExtrasVisible(chargingEngine.hasExtraFees());
		showFareDetails(chargingEngine);
	}

	@Override
	public void onCreateActivity(Bundle savedInstanceState) {
		super.onCreateActivity(savedInstanceState);

		Intent intent = getIntent();
		currencySymbol = intent.getStringExtra(CURRENCY_SYMBOL_KEY);
		int regionId = intent.getIntExtra(REGION_ID_KEY, -1);
		feeListUI = new PaymentFeeListView(this, currencySymbol, regionId);

	}

	@Override
	public void onErrorMessage(String errorLabel) {
		AppLogger.log(errorLabel);
	}
	public final void onButtonClicked(PaymentFeeListUIContract.ButtonClicked button) {

		AppLogger.logFormat("onClick {}", button);

		// With no fragment, Charge opens payment selection with request code 2; otherwise the
		// fragment pays with the order's own payment type.
		switch (button) {
			case Charge:
				if (paymentFragment == null) {
					startActivityForResult(PaymentSelectionActivity.createIntent(PaymentWithMeterActivity.this),2);
				} else {
					Order order = getRideStatus().getOrder();
					paymentFragment.onPaymentMethodSelected(rideService, order.getPaymentType(), order);
				}
				break;
			case AddFee:
				// REORDER_TO_FRONT brings an existing ExtraFeeListActivity forward instead of
				// stacking a new one, and its return arrives as request code 0.
				Intent intent = new Intent(this, ExtraFeeListActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivityForResult(intent, 0);
				break;
		}
	}

	/**
	 * The ride service receives the engine's total before the coupon is subtracted. The value
	 * named serviceFee is the order's coupon; it is passed to the list and subtracted only from
	 * the fallback total. With a total of 20 and a coupon of 3 the fallback is 17, but when the
	 * engine has a total, a total value of "18.50" is shown as 18.50. An unparsable value keeps
	 * 17.
	 */
	public final void showFareDetails(@NotNull ChargingEngine engine) {
		List<ExtraFeeItem> feeItems = engine.getBreakdownFeeItems();
		double totalCost = engine.getTotalCostForCharge();
		double serviceFee;

		rideService.onPriceUpdated(totalCost);
		serviceFee = getRideStatus().getOrder().getCoupon();
		totalCost -= serviceFee;

		feeListUI.setFees((ArrayList) feeItems, serviceFee);

		if (engine.hasTotal()) {
			String totalLabel = engine.getTotalLabel();
			if (StringUtils.hasText(totalLabel)) {
				totalLabel = OrderTextFormatter.withTrailingSpace(totalLabel);
			} else {
				// showTotal takes a non-null label, so a missing label is shown as empty.
				totalLabel = "";
			}
			// The region id comes from the current system settings here, not from the
			// REGION_ID_KEY extra.
			int regionId = DataManager.getInstance().getSystemSetting().getRegionID();
			try {
				totalCost = Double.valueOf(engine.getTotalValue());
			} catch (NumberFormatException e) {
				//do nothing, total cost already set
			}
			SpannableString price = OrderTextFormatter.formatSizedPrice(currencySymbol, totalCost, regionId, feeListUI.getScale());

			feeListUI.showTotal(totalLabel, price, TextView.BufferType.SPANNABLE);
		} else {
			feeListUI.hideTotal();
		}
	}

	@Override
	public void onPaymentConfirmed() {
		finishWithSuccess();
	}

	@Override
	public void cancelPayment() {

	}

	@Override
	public ChargingEngine getChargingEngine() {
		// Null until rideService is set, so init and request code 0 both check for it.
		return rideService != null ? rideService.getChargingEngine() : null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLogger.logFormat("onActivityResult, requestCode = {}, resultCode = {}, data = {}",
				requestCode, resultCode, data);

		switch (requestCode) {
			// On return from the extra-fee list, the breakdown is redrawn only when the engine has
			// a result, whatever the result code.
			case 0:
				final ChargingEngine chargingEngine = getChargingEngine();
				AppLogger.logFormat("onActivityResult, isSucceedToCalculate? {}",
						chargingEngine == null ? "NULL" : chargingEngine.hasCalculationResult());

				if (chargingEngine != null && chargingEngine.hasCalculationResult()) {
					showFareDetails(chargingEngine);
				}
				break;

			// PaymentWithKeypadActivity starts this screen with request code 105 and finishes
			// itself when it gets this RESULT_OK.
			case 2:
				if (resultCode == RESULT_OK) {
					setResult(RESULT_OK);
					finish();
				}
				break;
		}
	}

	/**
	 * Back sets RESULT_CANCELED, while the home button finishes without setting any result.
	 */
	@Override
	public void onBackPressed() {
		AppLogger.log("onBackPressed");

		setResult(RESULT_CANCELED);
		finish();
	}

	/**
	 * Returns true without inflating any items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		subscriptions.clear();
	}

	/**
	 * Button clicks are handled only while the activity is resumed, because onPause clears the
	 * subscription.
	 */
	@Override
	public void onResume() {
		super.onResume();

		subscriptions.add(
			feeListUI.getButtonClicks()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(unused -> onButtonClicked(unused))
		);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		super.onServiceConnected(name, service);
		init();
	}

	@Override
	public void onStop(){
		super.onStop();
	}

	/**
	 * The fragment exists only when init added it; otherwise status changes are not forwarded.
	 */
	@Override
	public void handleRideStatus(RideStatus rideStatus) {
		super.handleRideStatus(rideStatus);

		if (paymentFragment != null) {
			paymentFragment.onRideStatusChanged(rideStatus);
		}
	}
}
