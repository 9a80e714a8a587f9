/*
 * Holds the result for one extra fee: name, id, quantity, cost and type. Gson reads it through the
 * SerializedName keys. Fields are private with no setters, so values are fixed once constructed.
 */
package com.veldevia.dbx_lib.meter;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ExtraFeeSummary implements Serializable {

    private static final long serialVersionUID = 4540161182529296908L;

    // extra name
    @SerializedName("name")
    private String name;

    // extra id
    @SerializedName("id")
    private int id;

    // extra quantity
    @SerializedName("quantity")
    private int quantity;

    // extra cost
    @SerializedName("cost")
    private double cost;

    @SerializedName("type")
    private ExtraFee.ExtraFeeType type;

    public ExtraFeeSummary(String name, int id, int quantity, double cost, ExtraFee.ExtraFeeType type) {
        this.name = name;
        this.id = id;
        this.quantity = quantity;
        this.cost = cost;
        this.type = type;
    }

    public double getCost() {
        return cost;
    }

    public int getId() {
        return id;
    }

    public ExtraFee.ExtraFeeType getType() {
        return type;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // The quantity is printed under the label value, and cost uses %f, so it shows six
        // decimals.
        return String.format("name: %s, value: %d, cost: %f, type: %s "
                , getName(), getQuantity(), getCost(), getType().toString());
    }
}
