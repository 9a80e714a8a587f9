/*
 * Connects the SDK's card-reader interface to a Bluetooth payment terminal that is driven through
 * an Rg2 object, and the same class receives that object's callbacks. start hands pos a background
 * Handler and this object, then schedules a delayed Bluetooth connect. The connected callback
 * begins init, and onQposInfoResult ends it with a battery report and onStopInit.
 * requestInsertCard picks a card-entry mode from the accept flags. onDoTradeResult,
 * onRequestOnlineProcess and onRequestTransactionResult turn the reader's answers into
 * ReaderListener events. The volatile flags isStopped and isPaused are shared by caller, callback
 * and worker threads, and many callbacks return at once while either is set.
 */
package ibox.pro.sdk.external.hardware.reader.qpos;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import ibox.pro.sdk.external.PaymentController;
import ibox.pro.sdk.external.hardware.reader.IReaderHandler;
import ibox.pro.sdk.external.hardware.reader.ReaderListener;
import ibox.pro.sdk.external.hardware.reader.ReaderListener.ReaderEvent;
import ibox.pro.sdk.external.hardware.reader.ReaderListener.TransactionResult;
import ibox.pro.sdk.external.hardware.reader.Utils;
import ibox.pro.sdk.external.hardware.reader.tlv.BerTLVParseResult;
import ibox.pro.sdk.external.hardware.reader.tlv.BerTLVTag;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import unnamed.JO2;
import unnamed.Rg2;

/**
 * The public methods without the on prefix are called by the SDK. The on* methods are called back
 * by pos after start passes it this object, and several of them start their own threads. For that
 * reason the fields read across threads are volatile.
 */
public class QPOSHandler implements IReaderHandler, Rg2.a1 {
    public static final String logTag = "QPOS";
    /**
     * Set only by the three-argument constructor through getService(). It stays null with the
     * no-argument constructor, which is why the NFC and Mifare methods check it before use.
     */
    protected Rg2 pos;
    protected String btAddress;
    protected Context mContext;
    /**
     * Volatile because worker threads started by onRequestSelectEmvApp, onDoTradeResult and
     * onRequestOnlineProcess read it, and setListener may replace it at any time.
     */
    protected volatile ReaderListener readerListener = null;
    /**
     * Starts true so the first start() runs its full setup. Only start sets it false, and only
     * stop sets it back to true.
     */
    private volatile boolean isStopped = true;
    private volatile boolean isPaused;
    /**
     * Set by connect. It is cleared by the connect thread when that thread gives up, or by the
     * connected and not-detected callbacks. While it is true, further connect calls return without
     * doing anything.
     */
    private volatile boolean isConnectionInProgress;
    /**
     * Gates the CARD_TIMEOUT and onEMVInserted events in onDoTradeResult and the single error
     * report in onError. It is set by start, requestInsertCard and initChipTransaction. It is
     * cleared by stop, by a transaction result other than an early cancel, or by that error
     * report.
     */
    private boolean shouldStartTransaction;
    /**
     * Counts requestInsertCard calls since the last reset, capped at 5. The shown code only tests
     * whether it is above zero, in pause and onError. It is reset to 0 in start, stop, resume,
     * onDoTradeResult and on CMD_TIMEOUT.
     */
    private int waitingForCheckCard = 0;
    /**
     * Set by requestPin and by a PIN display during EMV. It is cleared when a PIN result is
     * forwarded, when requestInsertCard ends the wait with H0, and by stop.
     */
    private volatile boolean isWaiting4Pin;
    /**
     * Accept flags read by requestInsertCard to choose the card mode. onDoTradeResult also reads
     * acceptEMV and refuses chip results while it is false.
     */
    private boolean acceptSwipe = true;
    private boolean acceptEMV = false;
    private boolean acceptNFC = false;
    /**
     * Taken from the NOTUP entry of setCustomReaderParams. It selects the NOTUP variant of the
     * swipe-tap-insert mode.
     */
    private boolean notup = false;
    /**
     * Numeric currency code from setAmount. onRequestSetAmount sends it to pos with a single 0 in
     * front.
     */
    private String mCurrency = null;
    /**
     * Display name from setCurrencyName. onRequestSetAmount compares it, ignoring case, against
     * RUB and CAD to choose the symbol sent to the reader.
     */
    private String mCurrencyName = null;
    /**
     * Derived from the ChipTransactionType given to setAmount. It is null for any type other than
     * SALE, CANCEL or RETURN.
     */
    private Rg2.c1 transactionType;
    /**
     * Last value from onRequestBatchData, passed with each onEMVFinished from
     * onRequestTransactionResult. initChipTransaction and stop clear it, so it is null when no
     * batch data arrived for the current transaction.
     */
    private String mBatchData = null;
    private String mDisplayTextString = "";
    private Date transactionStartDate = new Date();
    /**
     * Number of minor-unit digits used when onRequestSetAmount turns mAmount into an integer
     * string.
     */
    private int decimalsCount = 2;
    /**
     * Runs on the HandlerThread created in the constructor and is passed to pos in start.
     */
    protected Handler handler;
    /**
     * Amount in major units from setAmount. Zero means no amount, and start and stop reset it to
     * zero.
     */
    private double mAmount = 0.0;
    /**
     * True from initChipTransaction, app selection, final confirm or online processing until
     * finalizeTransaction or stop. It decides whether a cancel or an error is reported as an EMV
     * result or as the end of card waiting.
     */
    private boolean emvTransactionStarted;
    /**
     * Held by both the delayed connect thread and the disconnect thread. A connect attempt
     * therefore cannot reach pos.c1 while a disconnect's two-second hold is running, and the
     * reverse also holds.
     */
    private final Object connectionLock = new Object();

    /**
     * Leaves pos, handler and mContext null. Methods that use pos without a null check need the
     * other constructor or a subclass that sets these fields.
     */
    public QPOSHandler() {
    }

