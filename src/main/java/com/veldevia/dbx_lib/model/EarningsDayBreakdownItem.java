/*
 * Holds one earnings entry for a day: amount, issue time, correction, breakdown and cancel flags,
 * label, order id, pickup address and payment type, all set by the constructor. The class has no
 * setters. equals and hashCode cover those nine fields but not icons. icons is neither a
 * constructor argument nor has a setter, so getIcons returns null unless the field is filled by
 * other means.
 */
package com.veldevia.dbx_lib.model;

import java.util.Date;
import java.util.List;

public class EarningsDayBreakdownItem {

    private double amount;
    private Date issuedAt;
    private boolean isCorrected;
    private boolean hasBreakdown;
    private String displayTransactionLabel;
    private int orderId;
    private String pickupAddress;
    private int paymentType;
    private boolean isCancelled;
    private List<TransactionIcon> icons;

    /**
     * paymentType is a bare int code; nothing here checks its range or meaning.
     */
    public EarningsDayBreakdownItem(double amount, Date issuedAt, boolean isCorrected,
                                    boolean hasBreakdown, String displayTransactionLabel,
                                    int orderId, String pickupAddress, int paymentType,
                                    boolean isCancelled) {
        this.amount = amount;
        this.issuedAt = issuedAt;
        this.isCorrected = isCorrected;
        this.hasBreakdown = hasBreakdown;
        this.displayTransactionLabel = displayTransactionLabel;
        this.orderId = orderId;
        this.pickupAddress = pickupAddress;
        this.paymentType = paymentType;
        this.isCancelled = isCancelled;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so a subclass instance can compare equal to a plain item with the same
        // fields.
        if (!(o instanceof EarningsDayBreakdownItem)) return false;

        EarningsDayBreakdownItem that = (EarningsDayBreakdownItem) o;

        // Double.compare rather than == treats NaN as equal to NaN and 0.0 as different from -0.0,
        // which matches the doubleToLongBits step in hashCode.
        if (Double.compare(that.amount, amount) != 0) return false;
        if (isCorrected != that.isCorrected) return false;
        if (hasBreakdown != that.hasBreakdown) return false;
        if (orderId != that.orderId) return false;
        if (isCancelled != that.isCancelled) return false;
        if (issuedAt != null ? !issuedAt.equals(that.issuedAt) : that.issuedAt != null)
            return false;
        if (displayTransactionLabel != null ? !displayTransactionLabel.equals(that.displayTransactionLabel) : that.displayTransactionLabel != null)
            return false;
        if (pickupAddress != null ? !pickupAddress.equals(that.pickupAddress) : that.pickupAddress != null)
            return false;
        return paymentType == that.paymentType;

    }

    public double getAmount() {
        return amount;
    }

    public String getDisplayTransactionLabel() {
        return displayTransactionLabel;
    }

    public List<TransactionIcon> getIcons() {
        return icons;
    }

    public Date getIssuedAt() {
        return issuedAt;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Folds the 64 bits of amount into an int by XORing the high half onto the low half, as
        // Double.hashCode does.
        temp = Double.doubleToLongBits(amount);
        result = (int) (temp ^ (temp >>> 32));
        // Each later field multiplies the running result by 31 and adds its own hash, with nulls
        // as 0 and booleans as 1 or 0; the fields match equals, so equal items hash alike.
        result = 31 * result + (issuedAt != null ? issuedAt.hashCode() : 0);
        result = 31 * result + (isCorrected ? 1 : 0);
        result = 31 * result + (hasBreakdown ? 1 : 0);
        result = 31 * result + (displayTransactionLabel != null ? displayTransactionLabel.hashCode() : 0);
        result = 31 * result + orderId;
        result = 31 * result + (pickupAddress != null ? pickupAddress.hashCode() : 0);
        result = 31 * result + paymentType;
        result = 31 * result + (isCancelled ? 1 : 0);
        return result;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public boolean isCorrected() {
        return isCorrected;
    }

    public boolean isHasBreakdown() {
        return hasBreakdown;
    }
}
