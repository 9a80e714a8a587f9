/*
 * VersionGroup describes an app version: its version string, a download URL, and flags saying
 * whether the update is mandatory and whether it comes from a store. It is Parcelable, with the
 * two strings written before the two flags. The URL is stored as given and trimmed only when it is
 * read through its getter.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionGroup implements Parcelable {
	private String appVersion;
	private boolean  isMandatory;
	private String appVersionUrl;
	private boolean  isUpdateFromStore;

	public String getAppVersion() {
		return appVersion;
	}

	public boolean isMandatory() {
		return isMandatory;
	}

	/**
	 * appVersionUrl must be non-null before this is called, since trim() on null throws
	 * NullPointerException.
	 */
	public String getAppVersionUrl() {
		// trim removes leading and trailing whitespace, so " link " comes back as "link"; the
		// stored field keeps the original.
		return appVersionUrl.trim();
	}

	public boolean isUpdateFromStore() {
		return isUpdateFromStore;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setMandatory(boolean mandatory) {
		isMandatory = mandatory;
	}

	public void setAppVersionUrl(String appVersionUrl) {
		this.appVersionUrl = appVersionUrl;
	}

	public void setUpdateFromStore(boolean updateFromStore) {
		isUpdateFromStore = updateFromStore;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.appVersion);
		// The URL is written untrimmed, exactly as it was set.
		dest.writeString(this.appVersionUrl);
		// Both flags are stored as bytes, 1 for true and 0 for false.
		dest.writeByte(this.isMandatory ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isUpdateFromStore ? (byte) 1 : (byte) 0);
	}

	public VersionGroup() {
	}

	/**
	 * Reads the two strings and then the two flag bytes in the order writeToParcel wrote them; any
	 * nonzero byte becomes true.
	 */
	public VersionGroup(Parcel in) {
		this.appVersion = in.readString();
		this.appVersionUrl = in.readString();
		this.isMandatory = in.readByte() != 0;
		this.isUpdateFromStore = in.readByte() != 0;
	}

	public static final Parcelable.Creator<VersionGroup> CREATOR = new Parcelable.Creator<VersionGroup>() {
		public VersionGroup createFromParcel(Parcel source) {
			return new VersionGroup(source);
		}

		public VersionGroup[] newArray(int size) {
			return new VersionGroup[size];
		}
	};
}
