/*
 * TripOfferData pairs a Trip with its TripRoute so both can travel together in one Parcelable.
 * Each part is written as a nested Parcelable, the trip first and then the route. The reading
 * constructor must follow that same order, and either part may be null.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TripOfferData implements Parcelable{

	private Trip mTrip;
	private TripRoute mTripRoute;

	public TripOfferData(){
	}

	public Trip getTrip() {
		return mTrip;
	}

 	public void setTrip(Trip trip) {
		this.mTrip = trip;
	}

    public TripRoute getTripRoute() {
        return mTripRoute;
    }

    public void setTripRoute(TripRoute tripRoute) {
        this.mTripRoute = tripRoute;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable writes each object's class name before its body, which lets a null trip
		// or route round-trip as null.
		dest.writeParcelable(this.mTrip, flags);
        dest.writeParcelable(this.mTripRoute, flags);
	}

	public TripOfferData(Parcel in) {
		// Reads the trip before the route, mirroring writeToParcel; each call uses its own class's
		// loader to resolve the recorded class name.
		this.mTrip = in.readParcelable(Trip.class.getClassLoader());
        this.mTripRoute = in.readParcelable(TripRoute.class.getClassLoader());
	}

	public static final Creator<TripOfferData> CREATOR = new Creator<TripOfferData>() {
		@Override
		public TripOfferData createFromParcel(Parcel source) {
			return new TripOfferData(source);
		}

		@Override
		public TripOfferData[] newArray(int size) {
			return new TripOfferData[size];
		}
	};
}
