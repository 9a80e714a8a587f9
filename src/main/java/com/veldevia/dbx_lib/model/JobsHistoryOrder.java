/*
 * Describes one job history entry: id, time, customer, pickup address, payment type, cost text and
 * several reward, breakdown and cancellation flags. equals and hashCode are value based over the
 * same eleven fields, so two separately built entries with matching data compare equal and land in
 * the same hash bucket.
 */
package com.veldevia.dbx_lib.model;

import java.util.Date;

public class JobsHistoryOrder {
    private int id;

    private Date time;

    private String customerName;

    private String pickupAddress;

    private int paymentType;

    /**
     * Cost is held as text, so equality on it is an exact string match; "5" and "5.0" differ.
     */
    private String cost;

    private boolean smb;

    private boolean showBreakdown;

    private boolean dailyLoyaltyRewarded;

    private boolean fireRewarded;

    private boolean cancelledOrder;

    public String getCost() {
        return cost;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getId() {
        return id;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    /**
     * The flag's getter uses the get prefix, not is, and equals and hashCode call it under this
     * name.
     */
    public boolean getSmb() {
        return smb;
    }

    public Date getTime() {
        return time;
    }

    public boolean isShowBreakdown() {
        return showBreakdown;
    }

    public void setShowBreakdown(boolean showBreakdown) {
        this.showBreakdown = showBreakdown;
    }

    public boolean isDailyLoyaltyRewarded() {
        return dailyLoyaltyRewarded;
    }

    public boolean isFireRewarded() {
        return fireRewarded;
    }

    public void setDailyLoyaltyRewarded(boolean dailyLoyaltyRewarded) {
        this.dailyLoyaltyRewarded = dailyLoyaltyRewarded;
    }

    public void setFireRewarded(boolean fireRewarded) {
        this.fireRewarded = fireRewarded;
    }

    public boolean isCancelledOrder() {
        return cancelledOrder;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sets the cancelledOrder field read by isCancelledOrder.
     */
    public void setIsCancelled(boolean cancelledOrder) {
        this.cancelledOrder = cancelledOrder;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public void setSmb(boolean smb) {
        this.smb = smb;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    /**
     * Cheap int and boolean fields are compared first, then the four nullable objects, each in a
     * null-safe form where two nulls count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // instanceof also admits subclasses, and a null argument fails this test, so equals(null)
        // returns false.
        if (!(obj instanceof JobsHistoryOrder)) {
            return false;
        }

        JobsHistoryOrder other = (JobsHistoryOrder)obj;

        if (this.getId() != other.getId()) { return false; }
        if (this.getPaymentType() != other.getPaymentType()) { return false; }
        if (this.getSmb() != other.getSmb()) { return false; }
        if (this.isShowBreakdown() != other.isShowBreakdown()) { return false; }
        if (this.isDailyLoyaltyRewarded() != other.isDailyLoyaltyRewarded()) { return false; }
        if (this.isFireRewarded() != other.isFireRewarded()) { return false; }
        if (this.isCancelledOrder() != other.isCancelledOrder()) { return false; }
        // Date equality compares the exact millisecond value, so two times in the same second but
        // different milliseconds are unequal.
        if (this.getTime() != null ? !this.getTime().equals(other.getTime()) : other.getTime() != null) { return false; }
        if (this.getPickupAddress() != null ? !this.getPickupAddress().equals(other.getPickupAddress()) : other.getPickupAddress() != null) { return false; }
        if (this.getCost() != null ? !this.getCost().equals(other.getCost()) : other.getCost() != null) { return false; }

        return this.getCustomerName() != null ? this.getCustomerName().equals(other.getCustomerName()) : other.getCustomerName() == null;
    }

    /**
     * Folds the same eleven fields as equals, so equal entries always get equal hashes; any field
     * added to one method has to be added to the other.
     */
    @Override
    public int hashCode() {
        // Starts from the id; for id 1 with null time the next step gives 31 * 1 + 0 = 31, and
        // each following field multiplies by 31 again, with int overflow wrapping silently.
        int result = this.getId();
        result = 31 * result + (this.getTime() != null ? this.getTime().hashCode() : 0);
        result = 31 * result + (this.getPickupAddress() != null ? this.getPickupAddress().hashCode() : 0);
        result = 31 * result + (this.getCost() != null ? this.getCost().hashCode() : 0);
        result = 31 * result + this.getPaymentType();
        result = 31 * result + (this.getCustomerName() != null ? this.getCustomerName().hashCode() : 0);
        // Each boolean adds 1 when true and 0 when false before the next multiply.
        result = 31 * result + (this.getSmb() ? 1 : 0);
        result = 31 * result + (this.isShowBreakdown() ? 1 : 0);
        result = 31 * result + (this.isDailyLoyaltyRewarded() ? 1 : 0);
        result = 31 * result + (this.isFireRewarded() ? 1 : 0);
        result = 31 * result + (this.isCancelledOrder() ? 1 : 0);
        return result;
    }
}
