/*
 * Holds four int timer values and a no-show fee, and moves them through an Android Parcel.
 * writeToParcel and the Parcel constructor handle the same five values in the same order, four
 * ints then a double. A change to one must be mirrored in the other, or values land in the wrong
 * fields. The fields are package-private, so classes in this package can change them directly;
 * noShowFee has a getter but no setter.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Cancellation implements Parcelable{

	int pingEnabledTimerSecs;
	int cancellationEnabledTimerSecs;
	int illBeRightThereBeforePingTimerSecs;
	int illBeRightThereAfterPingTimerSecs;
	double noShowFee;

	public Cancellation() {
	}

	public int describeContents() {
		return 0;
	}

	public int getCancellationEnabledTimerSecs() {
		return this.cancellationEnabledTimerSecs;
	}

	public int getIllBeRightThereAfterPingTimerSecs() {
		return this.illBeRightThereAfterPingTimerSecs;
	}

	public int getIllBeRightThereBeforePingTimerSecs() {
		return this.illBeRightThereBeforePingTimerSecs;
	}

	public double getNoShowFee() {
		return this.noShowFee;
	}

	public int getPingEnabledTimerSecs() {
		return this.pingEnabledTimerSecs;
	}

	public void setCancellationEnabledTimerSecs(int cancellationEnabledTimerSecs) {
		this.cancellationEnabledTimerSecs = cancellationEnabledTimerSecs;
	}

	public void setIllBeRightThereAfterPingTimerSecs(int illBeRightThereAfterPingTimerSecs) {
		this.illBeRightThereAfterPingTimerSecs = illBeRightThereAfterPingTimerSecs;
	}

	public void setIllBeRightThereBeforePingTimerSecs(int illBeRightThereBeforePingTimerSecs) {
		this.illBeRightThereBeforePingTimerSecs = illBeRightThereBeforePingTimerSecs;
	}

	public void setPingEnabledTimerSecs(int pingEnabledTimerSecs) {
		this.pingEnabledTimerSecs = pingEnabledTimerSecs;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(pingEnabledTimerSecs);
		dest.writeInt(cancellationEnabledTimerSecs);
		dest.writeInt(illBeRightThereBeforePingTimerSecs);
		dest.writeInt(illBeRightThereAfterPingTimerSecs);
		dest.writeDouble(noShowFee);
	}
	
	public static final Parcelable.Creator<Cancellation> CREATOR = new Parcelable.Creator<Cancellation>() {
		public Cancellation createFromParcel(Parcel in) {
			return new Cancellation(in);
		}

		public Cancellation[] newArray(int size) {
			return new Cancellation[size];
		}
	};

	/**
	 * A Parcel stores no field names, so each value is taken purely by its position, matching the
	 * order in writeToParcel.
	 */
	public Cancellation(Parcel in) {
		pingEnabledTimerSecs = in.readInt();
		cancellationEnabledTimerSecs = in.readInt();
		illBeRightThereBeforePingTimerSecs = in.readInt();
		illBeRightThereAfterPingTimerSecs = in.readInt();
		noShowFee = in.readDouble();
	}

}
