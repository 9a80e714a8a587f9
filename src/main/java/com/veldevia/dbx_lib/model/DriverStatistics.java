/*
 * Holds a driver's statistics values, mostly as strings, with the vote count as an int and the
 * rating as a double, and carries them through Android Parcels. writeToParcel and the Parcel
 * constructor move all eight fields in one fixed order that differs from declaration order, so the
 * two must change together. thisWeekAccept has a getter but no setter, so only the Parcel path or
 * outside field access sets it.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DriverStatistics implements Parcelable {

    public static final Creator<DriverStatistics> CREATOR = new Creator<DriverStatistics>() {
        @Override
        public DriverStatistics createFromParcel(Parcel source) {
            return new DriverStatistics(source);
        }

        @Override
        public DriverStatistics[] newArray(int size) {
            return new DriverStatistics[size];
        }
    };
    /**
     * These values are kept as strings; nothing here parses or formats them, and any that were
     * never set read back as null.
     */
    private String allTimeJobs;
    private String thisMonthAccept;
    private String thisWeekAccept;
    private String thisMonthJobs;
    /**
     * Primitive, so an unset count reads as 0 rather than null, and the same holds for rating as
     * 0.0.
     */
    private int ratingVotesCount;
    private String rankDeltaDay;
    private double rating;
    private String ratingsTotal;
    public DriverStatistics() {
    }

    public String getAllTimeJobs() {
        return allTimeJobs;
    }

    public String getRankDeltaDay() {
        return rankDeltaDay;
    }

    public double getRating() {
        return rating;
    }

    public int getRatingVotesCount() {
        return ratingVotesCount;
    }

    public String getRatingsTotal() {
        return ratingsTotal;
    }

    public String getThisMonthAccept() {
        return thisMonthAccept;
    }

    public String getThisMonthJobs() {
        return thisMonthJobs;
    }

    public String getThisWeekAccept() {
        return thisWeekAccept;
    }

    public void setAllTimeJobs(String allTimeJobs) {
        this.allTimeJobs = allTimeJobs;
    }

    public void setRankDeltaDay(String rankDeltaDay) {
        this.rankDeltaDay = rankDeltaDay;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setRatingVotesCount(int ratingVotesCount) {
        this.ratingVotesCount = ratingVotesCount;
    }

    public void setRatingsTotal(String ratingsTotal) {
        this.ratingsTotal = ratingsTotal;
    }

    public void setThisMonthAccept(String thisMonthAccept) {
        this.thisMonthAccept = thisMonthAccept;
    }

    public void setThisMonthJobs(String thisMonthJobs) {
        this.thisMonthJobs = thisMonthJobs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is an int, a string, a double, then five strings; reading one type where
        // another was written shifts every later field, so keep this list in step with the Parcel
        // constructor.
        dest.writeInt(this.ratingVotesCount);
        dest.writeString(this.rankDeltaDay);
        dest.writeDouble(this.rating);
        dest.writeString(this.ratingsTotal);
        dest.writeString(this.allTimeJobs);
        dest.writeString(this.thisMonthAccept);
        dest.writeString(this.thisWeekAccept);
        dest.writeString(this.thisMonthJobs);
    }

    /**
     * Public, unlike the private Parcel constructor in DriverMessage; it reads values in exactly
     * the order writeToParcel wrote them.
     */
    public DriverStatistics(Parcel in) {
        this.ratingVotesCount = in.readInt();
        this.rankDeltaDay = in.readString();
        this.rating = in.readDouble();
        this.ratingsTotal = in.readString();
        this.allTimeJobs = in.readString();
        this.thisMonthAccept = in.readString();
        this.thisWeekAccept = in.readString();
        this.thisMonthJobs = in.readString();
    }
}
