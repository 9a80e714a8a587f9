/*
 * Models an order's breakdown screen as Gson reads it from JSON: route details, rows of labelled
 * values, rider rating options and totals. breakdown nests rows in a list of lists, and each
 * BreakdownRow carries a RowType that Gson maps from lowercase keys for three of its constants.
 * Totals reuses BreakdownRow for total, collected and balance. Most nested fields are
 * package-private and have no setters, so Gson's reflection fills them.
 */
package com.veldevia.dbx_lib.model;

import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class OrderBreakdown {

    private OrderRoute route;
    /**
     * Rows are grouped in inner lists, each holding its own sequence of BreakdownRow entries.
     */
    private List<List<BreakdownRow>> breakdown;
    private RiderRating riderRating;
    private Totals totals;

    public List<List<BreakdownRow>> getBreakdown() {
        return breakdown;
    }

    public RiderRating getRiderRating() {
        return riderRating;
    }

    public OrderRoute getRoute() {
        return route;
    }

    public void setBreakdown(List<List<BreakdownRow>> breakdown) {
        this.breakdown = breakdown;
    }

    public void setRoute(OrderRoute route) {
        this.route = route;
    }

    public Totals getTotals() {
        return totals;
    }

    public void setTotals(Totals totals) {
        this.totals = totals;
    }

    /**
     * Each total is a full BreakdownRow, so it carries a label, a string value and a monetary
     * flag, not a number.
     */
    public static class Totals {
        BreakdownRow total;
        BreakdownRow collected;
        BreakdownRow balance;

        public BreakdownRow getTotal() {
            return total;
        }

        public void setTotal(BreakdownRow total) {
            this.total = total;
        }

        public BreakdownRow getCollected() {
            return collected;
        }

        public void setCollected(BreakdownRow collected) {
            this.collected = collected;
        }

        public BreakdownRow getBalance() {
            return balance;
        }

        public void setBalance(BreakdownRow balance) {
            this.balance = balance;
        }

        @Override
        public String toString() {
            // With all three rows null this prints "Totals: null, null, null". Otherwise each slot
            // shows that row's toString.
            return String.format("Totals: %s, %s, %s", total, collected, balance);
        }
    }

    /**
     * value is kept as a String, and valueIsMonetary tells the UI whether to treat it as money.
     */
    public static class BreakdownRow {
        String label;
        String value;

        /**
         * Pins the JSON key to valueIsMonetary no matter which naming policy Gson uses.
         */
        @SerializedName("valueIsMonetary")
        boolean valueIsMonetary;
        String description;
        /**
         * The field is named type, but its accessors are getRowType and setType.
         */
        RowType type;

        /**
         * Filled only by Gson, since no setter exists.
         */
        private List<TransactionIcon> icons;

        public String getDescription() {
            return description;
        }

        public List<TransactionIcon> getIcons() {
            return icons;
        }

        public String getLabel() {
            return label;
        }

        public RowType getRowType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public boolean isValueIsMonetary() {
            return valueIsMonetary;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setType(RowType type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setValueIsMonetary(boolean valueIsMonetary) {
            this.valueIsMonetary = valueIsMonetary;
        }

        @Override
        public String toString() {
            // For example: "BreakDownRow: Fare, 12.00, true, null, Common".
            return String.format("BreakDownRow: %s, %s, %s, %s, %s", label, value, Boolean.toString(valueIsMonetary), description, type);
        }
    }

    /**
     * Read-only rating settings filled by Gson. numDaysOrderRateAllowed arrives as a String, not a
     * number.
     */
    public static class RiderRating {
        private String numDaysOrderRateAllowed;
        private int ratingScore;
        private boolean previousRatingExist;
        private boolean ratingEditable;
        private boolean displayEnabled;

        public String getNumDaysOrderRateAllowed() {
            return numDaysOrderRateAllowed;
        }

        public int getRatingScore() {
            return ratingScore;
        }

        public boolean isDisplayEnabled() {
            return displayEnabled;
        }

        public boolean isPreviousRatingExist() {
            return previousRatingExist;
        }

        public boolean isRatingEditable() {
            return ratingEditable;
        }
    }

    /**
     * Gson fills the route summary for the order. Only orderId and startedAt have setters.
     */
    public static class OrderRoute {

        String orderId;

        Date startedAt;
        TitledLocation origin;
        TitledLocation dropOff;
        float distance;
        int duration;
        String polyline;
        boolean isCancelled;
        int paymentTypeId;

        List<TitledLocation> stopPoints;

        public float getDistance() {
            return distance;
        }

        public TitledLocation getDropOff() {
            return dropOff;
        }

        /**
         * Returns an empty string when dropOff is null, so callers need no null check.
         */
        public String getDropOffAddress() {
            return dropOff == null ? "" : dropOff.getAddress();
        }

        public int getDuration() {
            return duration;
        }

        public String getOrderId() {
            return orderId;
        }

        public TitledLocation getOrigin() {
            return origin;
        }

        /**
         * Has no null guard, so origin must be present or this throws NullPointerException.
         */
        public String getOriginAddress() {
            return origin.getAddress();
        }

        public int getPaymentTypeId() {
            return paymentTypeId;
        }

        public String getPolyline() {
            return polyline;
        }

        public Date getStartedAt() {
            return startedAt;
        }

        public List<TitledLocation> getStopPoints() {
            return stopPoints;
        }

        public boolean isCancelled() {
            return isCancelled;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setStartedAt(Date startedAt) {
            this.startedAt = startedAt;
        }
    }

    /**
     * Only Common, Subtotal and Header have lowercase JSON names. The other constants match only
     * their exact constant names, and Gson yields null for any unmatched string.
     */
    public enum RowType {
        @SerializedName("common")
        Common,
        @SerializedName("subtotal")
        Subtotal,
        @SerializedName("header")
        Header,
        CommonTwoLines,
        TotalsHeader,
        Footer,
        Map,
        ScrollableHeader,
        RateRider,
    }

}
