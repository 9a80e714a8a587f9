/*
 * Serves as the shared base of the reader-driven operations. It holds the SessionData given at
 * construction, plus the input type, reader data, hashPan value and swipe flag stored while a card
 * is read. Subclasses supply acquirer code, amount, ERN, description, currency, context and the
 * submit call. By default an operation accepts EMV, NFC and swipe, uses the SALE chip transaction
 * type, is not deferred and needs a reader. Reader type is not stored: it is read from the
 * PaymentController singleton on every call.
 */
package ibox.pro.sdk.external;

import android.content.Context;

import ibox.pro.sdk.external.entities.APIPaymentActionResult;
import ibox.pro.sdk.external.hardware.reader.IReaderHandler;

import java.io.Serializable;

abstract class AbstractOperation {

    private SessionData mSessionData;

    private PaymentController.PaymentInputType inputType;

    /**
     * Filled through setReaderData during a read and read back by subclasses when they build their
     * server call.
     */
    private String readerData;

    private String hashPan;

    private boolean allowSwipeOwerChip;

    public AbstractOperation(SessionData mSessionData) {
        this.mSessionData = mSessionData;
    }

    public boolean acceptEMV() {
        return true;
    }

    public boolean acceptNFC() {
        return true;
    }

    public boolean acceptSwipe() {
        return true;
    }

    abstract public String getAcquirerCode();

    abstract public double getAmount();

    /**
     * Checks session, auth result and account in turn and returns 0 as soon as any of them is
     * null. A result of 0 therefore cannot tell a missing account from an account whose ID is 0.
     */
    public final int getAccountID() {
        SessionData sd = getSessionData();
        if (sd == null) {
            return 0;
        }

        if (sd.getAuthResult() == null) {
            return 0;
        }

        if (sd.getAuthResult().getAccount() == null) {
            return 0;
        }

        return sd.getAuthResult().getAccount().getID();
    }

    abstract public int getERN();

    public String getExtOperationID() {
        return null;
    }

    abstract public String getDescription();

    public String getHashPan() {
        return hashPan;
    }

    public PaymentController.PaymentInputType getInputType() {
        return inputType;
    }

    public IReaderHandler.ChipTransactionType getChipTransactionType() {
        return IReaderHandler.ChipTransactionType.SALE;
    }

    abstract public PaymentController.Currency getCurrency();

    abstract public Serializable getOperationContext();

    public String getReaderData() {
        return readerData;
    }

    public final PaymentController.ReaderType getReaderType() {
        return PaymentController.getInstance().getReaderType();
    }

    /**
     * Yields null when the controller reports no reader type, and callers in this package pass
     * that null straight on.
     */
    public final String getReaderTypeString() {
        PaymentController.ReaderType readerType = getReaderType();
        return readerType == null ? null : readerType.getType();
    }

    public final SessionData getSessionData() {
        return mSessionData;
    }

    public String getTransactionID() {
        return null;
    }

    public final boolean isAllowSwipeOwerChip() {
        return allowSwipeOwerChip;
    }

    public boolean isDeferred() {
        return false;
    }

    public boolean requireReader() {
        return true;
    }

    public final void setAllowSwipeOwerChip(boolean allowSwipeOwerChip) {
        this.allowSwipeOwerChip = allowSwipeOwerChip;
    }

    /**
     * Ignores its argument, as setTransactionID does too. getExtOperationID and getTransactionID
     * return null unless a subclass overrides both the getter and the setter.
     */
    public void setExtOperationID(String extID) {
    }

    public void setHashPan(String hashPan) {
        this.hashPan = hashPan;
    }

    public void setInputType(PaymentController.PaymentInputType inputType) {
        this.inputType = inputType;
    }

    public void setReaderData(String readerData) {
        this.readerData = readerData;
    }

    public void setTransactionID(String transactionID) {
    }

    abstract public APIPaymentActionResult submit(Context context);
}
