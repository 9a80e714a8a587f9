/*
 * Runs the payment flow for a ride through dialogs, progress indicators and toasts.
 * onPaymentMethodSelected starts a payment, and onRideStatusChanged maps each ride status update
 * to the matching screen. The attached Context, as PaymentCallbacks, supplies the ride status and
 * charging engine and receives the confirm and cancel calls. Two delayed Runnables on one shared
 * Handler show the offline message when no status change arrives within TIMEOUT_MS, and each state
 * change cancels the timeouts that no longer apply. Dialog buttons with action id 101 lead to
 * cancellation through onDialogButtonClick.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem;
import com.veldevia.dbx_lib.model.Order;
import com.veldevia.dbx_lib.model.PeakTime;

/**
 * A headless fragment that is used only to manage the payment process
 *
 */
public class PaymentDialogFragment extends DbxBaseFragment implements DBXDialogFragment.OnButtonClickListener {

    public final static String TAG = "OW1";
    public static String OFFLINE_MESSAGE_KEY = "PAYMENT_TYPE_CREDIT_CARD_OFFLINE_MESSAGE_KEY";
    /**
     * Used only by the transaction-cancelled notice; the wait-for-passenger dialog closes itself
     * after its own 20 seconds.
     */
    public static int AUTO_DISMISS_SECONDS = 7;
    /**
     * Delay for both timeout tasks: 30 000 ms, so the offline message appears 30 s after
     * scheduling unless the matching cancel method runs first.
     */
    public static int TIMEOUT_MS = 30_000;
    public AnalyticsTracker analyticsTracker = DependencyDefinitions.resolveFromRoot(AnalyticsTracker.class);
    public SoundEffects soundEffects = DependencyDefinitions.resolveFromRoot(SoundEffects.class);
    public ChargingEngine chargingEngine;
    /**
     * Status from the previous onRideStatusChanged call, null until the first order arrives;
     * comparing against it shows each status screen once per transition instead of on every
     * repeated update.
     */
    public Order.OrderStatus lastStatus;
    /**
     * The no-argument constructor binds to the looper of the thread that constructs the fragment,
     * so both timeout tasks run on that thread.
     */
    public Handler handler = new Handler();
    /**
     * Text for both timeout dialogs; it stays empty unless newInstance supplied a message that
     * onCreate reads back.
     */
    public String offlineMessage = "";
    /**
     * Set by onPaymentMethodSelected to block a second payment; cleared by cancellation, by either
     * rejection screen and by the 101 button handler.
     */
    public boolean paymentInProgress = false;
    /**
     * Latches on the first confirmation, so later status updates that still carry a ride-ended
     * payment type do not confirm again; no method here resets it.
     */
    public boolean peakTimeApplied = false;
    /**
     * Armed by the credit-card request path: clears the progress indicator and shows the offline
     * message as a non-cancelable alert whose OK button carries action 101.
     */
    public Runnable timeoutAlertTask = new Runnable() {
        @Override
        public void run() {
            hideDialogProgress();
            // Drops any other pending post of this same task, so a doubly scheduled timeout shows
            // the dialog once.
            handler.removeCallbacks(timeoutAlertTask);
            showDbxDialog(new DBXDialogItem.Builder()
                    .setMessage(offlineMessage)
                    .setPositiveButton(getString(R.string.global_ok))
                    .setCancelable(false)
                    .setActionId(101)
                    .setDialogStyle(DBXDialogItem.DialogStyle.AlertDialog)
                    .build());


        }
    };
    /**
     * Same as the alert task but in the info style; showProcessing arms it while a payment is
     * being processed.
     */
    public Runnable timeoutInfoTask = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(timeoutInfoTask);
            hideDialogProgress();
            showDbxDialog(new DBXDialogItem.Builder()
                    .setMessage(offlineMessage)
                    .setPositiveButton(getString(R.string.global_ok))
                    .setCancelable(false)
                    .setActionId(101)
                    .setDialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                    .build());

        }
    };
    public PaymentCallbacks callbacks;

    public PaymentDialogFragment() {
    }

    /**
     * The message travels in the arguments Bundle; onCreate reads it with an empty default, so a
     * null message ends up as "".
     */
    public static PaymentDialogFragment newInstance(String offlineMessage) {
        PaymentDialogFragment paymentDialogFragment = new PaymentDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putString(OFFLINE_MESSAGE_KEY, offlineMessage);
        paymentDialogFragment.setArguments(arguments);

        return paymentDialogFragment;
    }

    /**
     * Each call posts another copy; cancelInfoTimeout removes every pending copy at once.
     */
    public final void scheduleInfoTimeout() {
        handler.postDelayed(timeoutInfoTask, TIMEOUT_MS);
    }

    public final void scheduleAlertTimeout() {
        handler.postDelayed(timeoutAlertTask, TIMEOUT_MS);
    }

    /**
     * Does nothing for a null order; otherwise it closes any dialog and progress, stops both
     * timeouts and shows a notice that closes itself after AUTO_DISMISS_SECONDS.
     */
    public void onTransactionCancelled(Order order) {
        if (order != null) {
            hideDbxDialog();
            paymentInProgress = false;
            cancelInfoTimeout();
            cancelAlertTimeout();
            hideDialogProgress();
            showDbxDialog(new DBXDialogItem.Builder()
                    .setMessage(getString(R.string.payment_transaction_cancelled))
                    .setPositiveButton(getString(R.string.global_ok))
                    .setAutoDismissSeconds(AUTO_DISMISS_SECONDS)
                    .setDialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                    .build());

        }
    }

    /**
     * Stops only the alert timeout, because the credit-card request has been answered; its button
     * carries 101, so pressing it cancels the payment.
     */
    public void showWaitForPassenger() {
        cancelAlertTimeout();
        hideDialogProgress();
        showDbxDialog(new DBXDialogItem.Builder()
                .setTitle(getString(R.string.payment_wait_for_passenger_accepts_the_fare_title))
                .setMessage(getString(R.string.payment_wait_for_passenger_accepts_the_fare))
                .setPositiveButton(getString(R.string.payment_wait_for_passenger_accepts_the_fare_button))
                .setActionId(101)
                .setAutoDismissSeconds(20)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setShowCloseButton(false)
                .setDialogStyle(DBXDialogItem.DialogStyle.InfoDialog).build());

    }

    public void showAmountRejected(Order order) {
        hideDbxDialog();
        cancelAlertTimeout();
        hideDialogProgress();
        showDbxDialog(new DBXDialogItem.Builder()
                .setMessage(getString(R.string.payment_passenger_reject))
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(false)
                .setDialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build());

        paymentInProgress = false;
    }

    /**
     * Action 101 reports the payment delay to analytics, asks the host to cancel, then shows the
     * cancelled notice for the host's current order; other ids go to the base class, and null is
     * ignored.
     */
    @Override
    public void onDialogButtonClick(Integer actionId) {
        if (actionId != null) {
            switch (actionId) {
                case 101:
                    paymentInProgress = false;
                    showDialogProgress(getString(R.string.payment_transaction_canceling), 0);
                    submitCancellation();
                    callbacks.cancelPayment();
                    onTransactionCancelled(callbacks.getRideStatus().getOrder());
                    // Needed when the order is null: onTransactionCancelled then returns early and
                    // never hides the progress shown above.
                    hideDialogProgress();
                    break;
                default:
                    super.onDialogButtonClick(actionId);
            }

        }

    }

    /**
     * Stops both timeouts before showing the failure; the OK button carries 101, so it runs the
     * cancellation path.
     */
    public void showOperationFailed() {
        hideDbxDialog();
        hideDialogProgress();
        cancelAlertTimeout();
        cancelInfoTimeout();
        showDbxDialog(new DBXDialogItem.Builder()
                .setMessage(getString(R.string.operation_failed))
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(false)
                .setActionId(101)
                .setDialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build());

    }

    /**
     * Ignored while detached and when the status has no order. A failed transaction takes
     * precedence, then the first nonzero ride-ended payment type, and only then the order status.
     */
    public void onRideStatusChanged(RideStatus rideStatus) {
        if (callbacks == null) return;
        Order order = rideStatus.getOrder();

        if (order != null) {
            Order.OrderStatus orderStatus = order.getStatus();
            Order.OrderStatus tmpRemember = lastStatus;
            // Recorded before branching, so a status handled by the failure or confirmation branch
            // still counts as the previous one next time.
            lastStatus = orderStatus;
            AppLogger.logFormatted("onRideStatusChanged, orderStatus is {}, lastStatus {}, driver status {}", orderStatus, tmpRemember, rideStatus.getDriverStatus());

            if (rideStatus.isTransactionFailed()) {
                showOperationFailed();
            } else if (rideStatus.getRideEndedWithPaymentType() != 0 && !peakTimeApplied) {
                peakTimeApplied = true;
                onTransactionConfirmed(rideStatus.getRideEndedWithPaymentType(),
                        rideStatus.isRideEndedAsAutoPay(), order.getPeakTime());
            } else {
                // Example: two updates in a row with ProcessingPayment call showProcessing once,
                // while ProcessingPayment, AmountApproval, ProcessingPayment calls it twice.
                // Statuses not listed are only recorded.
                switch (orderStatus) {
                    case AmountApproval:
                        if (tmpRemember != Order.OrderStatus.AmountApproval) {
                            showWaitForPassenger();
                        }
                        break;
                    case ProcessingPayment:
                        if (tmpRemember != Order.OrderStatus.ProcessingPayment) {
                            showProcessing();
                        }
                        break;
                    case AmountRejected:
                        if (tmpRemember != Order.OrderStatus.AmountRejected) {
                            showAmountRejected(order);
                        }
                        break;
                    case TransactionRejected:
                        if (tmpRemember != Order.OrderStatus.TransactionRejected) {
                            showTransactionRejected(order);
                        }
                        break;
                    case TransactionCancelled:
                        if (tmpRemember != Order.OrderStatus.TransactionCancelled) {
                            onTransactionCancelled(order);
                        }
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * Picks the toast text from payment type, tip and auto-pay. For example, type 3 with tips
     * above zero and isAutoPay gives the auto-pay-with-tip text and the tip sound, and any type
     * other than 3 gives the generic charge text. Only the info timeout is cancelled here, and the
     * host is told last.
     */
    public void onTransactionConfirmed(int paymentType, boolean isAutoPay, PeakTime peakTime) {
        hideDbxDialog();

        hideDialogProgress();
        cancelInfoTimeout();
        AppLogger.log("onTransactionConfirmed");
        String message;
        if (paymentType == 3) {
            // The charging engine is fetched from the host on first use through getPaymentHelper.
            if (getPaymentHelper().getTipsCost() > 0) {
                if (isAutoPay) {
                    message = getString(R.string.payment_autopay_transaction_with_tip);
                } else {
                    message = getString(R.string.payment_passenger_accepts_the_fare_with_tip);
                }
                soundEffects.playPaymentWithTip();
            } else {
                if (isAutoPay) {
                    message = getString(R.string.payment_autopay_transaction);
                } else {
                    message = getString(R.string.payment_passenger_accepts_the_fare);
                }
                soundEffects.playPaymentAccepted();
            }
        } else {
            message = getString(R.string.payment_charge_successfully);
            soundEffects.playPaymentAccepted();
        }
        // A subsidized peak time appends one more sentence to whichever message was chosen.
        if (peakTime != null && peakTime.isSubsidized()) {
            message += " " + getString(R.string.psa_dialog_end_ride_subsidized_text);

        }

        // Needs an attached activity, because the toast is anchored to the activity's root content
        // view.
        ToastUtils.showCustomToast(getActivity().findViewById(android.R.id.content), R.layout.custom_toast_positive, R.id.custom_toast_container, message, true, 0);

        callbacks.onPaymentConfirmed();
    }

    /**
     * Replaces any dialog with a processing indicator and arms the info timeout.
     */
    public void showProcessing() {
        hideDbxDialog();
        hideDialogProgress();
        showDialogProgress(getString(R.string.payment_transaction_processing), 0);
        scheduleInfoTimeout();
    }

    /**
     * Shows the same reject text as showAmountRejected but cancels the info timeout rather than
     * the alert one.
     */
    public void showTransactionRejected(Order order) {
        hideDbxDialog();
        hideDialogProgress();
        paymentInProgress = false;
        cancelInfoTimeout();
        showDbxDialog(new DBXDialogItem.Builder()
                .setMessage(getString(R.string.payment_passenger_reject))
                .setPositiveButton(getString(R.string.global_ok))
                .setCancelable(false)
                .setDialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build());


    }

    public final void cancelInfoTimeout() {
        handler.removeCallbacks(timeoutInfoTask);
    }

    public final void cancelAlertTimeout() {
        handler.removeCallbacks(timeoutAlertTask);
    }

    /**
     * Sends the order id and the tracker's last value to analytics; skipped when there is no order
     * or the fragment is not added.
     */
    public final void submitCancellation() {
        Order order = callbacks.getRideStatus().getOrder();
        if (order != null && isAdded()) {
            Tracker amount = analyticsTracker.getTracker();
            analyticsTracker.trackPaymentDelay(order.getId(), amount.getLastValue());
        }
    }

    /**
     * Only records the payment in analytics; the payment request itself goes through
     * QueueActionHandler in onPaymentMethodSelected.
     */
    public final void startPayment(double amount, int paymentMethod, boolean isAutomatic, int orderId, boolean isDelegated, Order order) {
        analyticsTracker.trackPaymentAmount(amount, paymentMethod, isAutomatic, orderId, isDelegated, order);
    }


    /**
     * Caches the host's engine on first use, and later calls return that cached engine.
     */
    private ChargingEngine getPaymentHelper() {
        if (chargingEngine == null) {
            chargingEngine = callbacks.getChargingEngine();
        }

        return chargingEngine;
    }


    /**
     * Looks up the dialog under DBXDialogFragment.TAG in the child fragment manager and dismisses
     * it when present.
     */
    public final void dismissDialogFragment() {
        DBXDialogFragment dailogFragment = (DBXDialogFragment) getChildFragmentManager().findFragmentByTag(DBXDialogFragment.TAG);
        if (dailogFragment != null) {
            dailogFragment.dismissDialog();
        }

    }

    /**
     * Ignored while a payment is in progress. Codes sent to analytics are 3 for card, 1 for cash
     * and 2 for voucher, and the automatic flag is true only for a card on an auto-pay order.
     */
    public void onPaymentMethodSelected(QueueActionHandler h, Order.AcceptedPayment at, Order order) {
        if (!paymentInProgress) {
            paymentInProgress = true;
            boolean isAutomatic = order.isAutoPay();
            double amount = h.getOrderPrice();

            // Example: CreditCard on an order without auto-pay takes this request path with a
            // progress indicator and the alert timeout, while CreditCard with auto-pay falls
            // through and is paid by card at once.
            if (Order.AcceptedPayment.CreditCard == at && !isAutomatic) {
                AppLogger.log("driver click on credit card as payment method");
                showDialogProgress(getString(R.string.loading), 0);
                scheduleAlertTimeout();
                startPayment(amount, 3, false,
                        order.getId(), order.isBusiness(), order);

                h.requestCreditCardPayment(amount, order);
            } else {
                AppLogger.log("driver click on cash/account/autopay as payment method");
                // Records the meter payment under the enum's int value before the matching pay
                // call.
                getPaymentHelper().addMeterPayment(at.getIntValue(), amount);

                switch (at) {
                    case CreditCard:
                        startPayment(amount, 3, true,
                                order.getId(), order.isBusiness(), order);
                        h.payByCreditCard(amount);
                        break;
                    case Cash:
                        startPayment(amount, 1, false,
                                order.getId(), order.isBusiness(), order);
                        h.payByCash(amount);
                        break;
                    case Voucher:
                        startPayment(amount, 2, false,
                                order.getId(), order.isBusiness(), order);
                        h.payByVoucher(amount);
                        break;
                }

            }
        }
    }

    /**
     * The host context must implement PaymentCallbacks; otherwise attaching fails with a
     * ClassCastException that names the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callbacks = (PaymentCallbacks) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString()
                    + " must implement PaymentNonUIFragment.callbacks ");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            offlineMessage = getArguments().getString(OFFLINE_MESSAGE_KEY, "");
        }
        // Keeps this instance, and with it paymentInProgress, lastStatus and peakTimeApplied,
        // across activity recreation.
        setRetainInstance(true);

    }


    @Override
    public void onDetach() {
        // With callbacks null, onRideStatusChanged ignores updates until the fragment is attached
        // again.
        callbacks = null;
        super.onDetach();
    }

    /**
     * Dismisses any open dialog and cancels both timeouts, so no timeout dialog appears after the
     * fragment stops; paymentInProgress is left as it is.
     */
    @Override
    public void onStop() {
        super.onStop();
        dismissDialogFragment();
        cancelAlertTimeout();
        cancelInfoTimeout();
    }

    /**
     * Implemented by the host context. getRideStatus should return a non-null status, because
     * onDialogButtonClick and submitCancellation call getOrder on it directly.
     */
    public interface PaymentCallbacks {
        void onPaymentConfirmed();

        void cancelPayment();

        ChargingEngine getChargingEngine();

        RideStatus getRideStatus();

        /** A payment error to show, by its label; screens without an error line ignore it. */
        default void onErrorMessage(String errorLabel) {
        }

        default void logMessage(String message) {
            AppLogger.debug(message);
        }
    }
}
