/*
 * Acts as a card reader by handing sale, refund, void and card-attach requests to an external
 * Android app through action intents, then waiting for its broadcast replies. Each blocking
 * operation resets the shared result and cancel fields, starts the app's activity, then waits on
 * mOperationMonitor. PaymentEventReceiver, registered by start, stores the reply under the same
 * monitor and wakes the waiter. start must run first, since it registers the receiver and sets the
 * running flag that onReceive checks. Auto-configuration is started the same way but returns at
 * once and reports through the listener.
 */
package ibox.pro.sdk.external.hardware.reader.external_app.softpos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ibox.pro.sdk.external.AttachCardContext;
import ibox.pro.sdk.external.PaymentContext;
import ibox.pro.sdk.external.PaymentController;
import ibox.pro.sdk.external.ReversePaymentContext;
import ibox.pro.sdk.external.hardware.reader.IExternalAppReaderHandler;
import ibox.pro.sdk.external.hardware.reader.ISettings;
import ibox.pro.sdk.external.hardware.reader.ReaderListener;
import ibox.pro.sdk.external.hardware.reader.Utils;

import unnamed.JO2;

public class SoftposReader implements IExternalAppReaderHandler {

    /**
     * Created lazily; volatile so the double-checked creation in getInstance publishes a fully
     * built object.
     */
    private static volatile SoftposReader instance;
    /**
     * Static, unlike the other state; isConnected reports it and onReceive ignores broadcasts
     * while it is false.
     */
    private static volatile boolean mRunning;
    /**
     * Lock for mOperationResult and the object operations wait on; wait releases it, which lets
     * the broadcast handlers enter and call notifyAll.
     */
    private final Object mOperationMonitor = new Object();
    private Context mContext;
    private ReaderListener mReaderListener;
    private Settings mSettings;
    private volatile boolean mSubscribed;
    /**
     * Last reply from the external app; null means none has arrived for the current operation.
     */
    private PaymentOperationResult mOperationResult;
    /**
     * Set when the app cannot be started or the wait is interrupted, which makes the operation
     * return a failed result.
     */
    private volatile boolean mOperationCancelled;

