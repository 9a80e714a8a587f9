/*
 * Records a meter payment as a unit count and an amount, with equality based on both values.
 */
package com.veldevia.dbx_lib.meter;

import java.io.Serializable;

public class MeterPayment implements Serializable{

	private static final long serialVersionUID = 2201289325810055497L;
	public int units;
	public double amount;
	
	public MeterPayment(int units, double amount) {
		this.units = units;
		this.amount = amount;
	}

	public int getUnits() {
		return units;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof MeterPayment){
			MeterPayment p = (MeterPayment)o;
			if(units == p.units && amount == p.amount){
				return true;
			}
		}
		
		return false;
	}

	@Override
	public int hashCode() {
		// equals compares with ==, which treats -0.0 and 0.0 as equal; mapping both to 0.0 keeps
		// their hash codes equal as well.
		double a = amount == 0.0 ? 0.0 : amount;
		long bits = Double.doubleToLongBits(a);
		return 31 * units + (int)(bits ^ (bits >>> 32));
	}
}
