/*
 * Holds one ride offer's addresses, texts, route, ETA data, price flags and UI-progress flags, and
 * carries it between Android components through a Parcel. The OfferType constructor starts every
 * String field as "" and the list, location and both EtaData objects as new instances. The Parcel
 * constructor reads the fields back in exactly the order writeToParcel writes them, so the two
 * must change together. equals compares most display fields, and hashCode uses only orderId. Stop
 * details are looked up in the extra-data list rather than kept in a field of their own.
 */
package com.veldevia.dbx.android.managers;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldevia.dbx_lib.model.Commission;
import com.veldevia.dbx_lib.model.TitledLocation;

import java.util.ArrayList;

import unnamed.EtaData;
import unnamed.Logger;
import unnamed.OfferExtraData;

public class OfferData implements Parcelable {

    /**
     * Android looks this field up by name to rebuild parceled offers; createFromParcel hands the
     * Parcel to the reading constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<OfferData> CREATOR = new Creator<OfferData>() {
        @Override
        public OfferData createFromParcel(Parcel in) {
            return new OfferData(in);
        }

        @Override
        public OfferData[] newArray(int size) {
            return new OfferData[size];
        }
    };
    /**
     * Null only when a parcel carried -1 for it or setType(null) was called; the OfferType
     * constructor stores whatever it is given.
     */
    private OfferType type;
    /**
     * Starts at -1 in the OfferType constructor until setOrderId is called; equals checks it first
     * and hashCode returns it directly.
     */
    private int orderId;
    /**
     * Left at 0 by the OfferType constructor; equals and hashCode ignore it, so offers differing
     * only here count as equal.
     */
    private long offerId;
    private String division;
    private String pickupPrimaryAddress;
    private String pickupSecondaryAddress;
    private String destinationPrimaryAddress;
    private String destinationSecondaryAddress;
    private String acceptText;
    private String promotionText;
    private String paymentTypeString;
    private String etaString;
    private String passengerNote;

    private boolean isFuture;
    /**
     * Set only through setHasDestination and the parcel, never derived from the destination
     * address strings.
     */
    private boolean hasDestination;
    private ArrayList<OfferExtraData> extraDataList;
    private String routePolyline;
    private TitledLocation passLocation;
    private int passengerIconId;

    private boolean showNoteOnAccept;
    private boolean hasStops;
    private boolean isAcceptOfferClicked;
    private boolean isLoadingUi;
    /**
     * Together with areEtaAndPolylineReceived, records how far the ETA and route have progressed;
     * both flags are written to the parcel and both take part in equals.
     */
    private boolean areEtaAndPolylineSentToView;
    private boolean areEtaAndPolylineReceived;
    private double distanceToPickup;
    private boolean isAutoAcceptedOffer;
    private int offerDuration;
    /**
     * Write-once in practice: setOfferReceivingTimestamp only stores a value while this is still 0
     * or negative.
     */
    private long offerReceivingTimestamp;
    private boolean isDriverReactedWithinTime;
    private boolean isPriorityOfferOverlayShown;
    private boolean isFixedPrice;
    private boolean isShowPrice;
    private EtaData displayEtaData;
    private EtaData acceptEtaData;
    private long scheduledAt;
    private boolean isBusiness;

    /**
     * Package-private and left null by the OfferType constructor, so code reading it must allow
     * null, as hasCommission does.
     */
    Commission commission;

    /**
     * Numeric fields not listed here (offerId, passengerIconId, distanceToPickup, offerDuration,
     * offerReceivingTimestamp, scheduledAt) stay at Java's 0, commission stays null, and the text
     * getters return "" rather than null until a setter changes them.
     */
    public OfferData(OfferType type) {
        this.type = type;
        orderId = -1;
        division = "";
        pickupPrimaryAddress = "";
        pickupSecondaryAddress = "";
        destinationPrimaryAddress = "";
        destinationSecondaryAddress = "";
        acceptText = "";
        promotionText = "";
        paymentTypeString = "";
        etaString = "";
        passengerNote = "";
        routePolyline = "";
        isFuture = false;
        hasDestination = false;
        extraDataList = new ArrayList<>();
        passLocation = new TitledLocation();
        showNoteOnAccept = false;
        hasStops = false;
        isAcceptOfferClicked = false;
        isLoadingUi = false;
        areEtaAndPolylineSentToView = false;
        isFixedPrice = false;
        isShowPrice = false;
        displayEtaData = new EtaData();
        acceptEtaData = new EtaData();
        isBusiness = false;
    }

