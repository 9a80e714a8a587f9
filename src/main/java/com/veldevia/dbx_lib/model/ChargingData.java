/*
 * Holds two untyped payloads, calculation data and UI data, and carries them through an Android
 * Parcel with writeValue and readValue, calculationData first in both directions.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChargingData implements Parcelable {
	private Object dbxUiData;
	private Object calculationData;

	public ChargingData() {
	}

	public int describeContents() {
		return 0;
	}

	public Object getCalculationData() {
		return this.calculationData;
	}

	public Object getDbxUiData() {
		return this.dbxUiData;
	}

	public void setCalculationData(Object calculationData) {
		this.calculationData = calculationData;
	}

	public void setDbxUiData(Object dbxUiData) {
		this.dbxUiData = dbxUiData;
	}

	public void writeToParcel(Parcel parcel, int flags) {
		// writeValue handles only the types Parcel supports, such as strings, boxed primitives,
		// lists, maps and Parcelables; an object of any other type makes it throw at runtime.
		parcel.writeValue(calculationData);
		parcel.writeValue(dbxUiData);
	}
	
	public static final Parcelable.Creator<ChargingData> CREATOR = new Parcelable.Creator<ChargingData>() {
		public ChargingData createFromParcel(Parcel in) {
			return new ChargingData(in);
		}

		public ChargingData[] newArray(int size) {
			return new ChargingData[size];
		}
	};

	public ChargingData(Parcel in) {
		// Reads follow the write order, calculation data then UI data.
		this.calculationData = in.readValue(Object.class.getClassLoader());
		this.dbxUiData = in.readValue(Object.class.getClassLoader());
	}
}
