/*
 * Carries costs, display totals, extras, a breakdown and UI flags for one meter calculation,
 * filled by Gson from the snake_case JSON keys named in the SerializedName annotations. Every
 * field has a getter, but drivingCostForCharge and showKeypad have no setter, and showKeypad is
 * package-private, so code outside the package can only read those two. When the JSON omits a key,
 * its double stays 0, its boolean false and its reference null, and no getter substitutes another
 * value. toString joins every field except drivingCostForCharge into one line.
 */
package com.veldevia.dbx_lib.model;

import com.veldevia.dbx_lib.meter.ExtraFee;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the meter calculation result data, like the breakdown data,
 * extra fees etc.
 * 
 */
public class CalculationResult {
	
	/**
	 * Names the pricing model that produced the result. Gson matches the listed lowercase strings,
	 * and a string that matches none of them leaves priceModelType null.
	 */
	public enum PricingModelType {
		@SerializedName(value = "none") None,
		@SerializedName(value = "fixed_price") FixedPrice,
		@SerializedName(value = "external_meter") ExternalMeter,
		@SerializedName(value = "internal_meter") InternalMeter
	}
	
	@SerializedName(value = "driving_cost")
	private double drivingCost;

	@SerializedName(value = "waiting_cost")
	private double waitingCost;

	@SerializedName(value = "driving_cost_for_charge")
	private double drivingCostForCharge;

	/**
	 * Read through getTotalCostForCharge and written through setTotalForCharge, so the getter and
	 * setter names differ.
	 */
	@SerializedName(value = "total_for_charge")
	private double totalForCharge;

	@SerializedName(value = "customer_total_for_display")
	private TotalDisplayItem customerTotalForDisplay;

	@SerializedName(value = "supplier_total_for_display")
	private TotalDisplayItem supplierTotalForDisplay;

	@SerializedName(value = "extras")
	private ArrayList<ExtraFee> extras;

	@SerializedName(value = "tips_cost")
	private double tipsCost;

	/**
	 * Exposed as getBreakdownData and setBreakdownData, while the JSON key is "breakdown".
	 */
	@SerializedName(value = "breakdown")
	private BreakdownData breakdown;

	@SerializedName(value = "price_model_type")
	private PricingModelType priceModelType;
	
	@SerializedName(value = "show_counter")
	private boolean showCounter;

    /**
     * Without a setter, only Gson's reflection or classes in this package can assign it.
     */
    @SerializedName(value = "show_keypad")
    boolean showKeypad;

	public BreakdownData getBreakdownData() {
		return breakdown;
	}

	public TotalDisplayItem getCustomerTotalForDisplay() {
		return customerTotalForDisplay;
	}

	public double getDrivingCost() {
		return drivingCost;
	}

	public double getDrivingCostForCharge() {
		return drivingCostForCharge;
	}

	public ArrayList<ExtraFee> getExtras() {
		return extras;
	}

	public PricingModelType getPriceModelType() {
		return priceModelType;
	}

	public TotalDisplayItem getSupplierTotalForDisplay() {
		return supplierTotalForDisplay;
	}

	public double getTipsCost() {
		return this.tipsCost;
	}

	public double getTotalCostForCharge() {
		return totalForCharge;
	}

	public double getWaitingCost() {
		return waitingCost;
	}

	public boolean isShowCounter() {
		return showCounter;
	}

    public boolean isShowKeypad() {
        return showKeypad;
    }

    public void setBreakdownData(BreakdownData breakdown) {
        this.breakdown = breakdown;
	}

	public void setCustomerTotalForDisplay(
			TotalDisplayItem customerTotalForDisplay) {
		this.customerTotalForDisplay = customerTotalForDisplay;
	}

	public void setDrivingCost(double drivingCost) {
		this.drivingCost = drivingCost;
	}

	public void setExtras(ArrayList<ExtraFee> extras) {
		this.extras = extras;
	}

	public void setPriceModelType(PricingModelType priceModelType) {
		this.priceModelType = priceModelType;
	}

	public void setShowCounter(boolean showCounter) {
		this.showCounter = showCounter;
	}

	public void setSupplierTotalForDisplay(
			TotalDisplayItem supplierTotalForDisplay) {
		this.supplierTotalForDisplay = supplierTotalForDisplay;
	}

	public void setTipsCost(double tipsCost) {
		this.tipsCost = tipsCost;
	}

	public void setTotalForCharge(double totalForCharge) {
		this.totalForCharge = totalForCharge;
	}

	public void setWaitingCost(double waitingCost) {
		this.waitingCost = waitingCost;
	}

	@Override
	public String toString(){
		
		// Each value goes through %s, so null fields print as "null" and doubles print in their
		// Double.toString form, for example 12.5.
		return String.format("[PriceModel Type: {%s}], ", priceModelType)+
		
			   String.format("[Show Keypad: {%s}], ", showKeypad)+
				
			   String.format("[Supplier total for display : {%s}], ", supplierTotalForDisplay)+
			   
			   String.format("[Customer total for display : {%s}], ", customerTotalForDisplay)+
			   
			   String.format("[Total for charge : {%s}], ", totalForCharge)+
			   
			   String.format("[show counter : {%s}], ", showCounter)+
			   
			   String.format("[Waiting : {%s}], ", waitingCost)+
			   
			   String.format("[Driving : {%s}], ", drivingCost)+
			   
			   String.format("[Extras : {%s}], ", extras)+
			   
			   String.format("[Tips cost: {%s}], ", tipsCost)+
			   
			   String.format("[breakdown data: {%s}] ", breakdown);
	}
}
