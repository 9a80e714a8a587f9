/*
 * Holds the acquirer code, currency and reader data for a balance inquiry, as a Serializable
 * object whose setters return it for chaining.
 */
package ibox.pro.sdk.external;

import java.io.Serializable;

class BalanceInquiryContext implements Serializable {

    public BalanceInquiryContext() {

    }

    private String acquirerCode;
    private PaymentController.Currency currency;
    private String readerData;

    public String getAcquirerCode() {
        return acquirerCode;
    }

    public PaymentController.Currency getCurrency() {
        return currency;
    }

    public String getReaderData() {
        return readerData;
    }

    public BalanceInquiryContext setAcquirerCode(String acquirerCode) {
        this.acquirerCode = acquirerCode;
        return this;
    }

    public BalanceInquiryContext setCurrency(PaymentController.Currency currency) {
        this.currency = currency;
        return this;
    }

    /**
     * BalanceOperation reads reader data from its own base-class field, not from here, so this
     * value is not what its submit sends.
     */
    public BalanceInquiryContext setReaderData(String readerData) {
        this.readerData = readerData;
        return this;
    }
}
