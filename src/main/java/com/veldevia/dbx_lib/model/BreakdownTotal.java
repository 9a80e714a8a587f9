package com.veldevia.dbx_lib.model;

/**
 * The total line of a meter breakdown: its label and its value as text.
 */
public class BreakdownTotal {

	private String label;
	private String value;

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return String.format("%s, %s", label, value);
	}
}
