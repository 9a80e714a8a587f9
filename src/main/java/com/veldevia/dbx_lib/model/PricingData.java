/*
 * Holds a price quote: a total cost and nested details with a base cost, a grace value, units and
 * cost segments. Both levels have toString methods for logging.
 */
package com.veldevia.dbx_lib.model;

import java.util.ArrayList;

public class PricingData {

    private double totalCost;
    private PricingDetails details;

    public PricingDetails getDetails() {
        return details;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setDetails(PricingDetails details) {
        this.details = details;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The double prints through %s. For example, 7.5 gives "Total cost: 7.5 ", and a null
        // details gives "Details: null ".
        sb.append(String.format("Total cost: %s ", totalCost));
        sb.append(String.format("Details: %s ", details));
        return sb.toString();
    }

    /**
     * This is a non-static inner class, so creating one in code needs an enclosing PricingData
     * instance.
     */
    public class PricingDetails {

        private double baseCost;
        private double graceValue;
        private String units;
        /**
         * Declared as ArrayList, not List, so a setter caller must pass an ArrayList.
         */
        private ArrayList<TotalPricingCost> segments;

        public double getBaseCost() {
            return baseCost;
        }

        public double getGraceValue() {
            return graceValue;
        }

        public ArrayList<TotalPricingCost> getSegments() {
            return segments;
        }

        public String getUnits() {
            return units;
        }

        public void setBaseCost(double baseCost) {
            this.baseCost = baseCost;
        }

        public void setGraceValue(double graceValue) {
            this.graceValue = graceValue;
        }

        public void setSegments(ArrayList<TotalPricingCost> segments) {
            this.segments = segments;
        }

        public void setUnits(String units) {
            this.units = units;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("Base cost: %s ", baseCost));
            sb.append(String.format("Grace value: %s ", graceValue));
            sb.append(String.format("Units: %s ", units));
            // The label has two spaces before the list. A null list prints as "Segments:  null ".
            sb.append(String.format("Segments:  %s ", segments));
            return sb.toString();
        }
    }
}
