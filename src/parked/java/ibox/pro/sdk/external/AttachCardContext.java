/*
 * Carries the settings for attaching a card as a Serializable object whose setters return it for
 * chaining: acquirer code, currency, deferred flag, input type and reader data.
 * AttachCardOperation reads the acquirer code, currency and deferred flag from it, and writes the
 * input type and reader data back in once a read completes.
 */
package ibox.pro.sdk.external;

import java.io.Serializable;

public class AttachCardContext implements Serializable {

    private String acquirerCode;
    private PaymentController.Currency currency;
    private boolean deferred;
    private PaymentController.PaymentInputType inputType;
    private String readerData;

    private static final long serialVersionUID = -6342012222801223727L;

    public String getAcquirerCode() {
        return acquirerCode;
    }

    public PaymentController.Currency getCurrency() {
        return currency;
    }

    public PaymentController.PaymentInputType getInputType() {
        return inputType;
    }

    public String getReaderData() {
        return readerData;
    }

    public boolean isDeferred() {
        return deferred;
    }

    public AttachCardContext setAcquirerCode(String acquirerCode) {
        this.acquirerCode = acquirerCode;
        return this;
    }

    public AttachCardContext setCurrency(PaymentController.Currency currency) {
        this.currency = currency;
        return this;
    }

    /**
     * Has effect only through AttachCardOperation.isDeferred, and there only when the reader is
     * P17.
     */
    public AttachCardContext setDeferred(boolean deferred) {
        this.deferred = deferred;
        return this;
    }

    public AttachCardContext setInputType(PaymentController.PaymentInputType inputType) {
        this.inputType = inputType;
        return this;
    }

    public AttachCardContext setReaderData(String readerData) {
        this.readerData = readerData;
        return this;
    }
}