    public QPOSHandler(Context context, String address, ReaderListener listener) {
        // getService is overridable, so a subclass decides which instance this handler drives. f4
        // receives the context before the handler stores anything else.
        pos = getService();
        pos.f4(context);
        btAddress = address;
        mContext = context;
        // A dedicated looper thread gives pos a Handler that is not tied to the caller's thread.
        // start later passes this handler to pos.V1.
        HandlerThread thread = new HandlerThread("ServiceStartArguments");
        thread.start();
        handler = new Handler(thread.getLooper());

        this.setListener(listener);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Called once by the constructor. An override replaces the instance that every other method of
     * the handler talks to.
     */
    public Rg2 getService() {
        return Rg2.H1(Rg2.R0.BLUETOOTH);
    }

    @Override
    public void setListener(ReaderListener listener) {
        this.readerListener = listener;
    }

    @Override
    public void onDeviceFound(BluetoothDevice dev) {
    }

    @Override
    public boolean isConnected() {
        // Asked of pos on every call rather than cached. pause, resume, beep, requestInsertCard,
        // onError, onQposInfoResult and the reconnect threads all depend on its current answer.
        return pos.W1();
    }

    @Override
    public boolean isWireless() {
        return true;
    }

    @Override
    public boolean isUSBSupported() {
        return false;
    }

    @Override
    public boolean isEMVSupported() {
        return true;
    }

    @Override
    public boolean isNFCSupported() {
        return true;
    }

    public void beep(int param) {
        // Ignored before start or after stop, and skipped with a debug log while the link is down.
        // Otherwise the parameter goes to pos.v1 unchanged.
        if (isStopped) {
            return;
        }
        if (!isConnected()) {
            if (PaymentController.DEBUG) {
                Log.d(logTag, "beep failed - connection lost");
            }
            return;
        }
        if (PaymentController.DEBUG) {
            Log.d(logTag, "beep " + param);
        }
        pos.v1(param);
    }

    @Override
    public boolean isMultiInputSupported() {
        return true;
    }

    @Override
    public boolean canDetectChip() {
        return true;
    }

    //region INITIALIZE

    @Override
    public void start() {
        // A second start while already running only undoes a pause. It never reconnects or resets
        // state.
        if (!isStopped) {
            if (isPaused) {
                this.resume();
            }
            return;
        }
        // Clears the amount, currency and transaction type left from an earlier session before the
        // reader can ask for an amount.
        this.setAmount(null, 0, null, 2);
        // pos must have the handler and this callback object before connect runs, because the
        // connection results arrive through those callbacks.
        pos.V1(handler, this);

        isPaused = false;
        // acceptNFC is reset on every start, so setAcceptNFC must be called after start for
        // contactless to be offered. acceptSwipe and acceptEMV keep their values.
        acceptNFC = false;
        waitingForCheckCard = 0;
        shouldStartTransaction = true;
        // isStopped is cleared only after the flags above are reset. Callbacks that arrive from
        // now on therefore see a fresh state, and the connect thread sees a running handler.
        isStopped = false;
        if (PaymentController.DEBUG) {
            Log.d(logTag, "Started");
        }
        this.connect();
    }

    public synchronized void connect() {
        // Because the method is synchronized, the check and set of isConnectionInProgress are
        // atomic across callers. At most one connect thread is pending at a time.
        if (isConnectionInProgress) {
            return;
        }
        Log.d("QPOS", "Connect");

        isConnectionInProgress = true;
        // Runs on its own thread because it sleeps for two seconds inside connectionLock. It may
        // also wait for that lock while a disconnect holds it.
        new Thread(new Runnable() {
            public void run() {
                synchronized (connectionLock) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // A stop or pause during the wait cancels the attempt. The flag is cleared
                    // here because no connection callback will follow to clear it.
                    if (isStopped || isPaused) {
                        isConnectionInProgress = false;
                        return;
                    }
                    pos.c1(true, 25, 3, btAddress);
                }
            }
        }).start();
    }

