/*
 * Describes a person on a ride by formatted phone, phone user id, image URL and full name, with
 * Gson mapping and Parcelable support. The fields are package-private, so classes in this package
 * can set them directly as well as through the setters.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RideUser implements Parcelable {
    String formattedPhone;
    int phoneUserId;
    /**
     * The JSON key is image, not imageUrl.
     */
    @SerializedName("image")
    String imageUrl;
    String fullName;

    public RideUser() {
        // Do nothing
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFormattedPhone() {
        return formattedPhone;
    }

    public String getFullName() {
        return fullName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPhoneUserId() {
        return phoneUserId;
    }

    public void setFormattedPhone(String formattedPhone) {
        this.formattedPhone = formattedPhone;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Stores the given string as-is; it is not parsed or checked as a URI.
     */
    public void setImageUrl(String uri) {
        this.imageUrl = uri;
    }

    public void setPhoneUserId(int phoneUserId) {
        this.phoneUserId = phoneUserId;
    }

    @Override
    public String toString() {
        // Prints every field, including phone and full name; a null imageUrl shows as
        // imageUrl='null'.
        return "RideUser{" +
               "formattedPhone='" + formattedPhone + '\'' +
               ", phoneUserId=" + phoneUserId +
               ", imageUrl='" + imageUrl + '\'' +
               ", fullName='" + fullName + '\'' +
               '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order string, int, string, string must match the Parcel constructor below, which
        // reads the same sequence.
        dest.writeString(this.formattedPhone);
        dest.writeInt(this.phoneUserId);
        dest.writeString(this.imageUrl);
        dest.writeString(this.fullName);
    }

    public RideUser(Parcel in) {
        this.formattedPhone = in.readString();
        this.phoneUserId = in.readInt();
        this.imageUrl = in.readString();
        this.fullName = in.readString();
    }

    public static final Creator<RideUser> CREATOR = new Creator<RideUser>() {
        public RideUser createFromParcel(Parcel source) {
            return new RideUser(source);
        }

        public RideUser[] newArray(int size) {
            return new RideUser[size];
        }
    };
}
