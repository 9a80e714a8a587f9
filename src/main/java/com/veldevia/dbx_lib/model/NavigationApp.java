/*
 * Describes one navigation app option: key, display name, package name, whether it is checked, and
 * whether it is installed. It can be built empty, from values, as a copy of another instance or
 * from a Parcel, and the Parcel layout is three strings followed by two flag bytes.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NavigationApp implements Parcelable {

    /**
     * The first four fields are package-private, so other classes in this package can read and
     * write them directly; mInstalled is private with no setter and is set only by the
     * constructors.
     */
    String appKey;
    String name;
    String packageName;
    boolean mIsChecked;
    private boolean mInstalled;

    public NavigationApp() {
    }

    public NavigationApp(String key, String name, String packageName, boolean isChecked, boolean installed) {
        this.appKey = key;
        this.name = name;
        this.packageName = packageName;
        this.mIsChecked = isChecked;
        this.mInstalled = installed;
    }

    /**
     * Copies each value, so toggling the checked flag on the copy leaves src unchanged; src must
     * not be null.
     */
    public NavigationApp(NavigationApp src) {
        this.appKey = src.getAppKey();
        this.name = src.getName();
        this.packageName = src.getPackageName();
        this.mIsChecked = src.isChecked();
        this.mInstalled = src.isInstalled();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appKey);
        dest.writeString(this.name);
        dest.writeString(this.packageName);
        // Each boolean is written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.mIsChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mInstalled ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads follow the exact write order, key, name, package, checked, installed; any change on
     * one side has to be mirrored on the other.
     */
    public NavigationApp(Parcel in) {
        this.appKey = in.readString();
        this.name = in.readString();
        this.packageName = in.readString();
        this.mIsChecked = in.readByte() != 0;
        this.mInstalled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<NavigationApp> CREATOR = new Parcelable.Creator<NavigationApp>() {
        @Override
        public NavigationApp createFromParcel(Parcel source) {
            return new NavigationApp(source);
        }

        @Override
        public NavigationApp[] newArray(int size) {
            return new NavigationApp[size];
        }
    };

    public String getAppKey() {
        return appKey;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public boolean isInstalled() {
        return mInstalled;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setIsChecked(boolean checked) {
        mIsChecked = checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
