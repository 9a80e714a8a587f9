/*
 * Holds a display value as a string plus a flag telling whether that value is monetary, read by
 * Gson from the "value" and "value_is_monetary" JSON keys.
 */
package com.veldevia.dbx_lib.model;

import com.google.gson.annotations.SerializedName;

public class TotalDisplayItem {

    @SerializedName("value")
    private String value;
    @SerializedName("value_is_monetary")
    private boolean valueIsMonetary;

    public String getValue() {
        return value;
    }

    public boolean getValueIsMonetary() {
        return valueIsMonetary;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueIsMonetary(boolean valueIsMonetary) {
        this.valueIsMonetary = valueIsMonetary;
    }
}