    public void disconnect() {
        // p1 runs at once on the caller's thread, and the thread below only holds connectionLock
        // for two seconds. Example: onError calls disconnect, sleeps 500 ms and calls connect.
        // That connect thread blocks on the lock until about 2000 ms, then sleeps 2000 ms itself,
        // so pos.c1 runs roughly four seconds after the disconnect.
        pos.p1();

        new Thread(new Runnable() {
            public void run() {
                synchronized (connectionLock) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    public void stop() {
        // Repeated stop calls are ignored, as is a stop before any start.
        if (isStopped) {
            return;
        }
        // The flags are reset before anything is sent to pos. Callbacks triggered by the teardown
        // then hit the isStopped guards and are dropped.
        isStopped = true;
        waitingForCheckCard = 0;
        acceptNFC = false;
        shouldStartTransaction = false;
        emvTransactionStarted = false;
        isWaiting4Pin = false;
        mBatchData = null;
        this.setAmount(null, 0, null, 2);

        // These are the same four calls pause makes, but here R3 and S3 follow without condition,
        // and then the link is closed.
        pos.K0();
        pos.H0();
        pos.I0();
        pos.J0();
        pos.R3();
        pos.S3();

        disconnect();

        if (PaymentController.DEBUG) {
            Log.d(logTag, "Stopped");
        }
    }

    @Override
    public void pause() {
        // Does nothing before start, and a second pause is ignored. isPaused is set even when the
        // reader is not connected, so resume can still reconnect later.
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "Pause");
        }

        isPaused = true;

        if (this.isConnected()) {
            pos.K0();
            pos.H0();
            pos.I0();
            pos.J0();
            // R3 and S3 are sent only while a card request or a PIN entry may be outstanding.
            if (waitingForCheckCard > 0 || isWaiting4Pin) {
                pos.R3();
                pos.S3();
            }
        }
    }

    @Override
    public void resume() {
        // Only leaves a pause made after start. The check-card count is reset, so a later
        // DEVICE_RESET or CMD_TIMEOUT is not handled as a card wait until requestInsertCard runs
        // again.
        if (isStopped) {
            return;
        }
        if (!isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "Resume");
        }
        isPaused = false;
        waitingForCheckCard = 0;

        // A lost link is re-established through connect. With the link up and no EMV transaction
        // running, it makes the same P1 call that follows onRequestQposConnected.
        if (!this.isConnected()) {
            this.connect();
        } else if (!this.emvTransactionStarted) {
            pos.P1();
        }
    }
    //endregion

    //region CHIP TRANSACTION

    @Override
    public void startEMVTransaction(ChipTransactionType transactionType, double amount, String currency, int decimalsCount) {
        // Ignored while stopped or paused, in which case no amount or transaction state is
        // recorded.
        if (isStopped || isPaused) {
            return;
        }
        if (PaymentController.DEBUG) {
            Log.d(logTag, "StartEMVTransaction " + transactionType);
        }

        initChipTransaction(transactionType, amount, currency, decimalsCount);

        // Unlike startNFCTransaction, which only records the transaction, this method also calls
        // pos.t1 with X0.START.
        pos.t1(Rg2.X0.START);
    }

    @Override
    public void startNFCTransaction(ChipTransactionType transactionType, double amount, String currency, int decimalsCount) {
        if (isStopped || isPaused) {
            return;
        }
        if (PaymentController.DEBUG) {
            Log.d(logTag, "StartNFCTransaction " + transactionType);
        }

        initChipTransaction(transactionType, amount, currency, decimalsCount);
    }

    @Override
    public void startAutoConfig() {
        // Nothing is configured. The listener is told at once that auto-config finished, with a
        // null result and true.
        if (readerListener != null) {
            readerListener.onAutoConfigFinished(null, true);
        }
    }


    /**
     * Shared by the EMV and NFC starts. It records the amount, drops batch data from a previous
     * transaction, and sets shouldStartTransaction and emvTransactionStarted so that results and
     * errors are reported as EMV outcomes.
     */
    private void initChipTransaction(ChipTransactionType transactionType, double amount, String currency, int decimalsCount) {
        this.setAmount(transactionType, amount, currency, decimalsCount);
        mBatchData = null;
        transactionStartDate = new Date();
        shouldStartTransaction = true;
        emvTransactionStarted = true;
    }

    @Override
    public void setAmount(ChipTransactionType type, double mAmount, String mCurrency, int decimalsCount) {
        if (PaymentController.DEBUG) {
            Log.d(logTag, "setAmount " + type + " " + mAmount + ", " + mCurrency + ", " + this.decimalsCount);
        }
        // start and stop also call this with null, 0, null and 2 to clear state. A zero amount
        // makes onRequestSetAmount end the transaction with ZERO_TRAN_EMV instead of sending an
        // amount.
        this.mAmount = mAmount;
        this.mCurrency = mCurrency;
        this.decimalsCount = decimalsCount;
        // SALE maps to GOODS, and CANCEL and RETURN both map to REFUND. Any other type, or null,
        // gives null. The result goes to pos.Z3 in onRequestSetAmount.
        if (type != null) {
            switch (type) {
                case SALE:
                    transactionType = Rg2.c1.GOODS;
                    break;
                case CANCEL:
                case RETURN:
                    transactionType = Rg2.c1.REFUND;
                    break;
                default:
                    transactionType = null;
                    break;
            }
        } else {
            transactionType = null;
        }
    }

    @Override
    public void setCurrencyName(String mCurrencyName) {
        this.mCurrencyName = mCurrencyName;
    }

    @Override
    public void setCustomReaderParams(Hashtable<String, Object> params) {
        // Only the NOTUP key is read. Any exception, such as from a null map, a null value or a
        // non-Boolean value, is logged, and notup keeps its previous value.
        try {
            if (params.containsKey("NOTUP")) {
                notup = (Boolean) params.get("NOTUP");
            }
        } catch (Exception e) {
            Log.i(logTag, e.toString());
        }
    }


    @Override
    public boolean requestSignForEMV() {
        // Chip payments report no need for a signature here, and requestSignForNFC follows this
        // value, while swipes always ask for one.
        return false;
    }

    @Override
    public boolean requestSignForSwipe() {
        return true;
    }


    @Override
    public void finalizeTransaction() {
        // After this, a CANCEL result is reported as onWaitingForCardCanceled. Errors also stop
        // adding onEMVFinished(ERROR), until a new chip transaction or a reader request marks EMV
        // again.
        emvTransactionStarted = false;
    }

    //endregion

    //region INPUTS

    @Override
    public void setAcceptSwipe(boolean value) {
        acceptSwipe = value;
    }

    @Override
    public boolean isPinInputSupported() {
        return false;
    }


    @Override
    public void setAcceptEMV(boolean value) {
        acceptEMV = value;
    }

    @Override
    public void setAcceptNFC(boolean value) {
        // The value is stored only if isNFCSupported() returns true. It does here, but a subclass
        // can override it, in which case acceptNFC stays as it was.
        if (isNFCSupported()) {
            acceptNFC = value;
        }
    }


    @Override
    public boolean requestSignForNFC() {
        return requestSignForEMV();
    }

    @Override
    public void sendApduByNFC(String apdu, int apduTimeout) {
        // This and the other NFC and Mifare commands are passed to pos only when it exists. With
        // no pos they are dropped without notice.
        if (pos != null) {
            pos.V3(apdu, apduTimeout);
        }
    }

    @Override
    public void powerOffNFC(int cardSlotTypeNFCcard) {
        if (pos != null) {
            pos.M3(cardSlotTypeNFCcard);
        }
    }

    @Override
    public void powerOnNFC(int cardSlotTypeNFCcard, int cardOpenPower) {
        if (pos != null) {
            pos.N3(cardSlotTypeNFCcard, cardOpenPower);
        }
    }

    //endregion

    @Override
    public void doMifareCard(String keyIndex, int nfcTimeout) {
        // keyIndex and nfcTimeout go to pos.u1 unchanged. The Mifare callbacks below forward their
        // results to the listener without checking isStopped or isPaused.
        if (pos != null) {
            pos.u1(keyIndex, nfcTimeout);
        }
    }

    @Override
    public void onOperateMifareCardResult(Hashtable<String, String> decodeData) {
        if (readerListener != null) {
            readerListener.onOperateMifareCardResult(decodeData);
        }
    }

    @Override
    public void onReadMifareCardResult(Hashtable<String, String> decodeData) {
        if (readerListener != null) {
            readerListener.onReadMifareCardResult(decodeData);
        }
    }

    @Override
    public void onVerifyMifareCardResult(boolean isVerify) {
        if (readerListener != null) {
            readerListener.onVerifyMifareCardResult(isVerify);
        }
    }

    @Override
    public void onWriteMifareCardResult(boolean isSuccess) {
        if (readerListener != null) {
            readerListener.onWriteMifareCardResult(isSuccess);
        }
    }

    @Override
    public void onFinishMifareCardResult(boolean isSuccess) {
        if (readerListener != null) {
            readerListener.onFinishMifareCardResult(isSuccess);
        }
    }

    @Override
    public void onSearchMifareCardResult(Hashtable<String, String> cardData) {
        if (readerListener != null) {
            readerListener.onSearchMifareCardResult(cardData);
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onSearchMifareCardResult");
        }
    }

    @Override
    public void verifyMifareULData(Hashtable<String, String> decodeData) {
    }

    @Override
    public void writeMifareULData(String message) {
    }

    @Override
    public String getMifareStatusMsg() {
        // Read from pos on each call, with no state kept in this handler.
        return pos.M1();
    }


    @Override
    public void getMifareCardVersion(Hashtable<String, String> decodeData) {
    }

    @Override
    public void getMifareReadData(Hashtable<String, String> data) {
    }

    @Override
    public void getMifareFastReadData(Hashtable<String, String> decodeData) {
    }

    @Override
    public void transferMifareData(String hexData) {
        // Forwards the hex data to the listener, not to the reader.
        if (readerListener != null) {
            readerListener.onTransferMifareData(hexData);
        }
    }

    @Override
    public void setMifareBlockaddr(String blockaddr) {
        if (pos != null) {
            pos.c4(blockaddr);
        }
    }

    @Override
    public void setMifareKeyValue(String value) {
        if (pos != null) {
            pos.i4(value);
        }
    }

    @Override
    public void setMifareLen(int len) {
        if (pos != null) {
            pos.j4(len);
        }
    }

    @Override
    public void onBatchReadMifareCardResult(String msg, Hashtable<String, List<String>> cardData) {
    }

    @Override
    public void onBatchWriteMifareCardResult(String msg, Hashtable<String, List<String>> cardData) {
    }

    //region CHIP (EMV)

    @Override
    public void requestInsertCard() {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "requestInsertCard");
        }

        // Each request raises the counter by one, up to 5: three calls in a row give 3, and seven
        // give 5. onDoTradeResult resets it to 0.
        waitingForCheckCard = Math.min(5, waitingForCheckCard + 1);
        // Enables the one-time reporting in onDoTradeResult and onError for this card wait.
        shouldStartTransaction = true;

