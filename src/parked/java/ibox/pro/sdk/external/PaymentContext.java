/*
 * Describes one payment as a mutable Serializable object: amount and cash received, currency,
 * method, receipt contacts, product data, reader capture fields and free-form JSON aux data.
 * Several setters keep the fields consistent with each other. Setting the currency or the amount
 * truncates the amounts to the currency's decimal places. setMethod drops the NFC flag and the
 * linked card ID when the method no longer fits them, and setNFC and setLinkedCardID force their
 * own method. putInvoiceTag and putPurchase parse the stored JSON, add to it and store it back as
 * text. reset returns every field to its default.
 */
package ibox.pro.sdk.external;

import ibox.pro.sdk.external.entities.Purchase;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentContext implements Serializable {

    private static final long serialVersionUID = 5329474856051994256L;
    private double amount;
    private double amountCashGot;
    private PaymentController.Currency currency;
    /**
     * Defaults to CARD, and reset restores CARD. Subclasses can assign it directly, which bypasses
     * the clearing rules in setMethod.
     */
    protected PaymentController.PaymentMethod method = PaymentController.PaymentMethod.CARD;
    private String description;
    private String transactionID;
    private byte[] image;
    private boolean nfcOnly;
    private Integer linkedCardID;
    private String receiptEmail;
    private String receiptPhone;
    private String acquirerCode;
    /**
     * Kept as JSON text. getAuxData and the put methods parse it again on each call, so edits to a
     * returned JSONObject are not kept unless passed back through setAuxData.
     */
    private String auxData;
    private String paymentProductCode;
    private HashMap<String, String> paymentProductTextData;
    private HashMap<String, byte[]> paymentProductImageData;
    private int ern;
    private String extID;

    private boolean deferred;
    private PaymentController.PaymentInputType inputType;
    private String readerData;
    private boolean suppressSignatureWaiting;

    public PaymentContext() {

    }

    /**
     * Truncates toward zero at currency.getE() digits after the point. For example, with getE() of
     * 2, 10.129 becomes 10.12 and -1.555 becomes -1.55. BigDecimal.valueOf goes through the
     * double's decimal string, so 10.129 is cut as written rather than from its binary value.
     */
    private void trimAmountToCurrencyE() {
        // Without a currency both amounts stay as given. A later setCurrency with a non-null
        // currency trims them then.
        if (currency == null)
            return;

        BigDecimal value = BigDecimal.valueOf(amount);
        value = value.setScale(currency.getE(), BigDecimal.ROUND_DOWN);
        amount = value.doubleValue();

        value = BigDecimal.valueOf(amountCashGot);
        value = value.setScale(currency.getE(), BigDecimal.ROUND_DOWN);
        amountCashGot = value.doubleValue();
    }

    public String getAcquirerCode() {
        return acquirerCode;
    }

    public double getAmount() {
        return amount;
    }

    public double getAmountCashGot() {
        return amountCashGot;
    }

    /**
     * Returns null for null, blank or unparseable text. Otherwise it returns a new object on each
     * call.
     */
    public JSONObject getAuxData() {
        if (auxData == null || auxData.trim().length() == 0)
            return null;

        try {
            JSONObject auxDataJSONObject = new JSONObject(auxData);
            return auxDataJSONObject;
        } catch (JSONException e) {
            return null;
        }
    }

    public PaymentController.Currency getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public int getErn() {
        return ern;
    }

    public String getExtID() {
        return extID;
    }

    public byte[] getImage() {
        return image;
    }

    public PaymentController.PaymentInputType getInputType() {
        return inputType;
    }

    public Integer getLinkedCardID() {
        return linkedCardID;
    }

    public final PaymentController.PaymentMethod getMethod() {
        return method;
    }

    public boolean getNFC() {
        return nfcOnly;
    }

    public String getPaymentProductCode() {
        return paymentProductCode;
    }

    public HashMap<String, byte[]> getPaymentProductImageData() {
        return paymentProductImageData;
    }

    public HashMap<String, String> getPaymentProductTextData() {
        return paymentProductTextData;
    }

    public String getReaderData() {
        return readerData;
    }

    public String getReceiptEmail() {
        return receiptEmail;
    }

    public String getReceiptPhone() {
        return receiptPhone;
    }

    public String getTransactionID() {
        return transactionID;
    }

    @Deprecated
    public final boolean isCash() {
        return method == PaymentController.PaymentMethod.CASH;
    }

    @Deprecated
    public final boolean isCredit() {
        return method == PaymentController.PaymentMethod.CREDIT;
    }

    public boolean isDeferred() {
        return false;
    }

    public boolean isSuppressSignatureWaiting() {
        return suppressSignatureWaiting;
    }

    /**
     * Starts from the stored JSON, or from an empty object when the text is blank or invalid,
     * which discards invalid text. It ensures a "Tags" object, puts the value under the decimal
     * string of tag, and stores the result. For example, tag 5 with value "x" on empty aux data
     * gives {"Tags":{"5":"x"}}. Putting the same tag again overwrites it.
     */
    public boolean putInvoiceTag(int tag, Object value) {
        try {
            JSONObject auxDataJSONObject;
            if (auxData == null || auxData.trim().length() == 0) {
                auxDataJSONObject = null;
            } else {
                try {
                    auxDataJSONObject = new JSONObject(auxData);
                } catch (JSONException e) {
                    auxDataJSONObject = null;
                }
            }

            if (auxDataJSONObject == null)
                auxDataJSONObject = new JSONObject();

            // If "Tags" exists but is not an object, getJSONObject throws. The catch below then
            // returns false and leaves auxData unchanged.
            if (!auxDataJSONObject.has("Tags") || auxDataJSONObject.getJSONObject("Tags") == null)
                auxDataJSONObject.put("Tags", new JSONObject());

            JSONObject ainvoiceAuxData = auxDataJSONObject.getJSONObject("Tags");
            if (ainvoiceAuxData != null) {
                ainvoiceAuxData.put(String.valueOf(tag), value);
                auxData = auxDataJSONObject.toString();
                return true;
            }

        } catch (JSONException e) {
        }

        return false;
    }

    /**
     * Follows the same steps as putInvoiceTag, but appends purchase.getJSON() to a "Purchases"
     * array, so repeated calls add entries rather than replace them. It returns false, with
     * auxData unchanged, when "Purchases" exists but is not an array. A null purchase throws
     * NullPointerException, which only JSONException handling does not catch.
     */
    public boolean putPurchase(Purchase purchase) {
        try {
            JSONObject auxDataJSONObject;
            if (auxData == null || auxData.trim().length() == 0) {
                auxDataJSONObject = null;
            } else {
                try {
                    auxDataJSONObject = new JSONObject(auxData);
                } catch (JSONException e) {
                    auxDataJSONObject = null;
                }
            }

            if (auxDataJSONObject == null)
                auxDataJSONObject = new JSONObject();

            if (!auxDataJSONObject.has("Purchases") || auxDataJSONObject.getJSONArray("Purchases") == null)
                auxDataJSONObject.put("Purchases", new JSONArray());

            JSONArray ainvoiceAuxData = auxDataJSONObject.getJSONArray("Purchases");
            if (ainvoiceAuxData != null) {
                ainvoiceAuxData.put(purchase.getJSON());
                auxData = auxDataJSONObject.toString();
                return true;
            }

        } catch (JSONException e) {
        }

        return false;
    }

    /**
     * Clears all fields back to their declared defaults, with method set to CARD, so one instance
     * can be reused for the next payment.
     */
    public void reset() {
        amount = 0;
        amountCashGot = 0;
        currency = null;
        description = null;
        transactionID = null;
        image = null;
        method = PaymentController.PaymentMethod.CARD;
        nfcOnly = false;
        linkedCardID = null;
        acquirerCode = null;
        receiptEmail = null;
        receiptPhone = null;
        paymentProductCode = null;
        paymentProductTextData = null;
        paymentProductImageData = null;
        auxData = null;
        extID = null;
        ern = 0;
        suppressSignatureWaiting = false;
        deferred = false;
        inputType = null;
        readerData = null;
    }

    public void setAcquirerCode(String acquirerCode) {
        this.acquirerCode = acquirerCode;
    }

    /**
     * Trims at once when a currency is set, so setAmount and setCurrency give the same result in
     * either order.
     */
    public void setAmount(double amount) {
        this.amount = amount;
        if (currency != null)
            trimAmountToCurrencyE();
    }

    /**
     * Not trimmed here. The value is trimmed only on the next setAmount or setCurrency call with a
     * non-null currency.
     */
    public PaymentContext setAmountCashGot(double amountCashGot) {
        this.amountCashGot = amountCashGot;
        return this;
    }

    public void setAuxData(JSONObject auxDataJSONObject) {
        // Stores the object's text form, so later edits to the passed object are not seen. A null
        // argument clears the aux data.
        this.auxData = auxDataJSONObject == null ? null : auxDataJSONObject.toString();
    }

    /**
     * false sets the method to null only when it was CASH. That null also clears nfcOnly and
     * linkedCardID, since null matches neither CARD nor LINKED_CARD.
     */
    @Deprecated
    public final void setCash(boolean isCash) {
        if (isCash)
            setMethod(PaymentController.PaymentMethod.CASH);
        else if (method == PaymentController.PaymentMethod.CASH)
            setMethod(null);
    }

    @Deprecated
    public final PaymentContext setCredit(boolean isCredit) {
        if (isCredit)
            setMethod(PaymentController.PaymentMethod.CREDIT);
        else if (method == PaymentController.PaymentMethod.CREDIT)
            setMethod(null);

        return this;
    }

    /**
     * A null currency leaves both amounts as they are.
     */
    public void setCurrency(PaymentController.Currency currency) {
        this.currency = currency;
        if (currency != null)
            trimAmountToCurrencyE();
    }

    public PaymentContext setDeferred(boolean deferred) {
        this.deferred = false;
        return this;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setErn(int ern) {
        this.ern = ern;
    }

    public void setExtID(String extID) {
        this.extID = extID;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public PaymentContext setInputType(PaymentController.PaymentInputType inputType) {
        this.inputType = inputType;
        return this;
    }

    /**
     * A non-null ID switches the method to LINKED_CARD, and setMethod keeps the ID because the
     * method then matches. A null ID stores null and leaves the method unchanged.
     */
    public void setLinkedCardID(Integer linkedCardID) {
        this.linkedCardID = linkedCardID;
        if (linkedCardID != null)
            setMethod(PaymentController.PaymentMethod.LINKED_CARD);
    }

    /**
     * Example: from CARD with nfcOnly true and an ID set, setMethod(CASH) leaves nfcOnly false and
     * linkedCardID null. setMethod(CARD) keeps nfcOnly but still clears the ID.
     */
    public PaymentContext setMethod(PaymentController.PaymentMethod method) {
        this.method = method;
        if (method != PaymentController.PaymentMethod.CARD)
            nfcOnly = false;
        if (method != PaymentController.PaymentMethod.LINKED_CARD)
            linkedCardID = null;
        return this;
    }

    /**
     * true forces the method to CARD, which keeps nfcOnly and clears any linked card ID. false
     * only clears the flag and leaves the method as it was.
     */
    public void setNFC(boolean nfcOnly) {
        this.nfcOnly = nfcOnly;
        if (nfcOnly)
            setMethod(PaymentController.PaymentMethod.CARD);
    }

    public void setPaymentProductCode(String paymentProductCode) {
        this.paymentProductCode = paymentProductCode;
    }

    public void setPaymentProductImageData(HashMap<String, byte[]> paymentProductImageData) {
        this.paymentProductImageData = paymentProductImageData;
    }

    public void setPaymentProductTextData(HashMap<String, String> paymentProductTextData) {
        this.paymentProductTextData = paymentProductTextData;
    }

    public PaymentContext setReaderData(String readerData) {
        this.readerData = readerData;
        return this;
    }

    public void setReceiptEmail(String receiptEmail) {
        this.receiptEmail = receiptEmail;
    }

    public void setReceiptPhone(String receiptPhone) {
        this.receiptPhone = receiptPhone;
    }

    public PaymentContext setSuppressSignatureWaiting(boolean suppressSignatureWaiting) {
        this.suppressSignatureWaiting = suppressSignatureWaiting;
        return this;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }
}
