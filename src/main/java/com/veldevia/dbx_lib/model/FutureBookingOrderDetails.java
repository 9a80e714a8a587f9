/*
 * Extends the future booking order with the fuller offer data: payment options, prices, ride type,
 * stop points, division, passenger and suitcase counts, and route. Its Parcel constructor first
 * lets the base class read the base fields and then reads its own, mirroring writeToParcel, which
 * calls the base writer first and appends in the same order. It also replaces the base analytics
 * badge list with one built from getBadges, and derives business and delivery checks from rideType
 * and the division category.
 */
package com.veldevia.dbx_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldevia.dbx_lib.features.media.MediaRepository;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FutureBookingOrderDetails extends FutureBookingOrder implements Parcelable {
    public static final Creator<FutureBookingOrderDetails> CREATOR = new Creator<FutureBookingOrderDetails>() {
        @Override
        public FutureBookingOrderDetails createFromParcel(Parcel in) {
            return new FutureBookingOrderDetails(in);
        }

        @Override
        public FutureBookingOrderDetails[] newArray(int size) {
            return new FutureBookingOrderDetails[size];
        }
    };
    private String passengerComment;
    private double fixedChargePrice;
    /**
     * Parceled, and returned by isShowPayment().
     */
    @SerializedName("show_payment_on_offer")
    private boolean showPayment;
    private List<AcceptedPayment> acceptedPayments;
    private AcceptedPayment paymentType;
    @SerializedName("show_destination_on_offer")
    private boolean showDestination;
    private int incentivePayment;
    private double capPrice;

    @SerializedName("autopay")
    private boolean autoPay;
    private String rideType;
    private List<TitledLocation> stopPoints;
    private PeakTime peakTime;
    private String bonusRating;
    private Division division;
    private String chargeFree;
    private String cancelConfirmation;
    /**
     * -1 is the value held until a count is set, and it survives parceling unchanged.
     */
    private int numOfPassengers = -1;
    private int numOfSuitcases = -1;
    private Route route;
    private boolean useMeterForSmb;
    private boolean isRedesignForAnalytica;


    /**
     * super(in) must run first because the base fields sit at the start of the Parcel; the reads
     * below must keep the same order as writeToParcel after its super call.
     */
    public FutureBookingOrderDetails(Parcel in) {
        super(in);
        passengerComment = in.readString();
        fixedChargePrice = in.readDouble();
        showPayment = in.readByte() != 0;

        acceptedPayments = new ArrayList<>();
        in.readList(acceptedPayments, AcceptedPayment.class.getClassLoader());

        // paymentType travels as its ordinal with -1 for null, so 3 restores CreditCard;
        // reordering the AcceptedPayment constants changes which constant an ordinal maps back to.
        int value = in.readInt();
        paymentType = value == -1 ? null : AcceptedPayment.values()[value];
        autoPay = in.readByte() != 0;
        useMeterForSmb = in.readByte() != 0;
        showDestination = in.readByte() != 0;
        incentivePayment = in.readInt();
        capPrice = in.readDouble();
        rideType = in.readString();
        stopPoints = in.createTypedArrayList(TitledLocation.CREATOR);
        peakTime = in.readParcelable(PeakTime.class.getClassLoader());
        bonusRating = in.readString();
        division = in.readParcelable(Division.class.getClassLoader());
        chargeFree = in.readString();
        cancelConfirmation = in.readString();
        numOfPassengers = in.readInt();
        numOfSuitcases = in.readInt();
        route = in.readParcelable(Route.class.getClassLoader());
        isRedesignForAnalytica = in.readByte() != 0;
    }

    public FutureBookingOrderDetails() {
        super();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }



    /**
     * Same label-to-badge mapping as getFutureOrderBadges, with Hot appended again when isHot() is
     * true, but it switches on each label's type without the null checks that method makes.
     */
    public List<FutureBookingOrderBadgeType> getBadges2() {

        List<FutureBookingOrderBadgeType> badges = new ArrayList<>();
        List<OrderLabel> labels = getLabels();
        for (OrderLabel label : labels) {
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
        if (isHot()) {
            badges.add(FutureBookingOrderBadgeType.Hot);
        }

        return badges;
    }

    /**
     * Replaces the base enum-key mapping: takes getBadges (non-promotional labels plus a new Hot
     * label for hot orders) and records each label type's getLabelName, so the strings come from
     * OrderLabelType rather than FutureBookingOrderBadgeType.
     */
    @Override
    public List<String> getBadgesForAnalytics() {
        ArrayList<String> badgesList = new ArrayList<>();

        List<OrderLabel> orderLabels = getBadges();

        for(int i = 0; i < orderLabels.size(); i++) {
            badgesList.add(orderLabels.get(i).getType().getLabelName());
        }

        return badgesList;
    }

    /**
     * Rebuilds the full analytics list on each call only to count it.
     */
    public int getBadgesCountForAnalytics() {
        return getBadgesForAnalytics().size();
    }

    public List<AcceptedPayment> getAcceptedPayments() {
        return acceptedPayments;
    }

    public AcceptedPayment getPaymentType() {
        return paymentType;
    }

    public boolean isAutoPay() {
        return autoPay;
    }

    public String getRideType() {
        return rideType;
    }

    /**
     * Exact, case-sensitive match on "business"; calling equals on the literal makes a null
     * rideType return false.
     */
    public boolean isBusiness() {
        return "business".equals(rideType);
    }

    /**
     * False when the division or its category is missing; otherwise compares the category text
     * case-sensitively with the string form of the DELIVERY class category.
     */
    public boolean isDelivery() {
        if (getDivision() == null || getDivision().getCategory() == null) {
            return false;
        }
        return getDivision().getCategory().equals(MediaRepository.ClassCategory.DELIVERY.toString());
    }

    public List<TitledLocation> getStopPoints() {
        return stopPoints;
    }

    public PeakTime getPeakTime() {
        return peakTime;
    }

    public double getFixedChargePrice() {
        return fixedChargePrice;
    }

    /**
     * Returns the show-payment flag sent by the server.
     */
    public boolean isShowPayment() {
        return showPayment;
    }

    public boolean isShowDestination() {
        return showDestination;
    }

    public int getIncentivePayment() {
        return incentivePayment;
    }

    public String getBonusRating() {
        return bonusRating;
    }

    public double getCapPrice() {
        return capPrice;
    }

    public String getPassengerComment() {
        return passengerComment;
    }

    public Division getDivision() {
        return division;
    }

    /**
     * Null when no division is set.
     */
    public String getClassSubcategory() {
        if (division != null) {
            return division.getClassSubcategory();
        }
        return null;
    }

    public String getChargeFree() {
        return chargeFree;
    }

    public boolean isUseMeterForSmb() {
        return useMeterForSmb;
    }

    public String getCancelConfirmation() {
        return cancelConfirmation;
    }

    /**
     * Base fields go first through super; the rest must follow the subclass Parcel constructor's
     * read order exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags){
        super.writeToParcel(dest, flags);
        dest.writeString(passengerComment);
        dest.writeDouble(fixedChargePrice);
        dest.writeByte((byte) (showPayment ? 1 : 0));
        dest.writeList(acceptedPayments);
        dest.writeInt(paymentType == null ? -1 : paymentType.ordinal());

        dest.writeByte((byte) (autoPay ? 1 : 0));
        dest.writeByte((byte) (useMeterForSmb ? 1 : 0));
        dest.writeByte((byte) (showDestination ? 1 : 0));
        dest.writeInt(incentivePayment);
        dest.writeDouble(capPrice);
        dest.writeString(rideType);
        dest.writeTypedList(stopPoints);
        dest.writeParcelable(peakTime, flags);
        dest.writeString(bonusRating);
        dest.writeParcelable(division, flags);
        dest.writeString(chargeFree);
        dest.writeString(cancelConfirmation);
        dest.writeInt(numOfPassengers);
        dest.writeInt(numOfSuitcases);
        dest.writeParcelable(route, flags);
        dest.writeByte((byte) (isRedesignForAnalytica ? 1 : 0));
    }

    public int getNumOfPassengers() {
        return numOfPassengers;
    }

    public void setNumOfPassengers(int numOfPassengers) {
        this.numOfPassengers = numOfPassengers;
    }

    public int getNumOfSuitcases() {
        return numOfSuitcases;
    }

    public void setNumOfSuitcases(int numOfSuitcases) {
        this.numOfSuitcases = numOfSuitcases;
    }

    public Route getRoute() {
        return route;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public boolean getIsRedesignForAnalytics() {
        return isRedesignForAnalytica;
    }

    public void setIsRedesignForAnalytics(boolean isRedesignForAnalytica) {
        this.isRedesignForAnalytica = isRedesignForAnalytica;
    }

    /**
     * Gson maps the lowercase names to these constants; getIntValue returns the number given here,
     * while parceling stores ordinal(), which has the same value for all four constants as
     * declared.
     */
    public enum AcceptedPayment {
        @SerializedName("undefined")
        Undefined(0),
        @SerializedName("cash")
        Cash(1),
        @SerializedName("voucher")
        Voucher(2),
        @SerializedName("credit_card")
        CreditCard(3);

        private final int value;

        AcceptedPayment(int i) {
            value = i;
        }

        public int getIntValue() {
            return value;
        }
    }
}
