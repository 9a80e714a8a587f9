/*
 * Carries the outcome of an invite request, a result code plus title, message and button text, and
 * parcels it. Gson maps the code from JSON strings through the SerializedName values on the enum,
 * while the Parcel stores the enum's ordinal instead.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InviteData implements Parcelable {

    private InviteCodeType code;

    private String title;

    private String message;

    private String button;

    public InviteData() {
    }

    public int describeContents() {
        return 0;
    }

    public String getButton() {
        return button;
    }

    public InviteCodeType getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The enum goes out as its ordinal, with -1 standing for null; the ordinal follows
        // declaration order, not the SerializedName, so Throttled is written as 5 even though its
        // JSON value is "7".
        dest.writeInt(this.code == null ? -1 : this.code.ordinal());
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeString(this.button);
    }

    public InviteData(Parcel in) {
        int tmpCode = in.readInt();
        // -1 restores null, and any other value indexes values(), so reordering or inserting
        // constants changes what an existing parcel decodes to.
        this.code = tmpCode == -1 ? null : InviteCodeType.values()[tmpCode];
        this.title = in.readString();
        this.message = in.readString();
        this.button = in.readString();
    }

    public static final Parcelable.Creator<InviteData> CREATOR = new Parcelable.Creator<InviteData>() {
        public InviteData createFromParcel(Parcel source) {
            return new InviteData(source);
        }

        public InviteData[] newArray(int size) {
            return new InviteData[size];
        }
    };

    /**
     * Declaration order fixes the parcelled ordinals 0 to 5, while the JSON values are "0", "1",
     * "4", "5", "6" and "7".
     */
    public enum InviteCodeType {
        @SerializedName("0")
        Success,

        @SerializedName("1")
        UserAlreadyActivated,

        @SerializedName("4")
        InviteIsOff,

        @SerializedName("5")
        InvitationTypeError,

        @SerializedName("6")
        InvalidPhone,

        @SerializedName("7")
        Throttled;

        InviteCodeType() {
        }
    }
}
