/*
 * Shows the ride's fare and a charge button for the order's accepted payment, then hands the
 * actual payment to a PaymentDialogFragment. initViews runs once the ride service is bound, from
 * onServiceConnected, or from onResume if the service is already bound. It fills in the division
 * multiplier, the customer and supplier totals and the payment button, and makes sure the fragment
 * exists. Payment choices arrive from the view through a subject subscribed in onResume and
 * cleared in onPause, and they are forwarded to the fragment. The fragment reports back through
 * the callback methods. Confirmation finishes the screen with success, while back finishes it with
 * RESULT_CANCELED.
 */
package com.veldevia.dbx.android.activities.payment;

import com.veldevia.dbx.android.activities.BaseActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Division;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.TotalDisplayItem;

import java.util.List;

import unnamed.BaseDriverActivity;
import unnamed.ChargingEngine;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import unnamed.AppLogger;
import unnamed.OrderTextFormatter;
import unnamed.PaymentDialogFragment;
import unnamed.PaymentSelectionActivityView;
import unnamed.PaymentSelectionView;
import unnamed.RideStatus;
import unnamed.StringUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class PaymentSelectionActivity
    extends BaseActivity
    implements PaymentDialogFragment.PaymentCallbacks
{
    // Rx
    public final CompositeDisposable disposables = new CompositeDisposable();

    // UI
    public PaymentSelectionView paymentView;
    /**
     * Set by ensureOfflineFragment and cleared in onStop. Ride-status updates and payment choices
     * are forwarded only while it is set.
     */
    public PaymentDialogFragment paymentFragment;

    public static Intent createIntent(Context context) {
        return new Intent(context, PaymentSelectionActivity.class);
    }

    @Override
    public void logMessage(String message) {
        AppLogger.debug(message);
    }

    @Override
    public void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);
        paymentView = new PaymentSelectionActivityView(this);
    }

    public final void showAcceptedPayment(Order order){
        // The coupon check runs before the empty-list check, so the coupon can still be shown when
        // no payment type is accepted.
        handleCoupon(order);

        if (order.getAcceptedPayments().isEmpty()) {
            return;
        }

        // Only the first accepted payment type decides the button. Voucher is labelled as credit
        // card when the meter is used for smb and as account otherwise; CreditCard is labelled
        // credit card; every other type is labelled cash.
        Order.AcceptedPayment paymentType = order.getAcceptedPayments().get(0);
        switch(paymentType){
            case Voucher:
                if(order.isUseMeterForSmb()) {
                    paymentView.showChargeButton(getString(R.string.payment_type_credit_card), paymentType);
                } else {
                    paymentView.showChargeButton(getString(R.string.payment_type_account), paymentType);
                }
                break;
            case CreditCard:
                paymentView.showChargeButton(getString(R.string.payment_type_credit_card), paymentType);
                break;
            default:
                paymentView.showChargeButton(getString(R.string.payment_type_cash), paymentType);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu is shown but empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
        AppLogger.debug("onOptionsItemSelected Home");

        if(menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final Pair<CharSequence, TextView.BufferType> formatTotalItem(TotalDisplayItem item){
        // A monetary value is parsed with Double.valueOf, which throws NumberFormatException for
        // non-numeric text. It is then formatted with the system currency symbol, region and the
        // view's weight as a spannable. A non-monetary value is returned as plain text.
        if (item.getValueIsMonetary()) {
            String currencySymbol = DataManager.getInstance().getSystemSetting().getCurrencySymbol();
            int region = DataManager.getInstance().getSystemSetting().getRegionID();
            SpannableString toShow = OrderTextFormatter.formatSizedPrice(currencySymbol,
                Double.valueOf(item.getValue()), region, paymentView.getWeight());

            return new Pair<>(toShow, TextView.BufferType.SPANNABLE);
        }

        return new Pair<>(item.getValue(), TextView.BufferType.NORMAL);
    }

    public final void ensureOfflineFragment() {
        // Create offline fragment
        FragmentManager fm = getDialogFragmentManager();
        // Looks the fragment up by tag first, so a fragment kept by the fragment manager is reused
        // rather than added twice.
        paymentFragment = (PaymentDialogFragment) fm.findFragmentByTag(PaymentDialogFragment.TAG);
        if (paymentFragment == null) {
            String message = DataManager.getInstance().getSystemSetting().getPaymentTypeCreditCardOfflineMessage();
            // Uses the offline message from system settings, or a string resource when that
            // setting is null.
            paymentFragment = PaymentDialogFragment.newInstance(message != null ? message :
                getString(R.string.paymet_type_credit_card_offline_message));

            // Added with a tag but no container view.
            fm.beginTransaction()
                .add(paymentFragment, PaymentDialogFragment.TAG)
                .commit();
        }
    }

    public final void initViews(Order order){
        AppLogger.debugWithArg("initViews order == null {}", order == null);

        if(isActivityStopped())
            return;

        // A missing order closes the screen, since there is nothing to charge.
        if (order == null) {
            finish();
            return;
        }

        ChargingEngine engine = rideService.getChargingEngine();
        // Cost multiplier that was applied on this Ride.
        Division division = order.getDivision();
        // A multiplier of exactly 1 counts as no division.
        if(division == null || division.getMultiplier() == 1) {
            paymentView.hideDivision();
        } else {
            String title = String.format("%s %s%s", division.getName(), "x", StringUtils.formatNumber(division.getMultiplier()));

            SpannableString spannable = new SpannableString(title);
            // Bolds from the end of the division name to the end of the title. For a name "Night",
            // the span starts at index 5, so the space, the "x" and the formatted multiplier are
            // bold.
            spannable.setSpan(new StyleSpan(Typeface.BOLD),
                division.getName().length(), title.length(), 0);

            paymentView.showDivision(spannable, TextView.BufferType.SPANNABLE);
        }

        // Support both customer and supplier totals.
        TotalDisplayItem customerTotal = engine.getCustomerTotal();
        TotalDisplayItem supplierTotal = engine.getSupplierTotal();
        // With both totals, the customer total is the main value under the charge-customer title
        // and the supplier total is secondary. With one total, that one is shown alone. With
        // neither, both are hidden.
        if (customerTotal != null && supplierTotal != null) {
            paymentView.setTotalTitle(getString(R.string.payment_selection_charge_customer_title));
            paymentView.showTotalValue(formatTotalItem(customerTotal));
            paymentView.showSecondary(formatTotalItem(supplierTotal));
        } else {
            if (customerTotal != null) {
                paymentView.showTotalValue(formatTotalItem(customerTotal));
                paymentView.hideSecondary();
            } else if (supplierTotal != null) {
                paymentView.showTotalValue(formatTotalItem(supplierTotal));
                paymentView.hideSecondary();
            } else {
                paymentView.hideTotalValue();
                paymentView.hideSecondary();
            }
        }

        showAcceptedPayment(order);

        ensureOfflineFragment();
    }

    @Override
    public void handleRideStatus(RideStatus rideStatus) {
        super.handleRideStatus(rideStatus);
        // rideService is checked even though it is not used in this method.
        if (rideService != null && this.paymentFragment != null) {
            paymentFragment.onRideStatusChanged(rideStatus);
        }
    }

    /**
     * Declared to throw Throwable so it can be passed directly as the Rx subscriber in onResume.
     * It sends the current order and the chosen type to the fragment, or does nothing when the
     * fragment is gone.
     */
    public final void onPaymentSelected(Order.AcceptedPayment paymentType) throws Throwable {
        AppLogger.debug("onClick, id=iv_pt_payment_button");

        if (paymentFragment != null) {
            paymentFragment.onPaymentMethodSelected(rideService, paymentType, getRideStatus().getOrder());
        }
    }

    @Override
    public void onPaymentConfirmed() {
        AppLogger.debug("Payment success finished. Setting result to OK and finish activity");
        finishWithSuccess();
    }

    public final void handleCoupon(Order order){
        List<Order.AcceptedPayment> payments = order.getAcceptedPayments();
        // The coupon is shown only when its value is positive and cash is among the accepted
        // payments.
        if(order.getCoupon() > 0D && payments.contains(Order.AcceptedPayment.Cash)) {
            paymentView.showCoupon();
        }
    }

    @Override
    public void cancelPayment() {
        rideService.cancelPayment();
    }

    @Override
    public ChargingEngine getChargingEngine() {
        // Returns null until the ride service is bound.
        if(rideService != null) {
            return rideService.getChargingEngine();
        }

        return null;
    }

    @Override
    public void onBackPressed() {
        AppLogger.debug("onBackPressed");
        setResult(RESULT_CANCELED);

        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear() disposes the current subscription but leaves the container usable, so onResume
        // can add a new one.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a bound service the views are built later in onServiceConnected instead.
        if(rideService != null) {
            initViews(getRideStatus().getOrder());
        }
        handleRideStatus(getRideStatus());

        // Payment choices are delivered on the main thread, because onPaymentSelected works with
        // the fragment and the UI.
        disposables.add(paymentView
            .getPaymentSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onPaymentSelected));
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        AppLogger.debug("onServiceConnected");
        super.onServiceConnected(name, service);
        initViews(getRideStatus().getOrder());

        handleRideStatus(getRideStatus());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping the reference stops status forwarding while stopped. initViews finds the
        // fragment again by tag.
        paymentFragment = null;
    }
}
