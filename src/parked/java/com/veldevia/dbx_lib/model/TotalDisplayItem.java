package com.veldevia.dbx_lib.model;

import unnamed.ConfigKey;

/**
 * Display entry read from the "value" and "value_is_monetary" keys. The value is kept as text, not
 * as a number.
 */
public class TotalDisplayItem {

    @ConfigKey("value")
    private String value;
    @ConfigKey("value_is_monetary")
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