        // When not connected, only the counter and the flag change, and nothing is sent to pos.
        if (pos != null && this.isConnected()) {
            // A pending PIN wait is ended with H0 before a new card check begins.
            if (isWaiting4Pin) {
                pos.H0();
                isWaiting4Pin = false;
            }

            // With NFC accepted, swipe or chip adds contact reading to the tap mode. Without NFC,
            // acceptEMV false gives swipe-only even if acceptSwipe is also false. Examples: NFC
            // and EMV without swipe give SWIPE_TAP_INSERT_CARD, EMV alone gives ONLY_INSERT_CARD,
            // and swipe plus EMV without NFC give SWIPE_INSERT_CARD.
            Rg2.Q0 checkCardMode;
            if (acceptNFC) {
                if (acceptSwipe || acceptEMV) {
                    checkCardMode = notup ? Rg2.Q0.SWIPE_TAP_INSERT_CARD_NOTUP : Rg2.Q0.SWIPE_TAP_INSERT_CARD;
                } else {
                    checkCardMode = Rg2.Q0.ONLY_TAP_CARD;
                }
            } else if (!acceptEMV) {
                checkCardMode = Rg2.Q0.ONLY_SWIPE_CARD;
            } else if (!acceptSwipe) {
                checkCardMode = Rg2.Q0.ONLY_INSERT_CARD;
            } else {
                checkCardMode = Rg2.Q0.SWIPE_INSERT_CARD;
            }
            pos.k4(true);

            pos.d4(checkCardMode);
            pos.k4(true);
            pos.q1();
        }
    }


    @Override
    public void requestPin() {
        if (isStopped || isPaused) {
            return;
        }

        // Only records the wait. The PIN itself arrives later through onReturnGetPinResult, which
        // forwards it only while this flag is set.
        isWaiting4Pin = true;
    }

    @Override
    public void cancelRequestPin() {
    }

    @Override
    public void onRequestSetAmount() {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onRequestSetAmount");
        }

        // A zero amount, including the value start and stop reset to, makes J0 run and gives the
        // listener ZERO_TRAN_EMV instead of an amount.
        if (mAmount == 0) {
            pos.J0();
            if (readerListener != null) {
                readerListener.onEMVFinished(TransactionResult.ZERO_TRAN_EMV, null);
            }
        } else {
            // The amount becomes an integer count of minor units: it is rounded half up to
            // decimalsCount places and the unscaled value is taken. For example, 12.5 with 2
            // decimals becomes 12.50 and is sent as "1250". With 0 decimals it rounds to 13 and is
            // sent as "13".
            String amountStr = String.format(Locale.ENGLISH, "%d", new BigDecimal(mAmount).setScale(decimalsCount, RoundingMode.HALF_UP).unscaledValue().longValue());

            // The symbol for pos.b4 is chosen from the display name. RUB is sent as a
            // one-character string built from byte 0x04, and CAD as C$. Any other name is sent as
            // it is. An encoding exception is only printed in debug mode.
            if (mCurrencyName.equalsIgnoreCase("RUB")) {
                try {
                    pos.b4(new String(new byte[]{0x04}, "UTF-8"));
                } catch (Exception e) {
                    if (PaymentController.DEBUG) {
                        e.printStackTrace();
                    }
                }
            } else if (mCurrencyName.equalsIgnoreCase("CAD")) {
                pos.b4("C$");
            } else {
                pos.b4(mCurrencyName);
            }

            // mCurrency is prefixed with one 0, so a three-digit code becomes four characters. It
            // is sent together with a fixed "0" and the transactionType from setAmount.
            pos.Z3(amountStr, "0", "0" + mCurrency, transactionType);
        }

    }

    @Override
    public void onRequestSetPin() {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onRequestSetPin");
        }

        // Only notifies the listener. isWaiting4Pin is set by requestPin or by a PIN display, not
        // here.
        if (readerListener != null) {
            readerListener.onPinRequest();
        }
    }

    @Override
    public void onRequestSelectEmvApp(final ArrayList<String> apps) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onRequestSelectEmvApp");
        }

        // Marks the transaction as EMV so that a later cancel or error is reported through
        // onEMVFinished.
        emvTransactionStarted = true;
        // The listener is asked on a new thread, so a blocking onSelectApplication does not hold
        // the thread that delivered this callback.
        new Thread(new Runnable() {
            public void run() {
                if (readerListener != null) {
                    int result = readerListener.onSelectApplication(apps);

                    if (PaymentController.DEBUG) {
                        Log.d(logTag, "onRequestSelectEmvApp result = " + result);
                    }

                    // A listener result of 9999 leads to pos.I0 instead of a selection. Any other
                    // value is passed to pos.U3 unchanged. With no listener, nothing is sent to
                    // pos at all.
                    if (result == 9999) {
                        pos.I0();
                        if (PaymentController.DEBUG) {
                            Log.d(logTag, "onRequestSelectEmvApp canceled");
                        }
                    } else {
                        pos.U3(result);
                        if (PaymentController.DEBUG) {
                            Log.d(logTag, "onRequestSelectEmvApp selected");
                        }
                    }
                } else {
                    if (PaymentController.DEBUG) {
                        Log.d(logTag, "onRequestSelectApplication readerListener = null");
                    }
                }
            }
        }).start();
    }


    @Override
    public void onRequestTransactionResult(Rg2.b1 result) {
        if (isStopped || isPaused) {
            return;
        }
        if (PaymentController.DEBUG) {
            Log.d(logTag, "onRequestTransactionResult : " + result);
        }

        // Before any EMV transaction has begun, a CANCEL only ends the card wait. It leaves
        // shouldStartTransaction set, so a later error can still be reported.
        if (!emvTransactionStarted && result == Rg2.b1.CANCEL) {
            if (readerListener != null) {
                readerListener.onWaitingForCardCanceled();
            }
            return;
        }

        // Any other result ends the transaction as far as onError is concerned, so no separate
        // error report follows it. This holds even when there is no listener.
        shouldStartTransaction = false;

        if (readerListener != null) {
            // Each result maps to the TransactionResult of the same name, except
            // CARD_BLOCKED_OR_NO_EMV_APPS, which becomes CARD_BLOCKED, and FALLBACK and
            // NFC_TERMINATED, which both become TERMINATED. Other values produce no event. Each
            // event carries mBatchData, which is null if onRequestBatchData has not run since the
            // transaction began.
            switch (result) {
                case CANCEL:
                    if (emvTransactionStarted) {
                        readerListener.onEMVFinished(TransactionResult.CANCEL, mBatchData);
                    } else {
                        readerListener.onWaitingForCardCanceled();
                    }
                    break;
                case APPROVED:
                    readerListener.onEMVFinished(TransactionResult.APPROVED, mBatchData);
                    break;
                case DECLINED:
                    readerListener.onEMVFinished(TransactionResult.DECLINED, mBatchData);
                    break;
                case TERMINATED:
                    readerListener.onEMVFinished(TransactionResult.TERMINATED, mBatchData);
                    break;
                case CAPK_FAIL:
                    readerListener.onEMVFinished(TransactionResult.CAPK_FAIL, mBatchData);
                    break;
                case DEVICE_ERROR:
                    readerListener.onEMVFinished(TransactionResult.DEVICE_ERROR, mBatchData);
                    break;
                case CARD_NOT_SUPPORTED:
                    readerListener.onEMVFinished(TransactionResult.CARD_NOT_SUPPORTED, mBatchData);
                    break;
                case MISSING_MANDATORY_DATA:
                    readerListener.onEMVFinished(TransactionResult.MISSING_MANDATORY_DATA, mBatchData);
                    break;
                case CARD_BLOCKED_OR_NO_EMV_APPS:
                    readerListener.onEMVFinished(TransactionResult.CARD_BLOCKED, mBatchData);
                    break;
                case INVALID_ICC_DATA:
                    readerListener.onEMVFinished(TransactionResult.INVALID_ICC_DATA, mBatchData);
                    break;
                case FALLBACK:
                    readerListener.onEMVFinished(TransactionResult.TERMINATED, mBatchData);
                    break;
                case NFC_TERMINATED:
                    readerListener.onEMVFinished(TransactionResult.TERMINATED, mBatchData);
                    break;
                case NOT_ICC:
                    readerListener.onEMVFinished(TransactionResult.NOT_ICC, mBatchData);
                    break;
                case SELECT_APP_FAIL:
                    readerListener.onEMVFinished(TransactionResult.SELECT_APP_FAIL, mBatchData);
                    break;
                default:
                    break;
            }
        }
    }

    //endregion

    //region EMV CALLBACKS

    @Override
    public void onCbcMacResult(String result) {
        // This callback, like many below, only logs in debug mode after the usual
        // stopped-or-paused check. It changes no handler state.
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onCbcMacResult");
        }
    }

    @Override
    public void onConfirmAmountResult(boolean isConfirmed) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onConfirmAmountResult");
        }
    }

    /**
     * Declared final, so subclasses cannot change how trade results are routed. The result is
     * ignored while stopped or paused, even if a card was read.
     */
    @Override
    public final void onDoTradeResult(Rg2.V0 tradeResult, Hashtable<String, String> decodeData) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onDoTradeResult: " + tradeResult.toString());
        }

        // Any trade result ends the card wait. DEVICE_RESET and CMD_TIMEOUT errors arriving
        // afterwards are therefore not handled as card-wait errors.
        waitingForCheckCard = 0;

        // Logged even when debug is off, unlike the per-key dump below.
        Log.d(logTag, "onDoTradeResult : " + tradeResult);
        if (decodeData != null) {
            for (String key : decodeData.keySet()) {
                if (PaymentController.DEBUG) {
                    Log.d(logTag, key + " : " + decodeData.get(key));
                }
            }
        } else {
            Log.d(logTag, "decodeData is NULL!");
        }
        // NONE is reported as CARD_TIMEOUT only while shouldStartTransaction is set. It is silent
        // once a transaction result or an error report has cleared that flag.
        if (tradeResult == Rg2.V0.NONE) {
            if (shouldStartTransaction) {
                if (readerListener != null) {
                    readerListener.onEvent(ReaderEvent.CARD_TIMEOUT);
                }
            }
        } else if (tradeResult == Rg2.V0.ICC) {
            // A chip result is refused with EMV_NOT_ALLOWED while acceptEMV is false. Otherwise
            // onEMVInserted fires only if shouldStartTransaction is still set.
            if (!acceptEMV) {
                if (readerListener != null) {
                    readerListener.onEMVFinished(TransactionResult.EMV_NOT_ALLOWED, null);
                }
                return;
            }
            if (shouldStartTransaction) {
                if (readerListener != null) {
                    readerListener.onEMVInserted();
                }
            }
        } else if (tradeResult == Rg2.V0.NOT_ICC) {
            // NOT_ICC gets the same acceptEMV check. It then ends with a NOT_ICC result,
            // regardless of shouldStartTransaction.
            if (!acceptEMV) {
                if (readerListener != null) {
                    readerListener.onEMVFinished(TransactionResult.EMV_NOT_ALLOWED, null);
                }
                return;
            }
            if (readerListener != null) {
                readerListener.onEMVFinished(TransactionResult.NOT_ICC, null);
            }
        } else if (tradeResult == Rg2.V0.BAD_SWIPE) {
            // A bad swipe is reported and the card request is issued again at once. That also
            // raises waitingForCheckCard from the 0 set above to 1.
            if (readerListener != null) {
                readerListener.onEvent(ReaderEvent.BAD_SWIPE);
            }
            requestInsertCard();
        } else if (tradeResult == Rg2.V0.MCR) {
            // For a magnetic swipe, the hashed PAN is reported first, and the track data is then
            // chosen by formatID.
            String panHash = decodeData.get("hashPan");
            if (readerListener != null) {
                readerListener.onHashPanReceived(panHash);
            }

            String formatID = decodeData.get("formatID");

            String maskedPAN = null;
            String expiryDate = null;
            String cardholderName = null;
            String serviceCode = null;
            String track1length = "";
            String track2length = "";
            String track3length = "";
            String encTracks = "";

            String ksn = null;
            String encTrack1 = null;
            String encTrack2 = null;
            String encTrack3 = null;
            String partialTrack = "";
            String pinKsn = "";
            String trackksn = "";
            String pinBlock = "";
            String encPAN = "";
            String trackRandomNumber = "";
            String pinRandomNumber = "";


            // These six format IDs fill the masked card fields, the PIN block and the track random
            // number. They leave ksn and the encrypted tracks unset.
            if (formatID.equals("31") || formatID.equals("40") || formatID.equals("37") || formatID.equals("17") || formatID.equals("11") || formatID.equals("10")) {
                maskedPAN = decodeData.get("maskedPAN");
                expiryDate = decodeData.get("expiryDate");
                cardholderName = decodeData.get("cardholderName");
                serviceCode = decodeData.get("serviceCode");

                String trackblock = decodeData.get("trackblock");

                String psamId = decodeData.get("psamId");
                String posId = decodeData.get("posId");

                pinBlock = decodeData.get("pinblock");
                String encTrackKsn = decodeData.get("macblock");

                String activateCode = decodeData.get("activateCode");

                trackRandomNumber = decodeData.get("trackRandomNumber");

            } else if (formatID.equals("FF")) {
                // tracks of this format are read but not forwarded with the swipe
                String type = decodeData.get("type");
                String ffTrack1 = decodeData.get("encTrack1");
                String ffTrack2 = decodeData.get("encTrack2");
                String ffTrack3 = decodeData.get("encTrack3");
            } else {
                // Any other format ID reads the full set of track lengths, encrypted tracks, KSNs,
                // PIN data and random numbers.
                maskedPAN = decodeData.get("maskedPAN");
                expiryDate = decodeData.get("expiryDate");
                cardholderName = decodeData.get("cardholderName");
                serviceCode = decodeData.get("serviceCode");
                track1length = decodeData.get("track1Length");
                track2length = decodeData.get("track2Length");
                track3length = decodeData.get("track3Length");

                encTracks = decodeData.get("encTracks");
                encTrack1 = decodeData.get("encTrack1");
                encTrack2 = decodeData.get("encTrack2");

                ksn = decodeData.get("trackksn");
                encTrack3 = decodeData.get("encTrack3");

                partialTrack = decodeData.get("partialTrack");
                pinKsn = decodeData.get("pinKsn");
                trackksn = decodeData.get("trackksn");
                pinBlock = decodeData.get("pinBlock");
                encPAN = decodeData.get("encPAN");
                trackRandomNumber = decodeData.get("trackRandomNumber");
                pinRandomNumber = decodeData.get("pinRandomNumber");
            }
            if (readerListener != null) {
                // The listener receives one string: ksn, then encTrack2, a semicolon, then
                // encTrack1, with no separator between the first two. For example, ksn AB with
                // tracks 12 and 34 gives AB12;34. Fields left unset enter the concatenation as
                // null.
                readerListener.onCardSwiped(ksn + encTrack2 + ";" + encTrack1);
            }
        } else if (tradeResult == Rg2.V0.NFC_ONLINE || tradeResult == Rg2.V0.NFC_OFFLINE) {
            // Both online and offline contactless results take this path. The listener is told a
            // card was detected, and the transaction data is then read back from pos.N1.
            if (readerListener != null) {
                readerListener.onNFCDetected();
            }

            final Hashtable<String, String> nfcLog = pos.N1();

            // Without that data, no hash, online call or final result is sent.
            if (nfcLog == null) {
                Log.d(logTag, "NFC batch data is NULL");
            } else {
                for (String key : nfcLog.keySet()) {
                    if (PaymentController.DEBUG) {
                        Log.d(logTag, key + " " + nfcLog.get(key));
                    }
                }
                // The tlv entry is sent for online processing and also attached to the final EMV
                // result.
                final String tlv = nfcLog.get("tlv");
                String panHash = decodeData.get("hashPan");

                if (readerListener != null) {
                    readerListener.onHashPanReceived(panHash);
                }

                // onProcessOnline may block, so it runs on its own thread, and its answer decides
                // the outcome. A reply that starts with 8A023030 after upper-casing gives
                // APPROVED. Anything else, including null, gives DECLINED. Exceptions are only
                // printed.
                new Thread(new Runnable() {
                    public void run() {
                        String onlineResult;
                        try {
                            if (readerListener == null) {
                                onlineResult = null;
                            } else {
                                onlineResult = readerListener.onProcessOnline(tlv);
                            }

                            if (onlineResult != null && onlineResult.toUpperCase().startsWith("8A023030")) {
                                readerListener.onEMVFinished(TransactionResult.APPROVED, tlv);
                            } else {
                                readerListener.onEMVFinished(TransactionResult.DECLINED, tlv);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } else if (tradeResult == Rg2.V0.NFC_DECLINED) {
            // A contactless decline from the reader is passed on without batch data.
            if (readerListener != null) {
                readerListener.onEMVFinished(TransactionResult.DECLINED, null);
            }
        }
    }

    @Override
    public void onEmvICCExceptionData(String data) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onEmvICCExceptionData");
        }
    }

    @Override
    public void onEncryptData(String data) {
    }

    /**
     * Errors are handled in order of priority: reset, command timeout, link timeout and invalid
     * input, then a general one-time report. Each of the first four may return early. All sleeps
     * here run on the thread that delivered the callback.
     */
    @Override
    public void onError(Rg2.Y0 error) {
        if (isStopped || isPaused) {
            return;
        }
        if (PaymentController.DEBUG) {
            Log.d(logTag, "onError: " + error.toString());
        }

        if (error == Rg2.Y0.DEVICE_RESET) {

            // During a card wait, with the link up and no EMV transaction, a reset is handled by
            // sending the card request again after 500 ms. In any other card-wait case, the error
            // falls through to the checks below.
            if (waitingForCheckCard > 0) {

                if (this.isConnected() && !emvTransactionStarted) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    requestInsertCard();
                    return;
                }
            } else if (!isStopped && !isPaused) {
                disconnect();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                connect();
                return;
            }
        }

        // A command timeout during a card wait ends the wait. Outside an EMV transaction it is
        // reported as CARD_TIMEOUT. Inside one it falls through to the general error report.
        if (error == Rg2.Y0.CMD_TIMEOUT && waitingForCheckCard > 0) {
            waitingForCheckCard = 0;
            if (!emvTransactionStarted) {
                if (readerListener != null) {
                    readerListener.onEvent(ReaderEvent.CARD_TIMEOUT);
                }
                return;
            }
        }

        // A plain TIMEOUT reconnects the same way as a reset outside a card wait and reports
        // nothing to the listener.
        if (error == Rg2.Y0.TIMEOUT && !isStopped && !isPaused) {
            disconnect();
            try {
                Thread.sleep(500);
                connect();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return;
        }

        // INPUT_INVALID is reported as a zero-amount EMV result, the same one onRequestSetAmount
        // gives for a zero amount.
        if (error == Rg2.Y0.INPUT_INVALID) {
            if (readerListener != null) {
                readerListener.onEMVFinished(TransactionResult.ZERO_TRAN_EMV, null);
            }
            return;
        }

        // Any error not handled above is reported once: shouldStartTransaction is cleared, the
        // listener gets onError, and it also gets onEMVFinished(ERROR) when an EMV transaction is
        // running. For example, two errors in a row during one card wait give one onError, and a
        // new requestInsertCard sets the flag again.
        if (shouldStartTransaction) {
            shouldStartTransaction = false;
            if (readerListener != null) {
                readerListener.onError();

                if (emvTransactionStarted) {
                    readerListener.onEMVFinished(TransactionResult.ERROR, null);
                }
            }
        }
    }

    @Override
    public void onGetBuzzerStatusResult(String status) {
    }

    @Override
    public void onGetCardNoResult(String cardNo) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onGetCardNoResult");
        }
    }

    @Override
    public void onGetDevicePubKey(String pubKey) {
    }


    @Override
    public void onGetInputAmountResult(boolean isSuccess, String amount) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onGetInputAmountResult");
        }
    }

    @Override
    public void onGetKeyCheckValue(List<String> checkValues) {
    }


    @Override
    public void onGetPosComm(int mode, String amount, String posId) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onGetPosComm");
        }
    }

    public void onGetShutDownTime(String time) {
    }


    public void onGetSleepModeTime(String time) {
    }

    @Override
    public void onLcdShowCustomDisplay(boolean isSuccess) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onLcdShowCustomDisplay");
        }
    }


    @Override
    public void onMPPESLMessageResult(byte responseStatus, byte[] encryptedMessage) {
    }

    @Override
    public void onPinKey_TDES_Result(String result) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onPinKey_TDES_Result");
        }
    }

    public void onQposDoGetTradeLog(String log, String orderId) {
    }

    public void onQposDoGetTradeLogNum(String num) {
    }

    @Override
    public void onQposDoSetRsaPublicKey(boolean isSuccess) {
    }

    public void onQposDoTradeLog(boolean isSuccess) {
    }

    @Override
    public void onQposGenerateSessionKeysResult(
            Hashtable<String, String> sessionKeys) {
    }


    @Override
    public void onQposIdResult(Hashtable<String, String> posId) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onQposIdResult");
        }

    }


    @Override
    public void onQposInfoResult(Hashtable<String, String> posInfoData) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onQposInfoResult");
        }

        // The battery level is parsed after removing percent signs. 85% gives 85, while 9% gives 9
        // plus a LOW_BATTERY event, because it is below 10. A missing or non-numeric value is
        // skipped without any event.
        try {
            String raw = posInfoData.get("batteryPercentage");
            if (raw == null) {
                raw = "";
            } else {
                raw = raw.replace("%", "");
            }

            int value = Integer.parseInt(raw);
            if (readerListener != null) {
                readerListener.onBatteryStatus(value);

                if (value < 10) {
                    readerListener.onEvent(ReaderEvent.LOW_BATTERY);
                }
            }
        } catch (NumberFormatException nfe) {
        }

        // Init is reported finished whether or not a battery level was parsed, but only while the
        // link is still up. This completes the onStartInit sent by onRequestQposConnected.
        if (this.isConnected() && readerListener != null) {
            readerListener.onStopInit(true);
        }
    }

    @Override
    public void onQposIsCardExist(boolean cardExists) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onQposIsCardExists");
        }
    }

    public void onQposIsCardExistInOnlineProcess(boolean cardExists) {
    }

    public void onQposKsnResult(Hashtable<String, String> ksn) {
    }

    @Override
    public void onReadBusinessCardResult(boolean isSuccess, String businessCardData) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onReadBusinessCardResult");
        }
    }


    @Override
    public void onRequestBatchData(String batchData) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onRequestBatchData");
        }

        // Kept for the next onEMVFinished in onRequestTransactionResult. A later batch replaces an
        // earlier one.
        mBatchData = batchData;
    }

    @Override
    public void onRequestCalculateMac(String data) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onRequestCalculateMac");
        }
    }

    @Override
    public void onRequestDevice() {
    }

    @Override
    public void onRequestDeviceScanFinished() {
    }


    @Override
    public void onRequestDisplay(Rg2.T0 display) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onRequestDisplay : " + display);
        }

        // A PIN entry shown by the reader during an EMV transaction marks a PIN wait, so
        // onReturnGetPinResult will forward the result.
        if (emvTransactionStarted) {
            if (display == Rg2.T0.INPUT_PIN_ING) {
                isWaiting4Pin = true;
            }
        }
    }


    public void onRequestFinalConfirm() {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onRequestFinalConfirm");
        }

        // Confirms at the reader's request without asking the listener, and marks the transaction
        // as EMV.
        emvTransactionStarted = true;
        pos.B1(true);
    }


    public void onRequestIsServerConnected() {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onRequestIsServerConnected");
        }

        // Replies at once with true, without checking any handler state.
        pos.Y1(true);
    }


    @Override
    public void onRequestNoQposDetected() {
        // Cleared before the stopped check, so a failed attempt never leaves connect blocked, even
        // after a stop or pause.
        isConnectionInProgress = false;
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onRequestNoQposDetected");
        }
        if (readerListener != null) {
            readerListener.onConnectionChanged(false);
        }

        // Retries after 2.5 seconds unless stopped, paused or already connected. The retry goes
        // through connect, which adds its own two-second wait, so pos.c1 runs about 4.5 seconds
        // after this callback.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (isStopped || isPaused) {
                    return;
                }

                if (!isConnected()) {
                    connect();
                }
            }
        }).start();
    }

    @Override
    public void onRequestNoQposDetectedUnbond() {
        // Handled exactly like onRequestNoQposDetected: the same flag reset, disconnection report
        // and delayed retry.
        isConnectionInProgress = false;
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onRequestNoQposDetectedUnbond");
        }

        if (readerListener != null) {
            readerListener.onConnectionChanged(false);
        }

        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (isStopped || isPaused) {
                    return;
                }

                if (!isConnected()) {
                    connect();
                }
            }
        }).start();
    }

    public void onRequestUpdateKey(String key) {
    }


    @Override
    public void onRequestOnlineProcess(final String tlv) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onRequestOnlineProcess");
        }

        // Marks the transaction as EMV before anything else, so a cancel from here on is reported
        // as an EMV result.
        this.emvTransactionStarted = true;
        // When JO2.b(tlv) returns true, the TLV hex is parsed as BER-TLV and tag 0xD0, if present,
        // supplies the hash as hex. On a parse error or a missing tag, an empty string is reported
        // instead.
        if (JO2.b(tlv)) {
            String hashPan = "";
            try {
                BerTLVParseResult tlvData = BerTLVTag.Parse(Utils.hexStringToByteArray(tlv));
                if (tlvData.find(0xD0) != null) {
                    hashPan = tlvData.find(0xD0).getHex();
                }
            } catch (Exception e) {
                if (PaymentController.DEBUG) {
                    e.printStackTrace();
                }
            }
            if (readerListener != null) {
                readerListener.onHashPanReceived(hashPan);
            }
        }

        // The listener's answer is handed to pos.W3 on this worker thread in every case. It is
        // null when there is no listener or when the listener threw.
        new Thread(new Runnable() {
            public void run() {
                String offlineProcessResult = null;
                try {
                    if (readerListener != null) {
                        offlineProcessResult = readerListener.onProcessOnline(tlv);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                pos.W3(offlineProcessResult);
            }
        }).start();
    }

    @Override
    public void onRequestQposConnected() {
        // Cleared first so that connect works again, even if the handler was stopped or paused in
        // the meantime.
        isConnectionInProgress = false;
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onRequestQposConnected");
        }
        // Starts the init sequence: onStartInit fires now, then pos.P1 runs after 500 ms unless a
        // stop or pause comes in between. onStopInit is sent later from onQposInfoResult.
        if (readerListener != null) {
            readerListener.onConnectionChanged(true);
            readerListener.onStartInit();
        }

        if (pos != null) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(500);
                        if (isStopped || isPaused) {
                            return;
                        }

                        pos.P1();
                    } catch (Exception e) {
                        Log.e(logTag, e.toString());
                    }
                }
            }).start();
        }
    }


    @Override
    public void onRequestQposDisconnected() {
        // Only reports the loss. Unlike the not-detected callbacks, it schedules no reconnect.
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onRequestQposDisconnected");
        }
        if (readerListener != null) {
            readerListener.onConnectionChanged(false);
        }
    }


    @Override
    public void onRequestTime() {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onRequestTime");
        }

        // The reader receives local time in the device's default time zone as a 14-digit string,
        // from the year down to the seconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar cal = Calendar.getInstance();
        String dateAndTime = dateFormat.format(cal.getTime());
        pos.X3(dateAndTime);
    }

    public void onRequestTransactionLog(String transactionLog) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onRequestTransactionLog");
        }
    }

    @Override
    public void onRequestUpdateWorkKeyResult(Rg2.d1 result) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onRequestUpdateWorkKeyResult");
        }
    }


    @Override
    public void onRequestWaitingUser() {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onRequestWaitingUser");
        }

        // Forwarded as onWaitingForCard, with no change to handler state.
        if (readerListener != null) {
            readerListener.onWaitingForCard();
        }
    }


    @Override
    public void onReturnApduResult(boolean isSuccess, String apdu, int apduLen) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onReturnApduResult");
        }
    }

    @Override
    public void onReturnBatchSendAPDUResult(
            LinkedHashMap<Integer, String> batchAPDUResult) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onReturnBatchSendAPDUResult");
        }
    }


    @Override
    public void onReturnCustomConfigResult(boolean isSuccess, String result) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onReturnCustomConfigResult");
        }
    }

    @Override
    public void onReturnDownloadRsaPublicKey(
            HashMap<String, String> randomKeyMap) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onReturnDownloadRsaPublicKey");
        }
    }


    @Override
    public void onReturnGetPinResult(Hashtable<String, String> result) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onReturnGetPinResult");
        }

        if (readerListener != null) {
            // The PIN is forwarded once per wait: the flag is cleared, then the listener gets
            // pinKsn followed directly by pinBlock. For example, AA and BB give AABB.
            if (isWaiting4Pin) {
                isWaiting4Pin = false;
                readerListener.onPinEntered(result.get("pinKsn") + result.get("pinBlock"));
            }
        }
    }

    public void onReturnGetQuickEmvResult(boolean isSuccess) {
    }

    @Override
    public void onReturnNFCApduResult(boolean isSuccess, String apdu, int apduLen) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onReturnNFCApduResult");
        }

        // Forwarded to the listener unchanged, but only while running. The contact-chip APDU
        // result above only logs.
        if (readerListener != null) {
            readerListener.onReturnNFCApduResult(isSuccess, apdu, apduLen);
        }
    }


    @Override
    public void onReturnPowerOffIccResult(boolean isSuccess) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onReturnPowerOffIccResult");
        }
    }

    @Override
    public void onReturnPowerOffNFCResult(boolean isSuccess) {
        if (isStopped || isPaused) {
            return;
        }

        // NFC power results reach the listener only while running. The ICC power results above and
        // below only log.
        if (readerListener != null) {
            readerListener.onReturnPowerOffNFCResult(isSuccess);
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onReturnPowerOffNFCResult");
        }
    }

    @Override
    public void onReturnPowerOnIccResult(boolean isSuccess, String ksn,
                                         String atr, int atrLen) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onReturnPowerOnIccResult");
        }

    }

    @Override
    public void onReturnPowerOnNFCResult(boolean isSuccess, String atr,
                                         String atrLen, int cardType) {
        if (isStopped || isPaused) {
            return;
        }
        if (readerListener != null) {
            readerListener.onReturnPowerOnNFCResult(isSuccess);
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onReturnPowerOnNFCResult");
        }
    }

    @Override
    public void onReturnRSAResult(String data) {
    }

    /**
     * Reversal data is only logged and is not kept or passed to the listener.
     */
    @Override
    public void onReturnReversalData(String data) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onReturnReversalData");
        }
    }


    @Override
    public void onReturnSetMasterKeyResult(boolean isSuccess) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onReturnSetMasterKeyResult");
        }
    }

    @Override
    public void onReturnSetSleepTimeResult(boolean isSuccess) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onReturnSetSleepTimeResult");
        }
    }

    @Override
    public void onReturnUpdateEMVRIDResult(boolean isSuccess) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onReturnUpdateEMVRIDResult");
        }
    }

    @Override
    public void onReturnUpdateEMVResult(boolean isSuccess) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onReturnUpdateEMVResult");
        }
    }

    public void onReturnUpdateIPEKResult(boolean isSuccess) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onReturnUpdateIPEKResult");
        }
    }

    @Override
    public void onReturniccCashBack(Hashtable<String, String> result) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onReturniccCashBack");
        }
    }

    @Override
    public void onReturnGetEMVListResult(String data) {
    }


    @Override
    public void onReturnSetAESResult(boolean isSuccess, String data) {
    }

    @Override
    public void onReturnAESTransmissonKeyResult(boolean isSuccess, String data) {
    }

    @Override
    public void onReturnSignature(boolean isSuccess, String data) {
    }

    @Override
    public void onReturnConverEncryptedBlockFormat(String encryptedBlockData) {
    }

    @Override
    public void onSetBuzzerResult(boolean isSuccess) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onSetBuzzerResult");
        }
    }

    @Override
    public void onSetBuzzerStatusResult(boolean isSuccess) {
    }

    @Override
    public void onSetBuzzerTimeResult(boolean isSuccess) {
    }

    public void onSetManagementKey(boolean isSuccess) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onSetManagementKey");
        }
    }


    @Override
    public void onSetParamsResult(boolean isSuccess, Hashtable<String, Object> params) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onSetParamsResult");
        }
    }

    @Override
    public void onSetPosBlePinCode(boolean isSuccess) {
    }

    public void onSetSleepModeTime(boolean isSuccess) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onSetSleepModeTime");
        }
    }

    @Override
    public void onTradeCancelled() {
    }


    @Override
    public void onUpdateMasterKeyResult(boolean isSuccess, Hashtable<String, String> result) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onUpdateMasterKeyResult");
        }
    }


    @Override
    public void onUpdatePosFirmwareResult(Rg2.d1 result) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onUpdatePosFirmwareResult");
        }
    }

    public void onWaitingforData(String data) {
    }


    @Override
    public void onWriteBusinessCardResult(boolean isSuccess) {
        if (isStopped || isPaused) {
            return;
        }

        if (PaymentController.DEBUG) {
            Log.d(logTag, "onWriteBusinessCardResult");
        }
    }

    public void onBluetoothBoardStateResult(boolean state) {
    }

    public void onAddKey(boolean isSuccess) {
    }

    /**
     * Bonding progress is only logged. Connection state reaches the listener through the
     * connected, disconnected and not-detected callbacks instead.
     */
    @Override
    public void onBluetoothBondTimeout() {
        if (isStopped || isPaused) {
            return;
        }
        if (PaymentController.DEBUG) {
            Log.d(logTag, "onBluetoothBondTimeout");
        }
    }

    @Override
    public void onBluetoothBonded() {
        if (isStopped || isPaused) {
            return;
        }
        if (PaymentController.DEBUG) {
            Log.d(logTag, "onBluetoothBonded");
        }
    }

    @Override
    public void onBluetoothBonding() {
        if (isStopped || isPaused) {
            return;
        }
        if (PaymentController.DEBUG) {
            Log.d(logTag, "onBluetoothBonding");
        }
    }

    @Override
    public void onBluetoothBondFailed() {
        if (isStopped || isPaused) {
            return;
        }
        if (PaymentController.DEBUG) {
            Log.d(logTag, "onBluetoothBondFailed");
        }
    }
}