    /**
     * Each read must match the write at the same position in writeToParcel; swapping two reads
     * shifts every later value, for example turning a string into a byte read. The first two reads
     * mirror the first two writes, which are out of declaration order.
     */
    public OfferData(Parcel in) {
        destinationSecondaryAddress = in.readString();
        commission = in.readParcelable(Commission.class.getClassLoader());
        // -1 marks a null type; any other value is used as an index into values(), so reordering
        // the enum constants would change which type an already-written parcel yields.
        int tmpType = in.readInt();
        type = tmpType == -1 ? null : OfferType.values()[tmpType];
        orderId = in.readInt();
        offerId = in.readLong();
        division = in.readString();
        pickupPrimaryAddress = in.readString();
        pickupSecondaryAddress = in.readString();
        destinationPrimaryAddress = in.readString();
        acceptText = in.readString();
        promotionText = in.readString();
        paymentTypeString = in.readString();
        etaString = in.readString();
        passengerNote = in.readString();
        // Booleans travel as single bytes: any nonzero byte reads as true, and writeToParcel only
        // emits 1 or 0.
        isFuture = in.readByte() != 0;
        hasDestination = in.readByte() != 0;
        showNoteOnAccept = in.readByte() != 0;
        hasStops = in.readByte() != 0;
        // Pairs with writeTypedList at the same position on the write side; every element is
        // rebuilt through OfferExtraData.CREATOR.
        extraDataList = in.createTypedArrayList(OfferExtraData.CREATOR);
        routePolyline = in.readString();
        passLocation = in.readParcelable(TitledLocation.class.getClassLoader());
        passengerIconId = in.readInt();
        isAcceptOfferClicked = in.readByte() != 0;
        isLoadingUi = in.readByte() != 0;
        areEtaAndPolylineSentToView = in.readByte() != 0;
        areEtaAndPolylineReceived = in.readByte() != 0;
        distanceToPickup = in.readDouble();
        isAutoAcceptedOffer = in.readByte() != 0;
        offerDuration = in.readInt();
        offerReceivingTimestamp = in.readLong();
        isDriverReactedWithinTime = in.readByte() != 0;
        isPriorityOfferOverlayShown = in.readByte() != 0;
        isFixedPrice = in.readByte() != 0;
        isShowPrice = in.readByte() != 0;
        // Both EtaData objects are read as nested Parcelables, so each holds whatever was written
        // for it, including null if null was written.
        displayEtaData = in.readParcelable(EtaData.class.getClassLoader());
        acceptEtaData = in.readParcelable(EtaData.class.getClassLoader());
        scheduledAt = in.readLong();
        isBusiness = in.readByte() != 0;
    }

    public boolean areEtaAndPolylineReceived() {
        return areEtaAndPolylineReceived;
    }

