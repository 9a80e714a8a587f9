/*
 * TripDistance wraps a single total distance as a double so it can be sent through a Parcel. It
 * has no no-argument constructor, so every instance needs a value.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TripDistance implements Parcelable {

	private double totalDistance;

	public double getTotalDistance() {
		return totalDistance;
	}

	public void setTotalDistance(double totalDistance) {
		this.totalDistance = totalDistance;
	}

	public TripDistance(double totalDistance) {
		this.totalDistance = totalDistance;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The whole parcel is this one double, read back by the Parcel constructor.
		dest.writeDouble(this.totalDistance);
	}

	public TripDistance(Parcel in) {
		this.totalDistance = in.readDouble();
	}

	public static final Parcelable.Creator<TripDistance> CREATOR = new Parcelable.Creator<TripDistance>() {
		public TripDistance createFromParcel(Parcel source) {
			return new TripDistance(source);
		}

		public TripDistance[] newArray(int size) {
			return new TripDistance[size];
		}
	};
}
