/*
 * Turns an AttachCardContext into an operation whose submit links the read card to the session's
 * account through APIClient.LinkedCard.Create. Acquirer code and currency come from the context,
 * and reader capture is mirrored back into it.
 */
package ibox.pro.sdk.external;

import android.content.Context;

import ibox.pro.sdk.external.entities.APIPaymentActionResult;

import java.io.Serializable;

class AttachCardOperation extends AbstractOperation {

    private AttachCardContext attachCardContext;

    public AttachCardOperation(SessionData sessionData, AttachCardContext attachCardContext) {

        super(sessionData);
        this.attachCardContext = attachCardContext;
    }

    @Override
    public String getAcquirerCode() {
        return attachCardContext.getAcquirerCode();
    }

    @Override
    public double getAmount() {
        // Reports a fixed 1.0 whatever the context holds.
        return 1.0;
    }

    @Override
    public int getERN() {
        return 0;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public PaymentController.Currency getCurrency() {
        return attachCardContext.getCurrency();
    }

    @Override
    public Serializable getOperationContext() {
        return attachCardContext;
    }

    @Override
    public boolean isDeferred() {

        // True only when both conditions hold: a P17 reader with deferred set gives true. Any
        // other reader, or none at all, gives false, because equals with a null argument returns
        // false.
        return PaymentController.ReaderType.P17.getType().equals(getReaderTypeString())
                && attachCardContext.isDeferred();
    }

    @Override
    public boolean requireReader() {
        return true;
    }

    @Override
    public APIPaymentActionResult submit(Context context) {

        APIPaymentActionResult result = null;
        // Account ID is 0 when the session has no account. Reader data and input type come from
        // the base-class fields, which the overrides below fill.
        result = APIClient.LinkedCard.Create(context,
                getSessionData(),
                getAccountID(),
                getReaderTypeString(),
                getReaderData(),
                getInputType(),
                attachCardContext.getAcquirerCode());
        return result;
    }

    @Override
    public void setInputType(PaymentController.PaymentInputType inputType) {
        // Also mirrors the value into the context, so that getOperationContext carries what the
        // reader captured.
        super.setInputType(inputType);
        attachCardContext.setInputType(inputType);
    }

    @Override
    public void setReaderData(String readerData) {
        super.setReaderData(readerData);
        attachCardContext.setReaderData(readerData);

    }
}
