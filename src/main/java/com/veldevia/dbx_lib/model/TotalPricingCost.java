/*
 * Holds a unit count and a cost as doubles and formats both for logging; it is Serializable.
 */
package com.veldevia.dbx_lib.model;

import java.io.Serializable;

public class TotalPricingCost implements Serializable {
    private double units;
    private double cost;

    public TotalPricingCost(int units, double cost) {
        this.units = units;
        this.cost = cost;
    }

    public double getCost() {
        return cost;
    }

    public double getUnits() {
        return units;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    @Override
    public String toString() {
        // Produces text such as "units: 3.0 cost: 12.5 " with a trailing space, since %s prints
        // each double in its string form.
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("units: %s ", units));
        builder.append(String.format("cost: %s ", cost));
        return builder.toString();
    }
}
