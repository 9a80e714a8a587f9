/*
 * Pairs a reason id with its text and parcels them, writing the text before the id; the Parcel
 * constructor reads them back in that same order.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CancellationReason implements Parcelable {
	/**
	 * Protected fields let subclasses and classes in this package set the id and text directly,
	 * without the setters.
	 */
	protected int reasonId;
	protected String reasonText;

	public CancellationReason() {
	}

	public int describeContents() {
		return 0;
	}

	public int getReasonId() {
		return this.reasonId;
	}

	public String getReasonText() {
		return this.reasonText;
	}

	public void setReasonId(int reasonId) {
		this.reasonId = reasonId;
	}

	public void setReasonText(String reasonText) {
		this.reasonText = reasonText;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(reasonText);
		dest.writeInt(reasonId);
	}
	
	public static final Parcelable.Creator<CancellationReason> CREATOR = new Parcelable.Creator<CancellationReason>() {
		public CancellationReason createFromParcel(Parcel in) {
			return new CancellationReason(in);
		}

		public CancellationReason[] newArray(int size) {
			return new CancellationReason[size];
		}
	};

	/**
	 * Text must be read before the id to match writeToParcel; swapping the two reads would
	 * misalign the string and int.
	 */
	public CancellationReason(Parcel in) {
		reasonText = in.readString();
		reasonId = in.readInt();
	}

}
