/*
 * Describes a break by status, start time, request time string and duration, and lets Android pass
 * it between components as a Parcel. writeToParcel and the Parcel constructor must keep the same
 * order: status ordinal, start time in epoch milliseconds, request time, duration. A null status
 * and a null start time are both written as -1 and read back as null.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class Break implements Parcelable {

	private BreakStatus status;
	private Date startedAt;
	private String requestedAt;
	private int duration;
	
	/**
	 * Gson maps the lowercase JSON strings to these constants. Their declaration order also
	 * matters, because the parcel stores the ordinal, so reordering or inserting a constant
	 * changes how an existing parcel decodes.
	 */
	public enum BreakStatus {
		@SerializedName(value = "active") ACTIVE,
		@SerializedName(value = "pending") PENDING,
		@SerializedName(value = "over") OVER
	}

	public Break() {
	}

	public int describeContents() {
		return 0;
	}

	public int getDuration() {
		return this.duration;
	}

	public String getRequestedAt() {
		return this.requestedAt;
	}

	public Date getStartedAt() {
		return this.startedAt;
	}

	public BreakStatus getStatus() {
		return this.status;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setRequestedAt(String requestedAt) {
		this.requestedAt = requestedAt;
	}

	public void setStartedAt(Date startedAt) {
		this.startedAt = startedAt;
	}

	public void setStatus(BreakStatus status) {
		this.status = status;
	}

	public String toString() {
		return "Break{status=" + this.status + ", startedAt='" + this.startedAt + "', requestedAt='" + this.requestedAt
				+ "', duration=" + this.duration + "}";
	}

	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.status == null ? -1 : this.status.ordinal());
		parcel.writeLong(this.startedAt != null ? this.startedAt.getTime() : -1L);
		parcel.writeString(this.requestedAt);
		parcel.writeInt(this.duration);

	}

	public static final Parcelable.Creator<Break> CREATOR = new Parcelable.Creator<Break>() {
		public Break createFromParcel(Parcel parcel) {
			return new Break(parcel);
		}

		public Break[] newArray(int size) {
			return new Break[size];
		}
	};

	public Break(Parcel parcel) {
		int statusInt = parcel.readInt();
		// values()[statusInt] throws ArrayIndexOutOfBoundsException for any int other than -1 that
		// is not a valid ordinal, for example 3 with these three constants.
		this.status = statusInt == -1 ? null : BreakStatus.values()[statusInt];
		long startedAtLong = parcel.readLong();
		this.startedAt = startedAtLong != -1 ? new Date(startedAtLong) : null;
		this.requestedAt = parcel.readString();
		this.duration = parcel.readInt();

	}

}
