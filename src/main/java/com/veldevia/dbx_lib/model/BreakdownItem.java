package com.veldevia.dbx_lib.model;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a meter breakdown. The value is kept as text; valueIsMonetary tells whether it is an
 * amount.
 */
public class BreakdownItem {

	private String label;
	private String description;
	private String value;
	@SerializedName("value_is_monetary")
	private boolean valueIsMonetary;

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}

	public String getValue() {
		return value;
	}

	public boolean isValueIsMonetary() {
		return valueIsMonetary;
	}

	@Override
	public String toString() {
		return String.format("%s, %s, %s, %s", label, description, value, valueIsMonetary);
	}
}