    private SoftposReader(Context context) {
        mContext = context;
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static SoftposReader getInstance(Context context) {
        if (instance == null) {
            synchronized (SoftposReader.class) {
                if (instance == null) {
                    instance = new SoftposReader(context);
                }
            }
        }
        return instance;
    }

    private Context getContext() {
        return mContext;
    }

    private boolean isRunning() {
        return mRunning;
    }

    /**
     * Shared by refund and void_, which differ only in the Mode extra: reverseAction.name() sends
     * "RETURN" or "CANCEL".
     */
    private PaymentOperationResult reverse(ReversePaymentContext context, PaymentController.ReverseAction reverseAction) {
        synchronized (mOperationMonitor) {
            Context context2 = getContext();
            if (context2 == null) {
                return (PaymentOperationResult) new PaymentOperationResult().setSuccess(false);
            }
            // Cleared before sending so a reply left over from an earlier operation cannot end
            // this wait.
            mOperationResult = null;
            mOperationCancelled = false;
            Intent intent = new Intent(Actions.Reverse.Action);
            if (mSettings != null) {
                intent.putExtra(Actions.Login, mSettings.getLogin());
                intent.putExtra("SecretKey", mSettings.getSecretKey());
            }
            // With a null context only the credentials are sent.
            if (context != null) {

                intent.putExtra("TranID", context.getTransactionID());
                intent.putExtra("Mode", reverseAction.name());
                intent.putExtra("Amount", context.getReturnAmount());
                intent.putExtra("Currency", context.getCurrency().getCode());
                intent.putExtra("Purchases", context.getAuxData() == null ? "" : context.getAuxData().toString());
                intent.putExtra("ReceiptEmail", context.getReceiptEmail());
                intent.putExtra("ReceiptPhone", context.getReceiptPhone());
                intent.putExtra("ExtID", context.getExtID());
                intent.putExtra("SuppressSignatureWarning", context.isSuppressSignatureWaiting());

            }
            // If Utils.isAccessible rejects the intent, the listener is told the connection is
            // lost, and the cancel flag skips the wait loop so a failed result is returned.
            if (Utils.isAccessible(context2, intent)) {
                context2.startActivity(intent);
            } else {
                mOperationCancelled = true;
                if (mReaderListener != null) {
                    mReaderListener.onConnectionChanged(false);
                }
            }
            // The 30000 ms timeout only re-checks the loop condition, so waiting continues until a
            // reply is stored or the thread is interrupted. Replies reach a receiver registered
            // without a handler on the main thread, so this must not be called on the main thread.
            while (mOperationResult == null && !mOperationCancelled) {
                try {
                    mOperationMonitor.wait(30000);
                } catch (InterruptedException e) {
                    // Restores the interrupt status for the caller and ends the wait with a failed
                    // result.
                    Thread.currentThread().interrupt();
                    mOperationCancelled = true;
                    break;
                }
            }
            // Reaching here without cancellation means the loop ended on a non-null reply, which
            // is returned as stored.
            if (!mOperationCancelled) {
                return mOperationResult;
            }
            return (PaymentOperationResult) new PaymentOperationResult().setSuccess(false);
        }
    }

    @Override
    public PaymentOperationResult createLinkedCard(AttachCardContext aTransaction) {
        synchronized (mOperationMonitor) {
            Context context = getContext();
            if (context == null) {
                return (PaymentOperationResult) new PaymentOperationResult().setSuccess(false);
            }
            mOperationResult = null;
            mOperationCancelled = false;
            Intent intent = new Intent(Actions.Attach.Action);
            if (mSettings != null) {
                intent.putExtra(Actions.Login, mSettings.getLogin());
                intent.putExtra("SecretKey", mSettings.getSecretKey());
            }
            intent.putExtra("Currency", aTransaction.getCurrency().getCode());
            if (Utils.isAccessible(context, intent)) {
                context.startActivity(intent);
            } else {
                mOperationCancelled = true;
                if (mReaderListener != null) {
                    mReaderListener.onConnectionChanged(false);
                }
            }
            while (mOperationResult == null && !mOperationCancelled) {
                try {
                    mOperationMonitor.wait(30000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    mOperationCancelled = true;
                    break;
                }
            }
            if (!mOperationCancelled) {
                return mOperationResult;
            }
            return (PaymentOperationResult) new PaymentOperationResult().setSuccess(false);
        }
    }

    @Override
    public ISettings getSettings() {
        return mSettings;
    }

    @Override
    public boolean isConnected() {
        return mRunning;
    }

    public boolean isSubscribed() {
        return mSubscribed;
    }

    @Override
    public PaymentOperationResult refund(ReversePaymentContext context) {
        return reverse(context, PaymentController.ReverseAction.RETURN);
    }

    @Override
    public PaymentOperationResult sale(PaymentContext context) {
        synchronized (mOperationMonitor) {
            Context ctx = getContext();
            if (ctx == null) {
                return (PaymentOperationResult) new PaymentOperationResult().setSuccess(false);
            }
            mOperationResult = null;
            mOperationCancelled = false;
            Intent intent = new Intent(Actions.Payment.Action);
            if (mSettings != null) {
                intent.putExtra(Actions.Login, mSettings.getLogin());
                intent.putExtra(Actions.SecretKey, mSettings.getSecretKey());
            }
            if (context != null) {
                intent.putExtra(Actions.Amount, context.getAmount());
                intent.putExtra(Actions.Currency, context.getCurrency().getCode());
                intent.putExtra(Actions.Description, context.getDescription());
                intent.putExtra(Actions.Purchases, context.getAuxData() == null ? "" : context.getAuxData().toString());
                intent.putExtra(Actions.ReceiptEmail, context.getReceiptEmail());
                intent.putExtra(Actions.ReceiptPhone, context.getReceiptPhone());
                intent.putExtra(Actions.ExtID, context.getExtID());
                intent.putExtra(Actions.SuppressSignatureWarning, context.isSuppressSignatureWaiting());
                // Product code and text data are sent only when the JO2.b check on the product
                // code passes; text data also needs to be non-null.
                if (JO2.b(context.getPaymentProductCode())) {
                    intent.putExtra(Actions.Payment.ProductCode, context.getPaymentProductCode());
                    if (context.getPaymentProductTextData() != null) {
                        intent.putExtra(Actions.Payment.ProductTextData, context.getPaymentProductTextData());
                    }
                    if (context.getPaymentProductImageData() != null) {
                        // image data is not passed to the external app
                    }
                }
            }
            if (Utils.isAccessible(ctx, intent)) {
                ctx.startActivity(intent);
            } else {
                mOperationCancelled = true;
                if (mReaderListener != null) {
                    mReaderListener.onConnectionChanged(false);
                }
            }
            while (mOperationResult == null && !mOperationCancelled) {
                try {
                    mOperationMonitor.wait(30000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    mOperationCancelled = true;
                    break;
                }
            }
            if (!mOperationCancelled) {
                return mOperationResult;
            }
            return (PaymentOperationResult) new PaymentOperationResult().setSuccess(false);
        }
    }

    /**
     * Setting a listener to receive the results of the methods of work.
     *
     * @param listener Listener used to get callbacks from SDK.
     */
    @Override
    public void setListener(ReaderListener listener) {
        mReaderListener = listener;
    }

    @Override
    public boolean setSettings(ISettings settings) {
        if (settings instanceof Settings) {
            mSettings = (Settings) settings;
            return true;
        }
        return false;
    }

    /**
     * Initializes the basic operation with SDK.
     */
    @Override
    public void start() {
        // Without a listener nothing happens: the receiver is not registered and the running flag
        // stays false, so later replies are ignored.
        if (mReaderListener != null) {
            if (getContext() != null) {
                // Start the service state listener
                mRunning = true;
                // Registration comes before the ready callbacks, so an operation started from
                // onStopInit already has a receiver for its reply.
                subscribe();
                mReaderListener.onConnectionChanged(true);
                mReaderListener.onStartInit();
                // Reported as successful without any exchange with the external app.
                mReaderListener.onStopInit(true);
            } else {
                mReaderListener.onConnectionChanged(false);
            }
        }
    }

    /**
     * Does not wait: completion arrives later through onConfigBroadcastReceived, which needs the
     * receiver registered by start. A missing context or an app that cannot be started is reported
     * at once through onAutoConfigError.
     */
    public void startAutoConfig() {
        Context context = getContext();
        if (context == null) {
            if (mReaderListener != null) {
                mReaderListener.onAutoConfigError();
            }
        } else {
            Intent intent2 = new Intent(Actions.Config.Action);
            if (mSettings != null) {
                intent2.putExtra(Actions.Login, mSettings.getLogin());
                intent2.putExtra("SecretKey", mSettings.getSecretKey());
            }
            if (Utils.isAccessible(context, intent2)) {
                context.startActivity(intent2);
            } else if (mReaderListener != null) {
                mReaderListener.onAutoConfigError();
            }
        }
    }

    @Override
    public void stop() {
        if (isSubscribed() && getContext() != null) {
            unSubscribe();
        }
        // Clearing the flag makes onReceive drop any later reply.
        mRunning = false;
    }

    public void subscribe() {
        // The flag keeps one registration per instance; Android's unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, so unSubscribe checks it
        // too.
        if (!mSubscribed) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Broadcast.ActionPayment);
            filter.addAction(Broadcast.ActionConfig);
            filter.addAction(Broadcast.ActionAttach);

            // Uses the context stored by getInstance and the single softposReceiver object, which
            // unSubscribe passes back to remove this registration.
            mContext.registerReceiver(softposReceiver, filter);
            mSubscribed = true;
        }
    }

    public void unSubscribe() {
        if (mSubscribed) {
            mContext.unregisterReceiver(softposReceiver);
            mSubscribed = false;
        }
    }

    @Override
    public PaymentOperationResult void_(ReversePaymentContext context) {
        return reverse(context, PaymentController.ReverseAction.CANCEL);
    }

    /**
     * The first argument is the Notification extra, compared with FINISHED and ERROR, and the
     * second is the Data extra, used as transaction id or error message. Replies are stored only
     * while a listener is set, and other values such as STARTED change nothing.
     */
    private void onAttachBroadcastReceived(String action, String notification) {
        if (mReaderListener != null) {
            switch (action) {
                case Broadcast.FINISHED:
                    synchronized (mOperationMonitor) {
                        // Success follows the JO2.b check on the returned data, which is also kept
                        // as the result transaction id.
                        mOperationResult = (PaymentOperationResult) new PaymentOperationResult()
                                .setResultTranID(notification)
                                .setSuccess(JO2.b(notification));
                        mOperationMonitor.notifyAll();
                    }
                    break;
                case Broadcast.ERROR:
                    synchronized (mOperationMonitor) {
                        // An error reply always fails, carrying the data as the message.
                        mOperationResult = (PaymentOperationResult) new PaymentOperationResult()
                                .setSuccess(false)
                                .setErrorMsg(notification);
                        mOperationMonitor.notifyAll();
                    }
                    break;
            }
        }
    }

    /**
     * Config replies go only to the listener, since nothing waits on the monitor for them;
     * FINISHED reports an empty string and false.
     */
    private void onConfigBroadcastReceived(String action, String notification) {
        if (mReaderListener != null) {
            switch (action) {
                case Broadcast.FINISHED:
                    mReaderListener.onAutoConfigFinished("", false);
                    break;
                case Broadcast.ERROR:
                    mReaderListener.onAutoConfigError();
                    break;
            }
        }
    }

    /**
     * Stores replies the same way as the attach handler; reverse also waits on the result stored
     * here, since no separate reverse broadcast is registered.
     */
    private void onPaymentBroadcastReceived(String action, String notification) {
        if (mReaderListener != null) {
            switch (action) {
                case Broadcast.FINISHED:
                    synchronized (mOperationMonitor) {
                        mOperationResult = (PaymentOperationResult) new PaymentOperationResult()
                                .setResultTranID(notification)
                                .setSuccess(JO2.b(notification));
                        mOperationMonitor.notifyAll();
                    }
                    break;
                case Broadcast.ERROR:
                    synchronized (mOperationMonitor) {
                        mOperationResult = (PaymentOperationResult) new PaymentOperationResult()
                                .setSuccess(false)
                                .setErrorMsg(notification);
                        mOperationMonitor.notifyAll();
                    }
                    break;
            }
        }
    }

    public class PaymentEventReceiver extends BroadcastReceiver {

        private PaymentEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PaymentController.getInstance().getReaderType() == PaymentController.ReaderType.SOFTPOS &&
                    isRunning() && JO2.b(intent.getAction())) {
                String notification = intent.getStringExtra(Broadcast.Notification);
                if (JO2.b(notification)) {
                    String data = intent.getStringExtra(Broadcast.Data);
                    if (intent.getAction().equals(Broadcast.ActionPayment)) {
                        onPaymentBroadcastReceived(notification, data);
                    } else if (intent.getAction().equals(Broadcast.ActionConfig)) {
                        onConfigBroadcastReceived(notification, data);
                    } else if (intent.getAction().equals(Broadcast.ActionAttach)) {
                        onAttachBroadcastReceived(notification, data);
                    }
                }
            }
        }
    }

    /**
     * One receiver object for the life of the instance, so register and unregister refer to the
     * same receiver.
     */
    private PaymentEventReceiver softposReceiver = new PaymentEventReceiver();

    /**
     * Extra keys and activity actions for requests to the external app; reverse, attach and config
     * write the same key names as string literals, so a renamed constant must be matched there.
     */
    public static class Actions {
        static final String Login = "Login";
        static final String SecretKey = "SecretKey";
        static final String Amount = "Amount";
        static final String Currency = "Currency";
        static final String Description = "Description";
        static final String Purchases = "Purchases";
        static final String TranID = "TranID";
        static final String ReceiptEmail = "ReceiptEmail";
        static final String ReceiptPhone = "ReceiptPhone";
        static final String ExtID = "ExtID";
        static final String SuppressSignatureWarning = "SuppressSignatureWarning";
        static final String ErrorMessage = "ErrorMessage";

        private Actions() {
        }

        public static class Attach {
            public static final String Action = "com.tap2go.softpos.attach.new";
        }

        public static class Reverse {
            static final String Action = "com.tap2go.softpos.reversepayment";
            static final String TranID = "TranID";
            static final String Mode = "Mode";
        }

        public static class Config {
            static final String Action = "com.tap2go.softpos.config";
        }

        public static class Payment {
            static final String Action = "com.tap2go.softpos.acceptpayment";
            static final String ProductCode = "ProductCode";
            static final String ProductTextData = "ProductTextData";
            static final String ProductImageData = "ProductImageData";
        }
    }

    /**
     * Reply side: the three Action constants are the broadcast actions registered in subscribe,
     * and Notification and Data name the extras read in onReceive.
     */
    public static class Broadcast {
        static final String Notification = "Notification";
        static final String Data = "Data";
        private static final String FINISHED = "FINISHED";
        private static final String ERROR = "ERROR";
        private static final String STARTED = "STARTED";
        private static final String READER_EVENT = "READER_EVENT";

        public static final String ActionPayment = "com.tap2go.softpos.payment.NOTIFICATION";
        public static final String ActionConfig = "com.tap2go.softpos.config.NOTIFICATION";
        public static final String ActionAttach = "com.tap2go.softpos.attach.NOTIFICATION";
    }

}
