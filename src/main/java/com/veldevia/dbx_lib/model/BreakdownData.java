/*
 * Holds the meter breakdown as a list of groups, each a list of BreakdownItem, plus a
 * BreakdownTotal; toString formats both with String.format and prints null for any unset field.
 */
package com.veldevia.dbx_lib.model;

import java.util.List;

public class BreakdownData {

	private List<List<BreakdownItem>> items;
	private BreakdownTotal total;

	public List<List<BreakdownItem>> getItems() {
		return items;
	}

	public BreakdownTotal getTotal() {
		return total;
	}

	public void setItems(List<List<BreakdownItem>> items) {
		this.items = items;
	}

	public void setTotal(BreakdownTotal total) {
		this.total = total;
	}
	@Override
	public String toString() {
		return String.format("Items: [{%s}], total: [{%s}]]", items, total);
	}
}
