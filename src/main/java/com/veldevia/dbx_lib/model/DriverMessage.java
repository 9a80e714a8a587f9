/*
 * Wraps a message that Gson maps from the "message" key into Message, plus a separately set
 * future-booking payload, and carries both across Android Parcels. The outer getters read
 * Message's private fields through its static accessors. When no Message is present they fall back
 * to the epoch for the date, 0 for the id and null for the text. Writing and reading keep the same
 * order: Message first, then FutureBookingOrderMessage, each restored with its own class loader.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class DriverMessage implements Parcelable {

    public static Creator<DriverMessage> CREATOR = new Parcelable.Creator<DriverMessage>() {

        @Override
        public DriverMessage createFromParcel(Parcel source) {
            return new DriverMessage(source);
        }

        @Override
        public DriverMessage[] newArray(int size) {
            return new DriverMessage[size];
        }
    };
    @SerializedName("message")
    private Message mMessage;

    /**
     * Only its own getter and setter use it; the date, id and text getters ignore it, and it
     * travels in the parcel after mMessage.
     */
    private FutureBookingOrderMessage mFutureBookingDriverMessage;

    public DriverMessage() {
    }

    public Date getDate() {
        // new Date(0l) is the epoch and is returned only when mMessage is null; a present message
        // whose mDate is null still yields null.
        return mMessage != null ? Message.getDate2(mMessage) : new Date(0l);
    }

    public FutureBookingOrderMessage getFutureBookingOrderMessage() {
        return mFutureBookingDriverMessage;
    }

    /**
     * Returns 0 with no message, so an id of 0 cannot be told apart from a missing message.
     */
    public int getID() {
        return mMessage != null ? Message.getId(mMessage) : 0;
    }

    public String getText() {
        return mMessage != null ? Message.getText2(mMessage) : null;
    }

    public void setFutureBookingOrderMessage(FutureBookingOrderMessage message) {
        mFutureBookingDriverMessage = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mMessage, flags);
        dest.writeParcelable(this.mFutureBookingDriverMessage, flags);
    }

    /**
     * Reads in the order writeToParcel wrote; readParcelable gives back null where null was
     * written, so a missing message survives the round trip.
     */
    private DriverMessage(Parcel in) {
        this.mMessage = in.readParcelable(Message.class.getClassLoader());
        this.mFutureBookingDriverMessage = in.readParcelable(FutureBookingOrderMessage.class.getClassLoader());
    }

    public static class Message implements Parcelable {

        public static final Creator<Message> CREATOR = new Creator<Message>() {

            @Override
            public Message createFromParcel(Parcel in) {
                return new Message(in);
            }

            @Override
            public Message[] newArray(int size) {
                return new Message[size];
            }
        };
        @SerializedName("id")
        private int mId;
        @SerializedName("text")
        private String mText;
        @SerializedName("created_at")
        private Date mDate;
        @SerializedName("read")
        private boolean mRead;
        @SerializedName("question")
        private boolean mIsQuestion;

        public Message() {
        }

        /**
         * These static accessors take the instance explicitly and return the raw fields, null
         * included; passing a null message throws NullPointerException.
         */
        public static Date getDate2(Message message) {
            return message.mDate;
        }

        public static int getId(Message message) {
            return message.mId;
        }

        public static String getText2(Message message) {
            return message.mText;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here must match the Parcel constructor exactly; mRead and
            // mIsQuestion have no getters and are used only here and in that constructor.
            dest.writeInt(this.mId);
            dest.writeString(this.mText);
            dest.writeByte(mRead ? (byte) 1 : (byte) 0);
            dest.writeByte(mIsQuestion ? (byte) 1 : (byte) 0);
            // -1 stands for a null date; the Parcel constructor maps -1 back to null.
            dest.writeLong(mDate != null ? mDate.getTime() : -1l);
        }

        private Message(Parcel in) {
            this.mId = in.readInt();
            this.mText = in.readString();
            this.mRead = in.readByte() != 0;
            this.mIsQuestion = in.readByte() != 0;
            long tmpMDate = in.readLong();
            this.mDate = tmpMDate == -1 ? null : new Date(tmpMDate);
        }
    }

}