    public boolean areEtaAndPolylineSentToView() {
        return areEtaAndPolylineSentToView;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OfferData)) return false;

        OfferData offerData = (OfferData) o;

        if (orderId != offerData.orderId) return false;
        // acceptEtaData.equals is called directly, so this object must hold a non-null
        // acceptEtaData or the comparison throws.
        if (!acceptEtaData.equals(offerData.acceptEtaData)) return false;
        if (isFuture != offerData.isFuture) return false;
        if (hasDestination != offerData.hasDestination) return false;
        if (showNoteOnAccept != offerData.showNoteOnAccept) return false;
        if (division != null ? !division.equals(offerData.division) : offerData.division != null)
            return false;
        if (pickupPrimaryAddress != null ? !pickupPrimaryAddress.equals(offerData.pickupPrimaryAddress) : offerData.pickupPrimaryAddress != null)
            return false;
        if (pickupSecondaryAddress != null ? !pickupSecondaryAddress.equals(offerData.pickupSecondaryAddress) : offerData.pickupSecondaryAddress != null)
            return false;
        if (destinationPrimaryAddress != null ? !destinationPrimaryAddress.equals(offerData.destinationPrimaryAddress) : offerData.destinationPrimaryAddress != null)
            return false;
        if (destinationSecondaryAddress != null ? !destinationSecondaryAddress.equals(offerData.destinationSecondaryAddress) : offerData.destinationSecondaryAddress != null)
            return false;
        if (acceptText != null ? !acceptText.equals(offerData.acceptText) : offerData.acceptText != null)
            return false;
        if (promotionText != null ? !promotionText.equals(offerData.promotionText) : offerData.promotionText != null)
            return false;
        if (paymentTypeString != null ? !paymentTypeString.equals(offerData.paymentTypeString) : offerData.paymentTypeString != null)
            return false;
        if (etaString != null ? !etaString.equals(offerData.etaString) : offerData.etaString != null)
            return false;
        if (passengerNote != null ? !passengerNote.equals(offerData.passengerNote) : offerData.passengerNote != null)
            return false;
        if (extraDataList != null ? !extraDataList.equals(offerData.extraDataList) : offerData.extraDataList != null)
            return false;
        if (routePolyline != null ? !routePolyline.equals(offerData.routePolyline) : offerData.routePolyline != null)
            return false;
        if (isAcceptOfferClicked != offerData.isAcceptOfferClicked) return false;
        if (isLoadingUi != offerData.isLoadingUi) return false;
        if (areEtaAndPolylineSentToView != offerData.areEtaAndPolylineSentToView) return false;
        // The getter returns the same field read on the other side, so this is a plain field
        // comparison.
        if (areEtaAndPolylineReceived() != offerData.areEtaAndPolylineReceived) return false;
        if (isBusiness != offerData.isBusiness) return false;
        return passLocation != null ? passLocation.equals(offerData.passLocation) : offerData.passLocation == null;
    }

    public EtaData getAcceptEtaData() {
        return acceptEtaData;
    }

    public String getAcceptText() {
        return acceptText;
    }

    public String getDestinationPrimaryAddress() {
        return destinationPrimaryAddress;
    }

    public EtaData getDisplayEtaData() {
        return displayEtaData;
    }

    public double getDistanceToPickup() {
        return distanceToPickup;
    }

    public String getDivision() {
        return division;
    }

    public String getEtaString() {
        return etaString;
    }

    /**
     * Returns the stored list itself, so a caller's additions or removals change this offer, its
     * stop lookup and its equality.
     */
    public ArrayList<OfferExtraData> getExtraDataList() {
        return extraDataList;
    }

    public int getOfferDuration() {
        return offerDuration;
    }

    public long getOfferId() {
        return offerId;
    }

    public long getOfferReceivingTimestamp() {
        return offerReceivingTimestamp;
    }

    public int getOrderId() {
        return orderId;
    }

    public TitledLocation getPassLocation() {
        return passLocation;
    }

    public int getPassengerIconId() {
        return passengerIconId;
    }

    public String getPassengerNote() {
        return passengerNote;
    }

    public String getPaymentTypeString() {
        return paymentTypeString;
    }

    public String getPickupPrimaryAddress() {
        return pickupPrimaryAddress;
    }

    public String getPickupSecondaryAddress() {
        return pickupSecondaryAddress;
    }

    public String getPromotionText() {
        return promotionText;
    }

    public String getRoutePolyline() {
        return routePolyline;
    }

    public long getScheduledAt() {
        return scheduledAt;
    }

    /**
     * Returns the values of the first matching entry only, or null when the list is empty or
     * nothing matches; for entry types 1, 3, 3 the second entry's values come back and the third
     * is never read. The list must not be null, or the loop throws.
     */
    public String[] getStopsInfoArray() {
        String[] result = null;

        for (OfferExtraData extraData : extraDataList) {
            // type 3 is the entry holding the stops info
            if (extraData.getType() == 3) {
                result = extraData.getValues();
                break;
            }
        }

        return result;
    }

    public OfferType getType() {
        return type;
    }

    /**
     * True only when commission exists and its template is non-empty; a null commission, a null
     * template and a template of "" all give false.
     */
    public boolean hasCommission() {
        String template = null;
        if (commission != null && commission.getTemplate() != null) {
            template = commission.getTemplate();
        }

        return template != null && !template.isEmpty();
    }

    public boolean hasDestination() {
        return hasDestination;
    }

    /**
     * A note that was never set is "" from the OfferType constructor, so it reports false just
     * like null.
     */
    public boolean hasPassengerNote() {
        return passengerNote != null && !passengerNote.isEmpty();
    }

    public boolean hasStops() {
        return hasStops;
    }

    @Override
    public int hashCode() {
        return orderId;
    }

    public boolean isAcceptOfferClicked() {
        return isAcceptOfferClicked;
    }

    public boolean isAutoAcceptedOffer() {
        return isAutoAcceptedOffer;
    }

    public boolean isBusiness() {
        return isBusiness;
    }

    public boolean isDriverReactedWithinTime() {
        return isDriverReactedWithinTime;
    }

    public boolean isFixedPrice() {
        return isFixedPrice;
    }

    public boolean isFuture() {
        return isFuture;
    }

    public boolean isLoadingUi() {
        return isLoadingUi;
    }

    public boolean isPriorityOfferOverlayShown() {
        return isPriorityOfferOverlayShown;
    }

    public boolean isShowNoteOnAccept() {
        return showNoteOnAccept;
    }

    public boolean isShowPrice() {
        return isShowPrice;
    }

    public void setAcceptOfferClicked(boolean acceptOfferClicked) {
        // Logs on every call, whether the flag is being set or cleared.
        Logger.log("setAcceptOfferClicked");
        isAcceptOfferClicked = acceptOfferClicked;
    }

    public void setAcceptText(String acceptText) {
        this.acceptText = acceptText;
    }

    public void setAreEtaAndPolylineReceived(boolean areEtaAndPolylineReceived) {
        this.areEtaAndPolylineReceived = areEtaAndPolylineReceived;
    }

    public void setAreEtaAndPolylineSentToView(boolean areEtaAndPolylineSentToView) {
        this.areEtaAndPolylineSentToView = areEtaAndPolylineSentToView;
    }

    public void setAutoAcceptedOffer(boolean autoAcceptedOffer) {
        isAutoAcceptedOffer = autoAcceptedOffer;
    }

    public void setDestinationPrimaryAddress(String destinationPrimaryAddress) {
        this.destinationPrimaryAddress = destinationPrimaryAddress;
    }

    public void setDestinationSecondaryAddress(String destinationSecondaryAddress) {
        this.destinationSecondaryAddress = destinationSecondaryAddress;
    }

    public void setDisplayEtaData(EtaData displayEtaData) {
        this.displayEtaData = displayEtaData;
    }

    public void setDistanceToPickup(double distanceToPickup) {
        this.distanceToPickup = distanceToPickup;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public void setDriverReactedWithinTime(boolean driverReactedWithinTime) {
        isDriverReactedWithinTime = driverReactedWithinTime;
    }

    public void setEtaString(String etaString) {
        this.etaString = etaString;
    }

    /**
     * Stores the caller's list by reference; passing null makes getStopsInfoArray throw on its
     * next call.
     */
    public void setExtraDataList(ArrayList<OfferExtraData> extraDataList) {
        this.extraDataList = extraDataList;
    }

    public void setFixedPrice(boolean isFixedPrice) {
        this.isFixedPrice = isFixedPrice;
    }

    public void setHasDestination(boolean hasDestination) {
        this.hasDestination = hasDestination;
    }

    public void setHasStops(boolean hasStops) {
        this.hasStops = hasStops;
    }

    public void setIsBusiness(boolean isBusiness) {
        this.isBusiness = isBusiness;
    }

    public void setIsFuture(boolean isFuture) {
        this.isFuture = isFuture;
    }

    public void setLoadingUi(boolean loadingUi) {
        isLoadingUi = loadingUi;
    }

    public void setOfferDuration(int offerDuration) {
        this.offerDuration = offerDuration;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    /**
     * Keeps the first positive timestamp: with the field at 0, a call with 1000 stores it and a
     * later call with 2000 is ignored. Passing 0 or a negative value leaves the field open to a
     * later call.
     */
    public void setOfferReceivingTimestamp(long offerReceivingTimestamp) {
        if (this.offerReceivingTimestamp <= 0) {
            this.offerReceivingTimestamp = offerReceivingTimestamp;
        }
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPassLocation(TitledLocation passLocation) {
        this.passLocation = passLocation;
    }

    public void setPassengerIconId(int passengerIconId) {
        this.passengerIconId = passengerIconId;
    }

    public void setPassengerNote(String passengerNote) {
        this.passengerNote = passengerNote;
    }

    public void setPaymentTypeString(String paymentTypeString) {
        this.paymentTypeString = paymentTypeString;
    }

    public void setPickupPrimaryAddress(String pickupPrimaryAddress) {
        this.pickupPrimaryAddress = pickupPrimaryAddress;
    }

    public void setPickupSecondaryAddress(String pickupSecondaryAddress) {
        this.pickupSecondaryAddress = pickupSecondaryAddress;
    }

    public void setPriorityOfferOverlayShown(boolean priorityOfferOverlayShown) {
        isPriorityOfferOverlayShown = priorityOfferOverlayShown;
    }

    public void setPromotionText(String promotionText) {
        this.promotionText = promotionText;
    }

    public void setRoutePolyline(String routePolyline) {
        this.routePolyline = routePolyline;
    }

    public void setScheduledAt(long scheduledAt) {
        this.scheduledAt = scheduledAt;
    }

    public void setShowNoteOnAccept(boolean showNoteOnAccept) {
        this.showNoteOnAccept = showNoteOnAccept;
    }

    public void setShowPrice(boolean showPrice) {
        isShowPrice = showPrice;
    }

    public void setType(OfferType type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(destinationSecondaryAddress);
        dest.writeParcelable(commission, flags);
        // Writes the enum ordinal, Order as 0 and Trip as 1, and -1 for null, which the reading
        // constructor turns back into null.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeInt(orderId);
        dest.writeLong(offerId);
        dest.writeString(division);
        dest.writeString(pickupPrimaryAddress);
        dest.writeString(pickupSecondaryAddress);
        dest.writeString(destinationPrimaryAddress);
        dest.writeString(acceptText);
        dest.writeString(promotionText);
        dest.writeString(paymentTypeString);
        dest.writeString(etaString);
        dest.writeString(passengerNote);
        dest.writeByte((byte) (isFuture ? 1 : 0));
        dest.writeByte((byte) (hasDestination ? 1 : 0));
        dest.writeByte((byte) (showNoteOnAccept ? 1 : 0));
        dest.writeByte((byte) (hasStops ? 1 : 0));
        // Pairs with createTypedArrayList on the read side, and each element is written through
        // its own writeToParcel.
        dest.writeTypedList(extraDataList);
        dest.writeString(routePolyline);
        dest.writeParcelable(passLocation, flags);
        dest.writeInt(passengerIconId);
        dest.writeByte((byte) (isAcceptOfferClicked ? 1 : 0));
        dest.writeByte((byte) (isLoadingUi ? 1 : 0));
        dest.writeByte((byte) (areEtaAndPolylineSentToView ? 1 : 0));
        dest.writeByte((byte) (areEtaAndPolylineReceived ? 1 : 0));
        dest.writeDouble(distanceToPickup);
        dest.writeByte((byte) (isAutoAcceptedOffer ? 1 : 0));
        dest.writeInt(offerDuration);
        dest.writeLong(offerReceivingTimestamp);
        dest.writeByte((byte) (isDriverReactedWithinTime ? 1 : 0));
        dest.writeByte((byte) (isPriorityOfferOverlayShown ? 1 : 0));
        dest.writeByte((byte) (isFixedPrice ? 1 : 0));
        dest.writeByte((byte) (isShowPrice ? 1 : 0));
        dest.writeParcelable(displayEtaData, flags);
        dest.writeParcelable(acceptEtaData, flags);
        dest.writeLong(scheduledAt);
        dest.writeByte((byte) (isBusiness ? 1 : 0));
    }

    /**
     * The constants' declaration order is part of the parcel layout, because writeToParcel stores
     * ordinals.
     */
    public enum OfferType {
        Order, Trip;

        public static OfferType[] getAll() {
            // Builds a new array on each call, listing both constants in declaration order, the
            // same content values() gives.
            return new OfferType[]{Order, Trip};
        }
    }
}
