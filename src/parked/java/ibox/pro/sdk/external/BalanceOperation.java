package ibox.pro.sdk.external;

import android.content.Context;

import ibox.pro.sdk.external.entities.APIPaymentActionResult;

import java.io.Serializable;

/**
 * Runs a balance inquiry through APIClient.Balance.inquiry, using the acquirer code and currency
 * from a BalanceInquiryContext. It reports a fixed amount of 1.0, an ERN of 0 and no description.
 */
class BalanceOperation extends AbstractOperation {

    private BalanceInquiryContext balanceInquiryContext;

    /**
     * acceptEMV and acceptNFC are both false and acceptSwipe is inherited as true, so only a
     * swiped card is accepted for this operation.
     */
    @Override
    public boolean acceptEMV() {
        return false;
    }

    @Override
    public boolean acceptNFC() {
        return false;
    }

    public BalanceOperation(SessionData sessionData, BalanceInquiryContext balanceInquiryContext) {

        super(sessionData);
        this.balanceInquiryContext = balanceInquiryContext;
    }

    @Override
    public String getAcquirerCode() {
        return balanceInquiryContext.getAcquirerCode();
    }

    @Override
    public double getAmount() {
        return 1.0;
    }

    @Override
    public PaymentController.Currency getCurrency() {
        return balanceInquiryContext.getCurrency();
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public int getERN() {
        return 0;
    }

    @Override
    public Serializable getOperationContext() {
        return balanceInquiryContext;
    }

    @Override
    public APIPaymentActionResult submit(Context context) {
        // AttachCardOperation sends the account ID in the third position, but this call passes
        // null there. The input type also comes from the base-class field.
        APIPaymentActionResult result = null;
        // Reader data is taken from the base class field, which setReaderData fills.
        result = APIClient.Balance.inquiry(context,
                getSessionData(),
                null,
                getReaderTypeString(),
                getReaderData(), getInputType(), balanceInquiryContext.getAcquirerCode());
        return result;
    }

}
