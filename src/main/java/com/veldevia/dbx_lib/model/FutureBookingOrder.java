/*
 * Holds one future booking offer as received from the server and carries it between Android
 * components as a Parcel. Raw string keys for the order type and the suggestion type are kept as
 * they arrive and are turned into the Type and SuggestedType enums on each read, with the reserved
 * flag taking precedence over the type key. Badge lists for display and analytics are derived from
 * the labels list plus the hot state, and the scheduledAt string is parsed on demand into
 * formatted text or a Date. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, and the subclass appends its own fields after these.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import unnamed.DateFormatter;

public class FutureBookingOrder implements Parcelable {
    /**
     * Android calls this to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor, so it restores only the fields that writeToParcel wrote.
     */
    public static final Creator<FutureBookingOrder> CREATOR = new Creator<FutureBookingOrder>() {
        @Override
        public FutureBookingOrder createFromParcel(Parcel in) {
            return new FutureBookingOrder(in);
        }

        @Override
        public FutureBookingOrder[] newArray(int size) {
            return new FutureBookingOrder[size];
        }
    };
    private float airDistance;
    private int id;
    private String flightNumber;
    private FutureBookingTrip lineTrip;
    private boolean isAcceptable;
    /**
     * Raw timestamp text; getDateAndTime and getTime parse it with the pattern
     * yyyy-MM-dd'T'HH:mm:ss plus a zone offset, and getDate hands it to DateFormatter.
     */
    private String scheduledAt;
    private FutureBookingLocation pickupLocation;
    private FutureBookingLocation destinationLocation;
    /**
     * Set only through setIsNew and not written to the Parcel, so a copy restored from a Parcel
     * starts as false.
     */
    private boolean mIsNew = false;
    /**
     * Raw order-type key, read through getFutureOrderType, where a null or unknown key becomes
     * Type.NORMAL and the reserved flag overrides it.
     */
    private String futureOrderType;
    private boolean reserved;
    private boolean isSuggested;
    @SerializedName("num_of_ongoing_stops")
    private int numberOfStopPoints;
    private List<OrderLabel> labels = new ArrayList<>();
    private List<Restriction> restrictions = new ArrayList<>();
    private List<OrderStop> stops = new ArrayList<>();
    /**
     * Raw key mapped by SuggestedType.getByKey, which falls back to NONE for null or unknown
     * values.
     */
    private String suggestedType;

    /**
     * Reads fields in the exact order writeToParcel writes them; adding, removing or reordering a
     * field in one method without the other shifts every later read and corrupts the object. The
     * subclass constructor continues reading from the same Parcel right after this returns.
     */
    public FutureBookingOrder(Parcel in) {

        reserved = in.readByte() != 0;
        isAcceptable = in.readByte() != 0;
        airDistance = in.readFloat();
        id = in.readInt();
        scheduledAt = in.readString();
        pickupLocation = in.readParcelable(FutureBookingLocation.class.getClassLoader());
        destinationLocation = in.readParcelable(FutureBookingLocation.class.getClassLoader());

        flightNumber = in.readString();
        lineTrip = in.readParcelable(FutureBookingTrip.class.getClassLoader());
        futureOrderType = in.readString();
        isSuggested = in.readByte() == 1;
        suggestedType = in.readString();

        numberOfStopPoints = in.readInt();

        // The three typed lists come last and must stay in the same order as the writeTypedList
        // calls: restrictions, labels, stops.
        restrictions = new ArrayList<>();
        restrictions = in.createTypedArrayList(Restriction.CREATOR);

        labels = new ArrayList<>();
        labels = in.createTypedArrayList(OrderLabel.CREATOR);

        stops = new ArrayList<>();
        stops = in.createTypedArrayList(OrderStop.CREATOR);
    }

    public FutureBookingOrder() {

    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getAirDistance() {
        return airDistance;
    }

    /**
     * Maps each badge from getFutureOrderBadges to a string: Hot becomes the literal "hot", while
     * Delivery, AirportPickup and AirportDropOff use their enum key. Duplicates pass through, so a
     * hot order that also carries a Hot label yields "hot" twice. FutureBookingOrderDetails
     * overrides this with a label-based version.
     */
    public List<String> getBadgesForAnalytics() {

        ArrayList<String> badges = new ArrayList<>();

        List<FutureBookingOrderBadgeType> futureBadges = getFutureOrderBadges();
        for (int i = 0; i < futureBadges.size(); i++) {

            if (futureBadges.get(i) == FutureBookingOrderBadgeType.Hot) {
                badges.add("hot");
            } else if (futureBadges.get(i) == FutureBookingOrderBadgeType.Delivery) {
                badges.add(futureBadges.get(i).getKey());
            } else if (futureBadges.get(i) == FutureBookingOrderBadgeType.AirportPickup) {
                badges.add(futureBadges.get(i).getKey());
            } else if (futureBadges.get(i) == FutureBookingOrderBadgeType.AirportDropOff) {
                badges.add(futureBadges.get(i).getKey());
            }
        }
        return badges;

    }


    /**
     * Parses scheduledAt as a timestamp with zone offset and reformats it as full month name, day
     * and 24-hour time in the default locale and time zone. Returns null when scheduledAt is null
     * or empty, but an empty string when the text does not match the input pattern, so a missing
     * value and an unparsable one give different results.
     */
    public String getDateAndTime() {

        if (scheduledAt != null && !scheduledAt.isEmpty()) {

            try {
                // Created per call, so no SimpleDateFormat instance, which is not thread-safe, is
                // shared between callers.
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                Date date = format.parse(this.scheduledAt);
                java.text.DateFormat dateFormatter = new SimpleDateFormat("LLLL, dd, HH:mm");
                return dateFormatter.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            return "";


        } else {
            return null;
        }

    }

    /**
     * Delegates parsing to DateFormatter and turns a ParseException into a null result.
     */
    public Date getDate() {
        try {
            return DateFormatter.parse(getScheduledAt());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same input parsing and the same null or empty-string results as getDateAndTime, but formats
     * with the caller's pattern; an invalid pattern makes the SimpleDateFormat constructor throw
     * IllegalArgumentException, which is not caught here.
     */
    public String getTime(String dateFormat) {

        if (scheduledAt != null && !scheduledAt.isEmpty()) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ssZZZZZ");
                Date date = format.parse(this.scheduledAt);
                java.text.DateFormat dateFormatter = new SimpleDateFormat(dateFormat);
                return dateFormatter.format(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            return "";

        }
        return null;
    }

    public String getScheduledAt() {
        return scheduledAt;
    }

    public boolean isReserved() {
        return reserved;
    }

    public FutureBookingLocation getPickupLocation() {
        return pickupLocation;
    }

    public FutureBookingLocation getDestinationLocation() {
        return destinationLocation;
    }

    public boolean isNew() {
        return mIsNew;
    }

    public void setIsNew(boolean isNew) {
        mIsNew = isNew;
    }

    @Override
    public String toString() {
        return "Reserved: " + reserved + System.getProperty("line.separator") +
                "isAcceptable: " + isAcceptable + System.getProperty("line.separator") +
                "airDistance: " + airDistance + System.getProperty("line.separator") +
                "id: " + id + System.getProperty("line.separator") +
                "scheduledAt: " + scheduledAt + System.getProperty("line.separator") +
                "stops: " + stops + "numberOfStopPoints: " + numberOfStopPoints + "pickupLocation: " + pickupLocation + System.getProperty("line.separator") + destinationLocation + System.getProperty("line.separator") +
                "isNew: " + mIsNew + System.getProperty("line.separator") +
                "futureOrderType: " + futureOrderType + "isSuggested: " + isSuggested + "labels: " + labels + "restrictions: " + restrictions +
                "suggestedType: " + suggestedType;
    }

    public boolean isAcceptable() {
        return isAcceptable;
    }

    public boolean isSuggested() {
        return isSuggested;
    }

    public List<OrderLabel> getLabels() {
        return labels;
    }

    public void setLabels(List<OrderLabel> labels) {
        this.labels = labels;
    }

    public List<OrderStop> getStops() {
        return stops;
    }

    public void setStops(List<OrderStop> stops) {
        this.stops = stops;
    }

    public int getNumberOfStopPoints() {
        return numberOfStopPoints;
    }

    public void setNumberOfStopPoints(int numberOfStopPoints) {
        this.numberOfStopPoints = numberOfStopPoints;
    }

    public SuggestedType getSuggestedType() {
        return SuggestedType.getByKey(suggestedType);
    }

    /**
     * True for both hot_unlocked and hot_locked orders; because getFutureOrderType checks reserved
     * first, a reserved order whose key is hot_locked is neither hot nor locked.
     */
    public boolean isHot() {
        return getFutureOrderType() == Type.HOT || getFutureOrderType() == Type.LOCKED;
    }

    public boolean isLocked() {
        return getFutureOrderType() == Type.LOCKED;
    }

    public boolean hasRestrictions() {
        return !restrictions.isEmpty();
    }

    /**
     * Same test as isLocked() || hasRestrictions(); an empty restrictions list counts as
     * unrestricted.
     */
    public boolean isLockedOrRestricted() {
        return isLocked() || !restrictions.isEmpty();
    }

    public boolean isLockedWithoutRestrictions() {
        return isLocked() && !hasRestrictions();
    }

    /**
     * True as soon as any label has type AirportExclusiveAccess; an empty label list gives false.
     */
    public boolean isExclusiveAccess() {
        List<OrderLabel> labels = getLabels();
        for (OrderLabel label : labels) {
            if (label.getType() == OrderLabelType.AirportExclusiveAccess) {
                return true;
            }
        }
        return false;
    }

    public List<Restriction> getRestrictions() {
        return restrictions;
    }


    /**
     * The reserved flag wins over the type key: reserved=true returns RESERVED whatever
     * futureOrderType holds; otherwise "hot_locked", for example, maps to LOCKED, and null or an
     * unknown key maps to NORMAL.
     */
    public Type getFutureOrderType() {
        if(isReserved())
            return Type.RESERVED;
        return Type.getByKey(futureOrderType);
    }

    /**
     * Writes base fields in the order the Parcel constructor reads them; mIsNew is not written.
     * The subclass calls this first and then appends its own fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (reserved ? 1 : 0));
        dest.writeByte((byte) (isAcceptable ? 1 : 0));
        dest.writeFloat(airDistance);
        dest.writeInt(id);
        dest.writeString(scheduledAt);
        dest.writeParcelable(pickupLocation, flags);
        dest.writeParcelable(destinationLocation, flags);
        dest.writeString(flightNumber);
        dest.writeParcelable(lineTrip, flags);
        dest.writeString(futureOrderType);
        dest.writeByte((byte) (isSuggested ? 1 : 0));
        dest.writeString(suggestedType);
        dest.writeInt(numberOfStopPoints);
        dest.writeTypedList(getRestrictions());
        dest.writeTypedList(getLabels());
        dest.writeTypedList(getStops());

    }


    /**
     * Builds the badge enum list from labels, skipping null labels and labels with a null type;
     * only the Hot, AirportPickup, AirportDropOff and Delivery label types produce a badge. Hot is
     * appended again when isHot() is true, so a hot order that has a Hot label lists Hot twice.
     */
    public List<FutureBookingOrderBadgeType> getFutureOrderBadges() {

        List<FutureBookingOrderBadgeType> badges = new ArrayList<>();
        List<OrderLabel> labels = getLabels();
        for (OrderLabel label : labels) {
            if (label != null) {
                if (label.getType() != null)
                    switch (label.getType()) {
                        case Hot:
                            badges.add(FutureBookingOrderBadgeType.Hot);
                            break;
                        case AirportPickup:
                            badges.add(FutureBookingOrderBadgeType.AirportPickup);
                            break;
                        case AirportDropOff:
                            badges.add(FutureBookingOrderBadgeType.AirportDropOff);
                            break;
                        case Delivery:
                            badges.add(FutureBookingOrderBadgeType.Delivery);
                            break;
                    }

            }
        }
        if (isHot()) {
            badges.add(FutureBookingOrderBadgeType.Hot);
        }
        return badges;


    }

    /**
     * Keeps every non-promotional label in its original order and appends a new Hot label when
     * isHot() is true; the promotional label is returned separately by getPromotionalLabel.
     */
    public List<OrderLabel> getBadges() {
        List<OrderLabel> orderLabels = new ArrayList<>();
        for (OrderLabel item : getLabels()) {
            if (!item.isPromotionalLabel()) {
                orderLabels.add(item);
            }
        }
        if (isHot()) {
            orderLabels.add(new OrderLabel(OrderLabelType.Hot));
        }
        return orderLabels;
    }
    /**
     * Returns the first promotional label in list order, or null when the list is null, empty or
     * has no promotional label.
     */
    public OrderLabel getPromotionalLabel() {
        if (labels != null && !labels.isEmpty()) {
            for (OrderLabel item : labels) {
                if (item.isPromotionalLabel()) {
                    return item;
                }
            }
        }
        return null;
    }

    public FutureBookingTrip getLineTrip() {
        return lineTrip;
    }

    public void setLineTrip(FutureBookingTrip lineTrip) {
        this.lineTrip = lineTrip;
    }


    public enum SuggestedType {
        NONE("none"), URGENT("urgent");

        private String key;

        SuggestedType(String key) {

            this.key = key;
        }

        /**
         * Linear search comparing keys exactly and case-sensitively; a null or unmatched key, such
         * as "Urgent", returns NONE.
         */
        public static SuggestedType getByKey(String key) {

            if (key != null) {
                for (SuggestedType item : SuggestedType.values()) {
                    if (item.key.equals(key)) {
                        return item;
                    }
                }
            }
            return NONE;
        }

        public String getKey() {
            return key;
        }

    }

    /**
     * Server keys for the order type; the two hot variants differ by lock state, and isHot treats
     * both as hot.
     */
    public enum Type {
        NORMAL("normal"),
        RESERVED("reserved"),
        GOLD("gold"),
        HOT("hot_unlocked"),
        LOCKED("hot_locked");


        public String key;

        Type(String key) {
            this.key = key;
        }

        /**
         * Exact, case-sensitive key match; a null key matches nothing because the constant's key
         * is the receiver of equals, so it falls back to NORMAL like any unknown key.
         */
        public static Type getByKey(String key) {

            for (int i = 0; i < Type.values().length; i++) {
                if (Type.values()[i].key.equals(key)) {
                    return Type.values()[i];
                }
            }
            return NORMAL;
        }

    }
}
