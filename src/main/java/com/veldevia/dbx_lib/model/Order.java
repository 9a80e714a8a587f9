/*
 * Models one order that Gson parses from JSON and that Android components pass to each other as a
 * Parcelable. It keeps flat ride, price, payment and display fields together with optional
 * multi-stop data. Several getters work something out instead of returning a field: when
 * multiRiderStops is present, the pickup, destination, stop-point, delivery and fake-passenger
 * checks read its stop list in place of the flat fields, and getStatus falls back to
 * backupOrderStatus. writeToParcel and the Parcel constructor walk the fields in one shared order,
 * so the two must always change together.
 */
package com.veldevia.dbx_lib.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival;
import com.veldevia.dbx_lib.features.media.MediaRepository;
import com.veldevia.dbx_lib.features.orders.EmptyOrderStatusException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;
import unnamed.DistanceFormatter;
import unnamed.AppLogger;
import unnamed.OrderTextFormatter;
import unnamed.RideStopsManager;

@SuppressWarnings({"unused", "RedundantSuppression"})
public class Order implements Parcelable {
    // Offer lifetime in milliseconds that getOfferDuration returns when offerDuration is zero or
    // negative; 16_000 is 16 seconds.
    private static final int DEFAULT_OFFER_EXPRIRATION_TIME = 16_000;
    public static final String REJECTED_BY_DRIVER = "Driver";
    public static final String REJECTED_BY_SYSTEM = "System";

    // Read only through getEtaDropOffBuffer, which equals and hashCode also use. There is no
    // setter, so the value comes from deserialization into the field or stays 0.
    private int etaDropOffBuffer;
    private int stopChangesType;
    private int id;
    private int version;
    // Primary status. It may be null after parsing, in which case the first getStatus call copies
    // backupOrderStatus into it.
    private OrderStatus status;
    @SerializedName("travel_mode")
    private TravelMode mTravelMode;
    private boolean futureRide;
    private String passengerComment;
    // expiresAt, willArriveAt and scheduledAt travel through the parcel as epoch milliseconds,
    // with -1 written for null.
    private Date expiresAt;
    private Date willArriveAt;
    private Date scheduledAt;
    private boolean accountRide;
    private double tip;
    private boolean passengerComing;
    private PriceOrigin priceOrigin;

    @SerializedName("autopay")
    private boolean autoPay;
    private String chargeFree;
    // Flat stop list, used only while multiRiderStops is null; once multi-stop data is present,
    // getStopPoints ignores this field and builds a new list.
    private List<TitledLocation> stopPoints;
    private List<AcceptedPayment> acceptedPayments;
    // Raw chosen payment. getPaymentType maps null to Undefined, while the parcel, equals and
    // hashCode use this field as it is.
    private AcceptedPayment orderPaymentType;

    @SerializedName("show_destination_on_offer")
    private boolean showDestination;
    private double fixedChargePrice;
    private double capPrice;
    private boolean fixedPriceCancellable;
    private boolean showGoogleRoute;
    private boolean useMeter;
    private boolean useMeterForSmb;
    // Source of getCategory, getDivisionName and getClassSubcategory, and, when non-null, the only
    // input to isDelivery.
    private Division division;
    private TitledLocation pickupLocation;
    private TitledLocation destinationLocation;
    private Passenger passenger;
    private String bonusRating;
    private OrderCancelledBy cancelledBy;
    private String cancellationMessage;
    private PeakTime peakTime;

    @SerializedName("autopay_tip_percent")
    private double tipPercent;
    private RideType rideType;
    private int maxAmountToAllowAutopay;
    private RouteEta routeEta;
    // Pickup ETA in seconds and distance in meters, the units getEtaToPickup passes to
    // EstimatedTimeArrival.
    private int etaToPickup;
    private double distanceToPickup;

    private boolean showPassengerCommentDialog;
    private boolean isDestinationEditable;
    private double serviceFee;

    @SerializedName("charging")
    private ChargingData chargingData;
    private double coupon;
    @SerializedName("show_price")
    private boolean isShowPrice;
    @SerializedName("show_counter")
    private boolean isShowCounter;
    private boolean isDailyRewarded;
    private boolean isMonthlyRewarded;
    private boolean skipPaymentSelection;
    private Cancellation cancellation;
    @SerializedName("offer_id")
    private long offerId;
    private boolean taxiArrivalNotificationEnabled;
    @SerializedName("actual_stops_settings")
    private StopsSettings stopsSettings;
    private String flightNumber;
    private String acceptButtonText;
    @SerializedName("accept_button_secondary_text")
    private String promotionButtonText;
    @SerializedName("ride_preferences")
    private RidePreferences ridePreferences;
    private Commission commission;
    private StopPointsInfo stopPointsInfo;
    private boolean proofOfDeliveryRequired;
    private InstantCancellationData instantCancellationData;
    private boolean displayRateRiderScreen;
    private boolean showSupplierPrice;
    // Offer lifetime in seconds as received; getOfferDuration returns it in milliseconds, or the
    // default when it is not positive.
    private int offerDuration;
    private boolean scrubAnticipation;
    @SerializedName("is_delivery")
    private boolean isDelivery;
    // Status read from the order_status key. getStatus uses it when status is null, and the
    // parcel, equals and hashCode also handle it as a separate member.
    @SerializedName("order_status")
    private OrderStatus backupOrderStatus;
    
    /**
     * This flag is used for showing legal contract
     */
    @SerializedName("show_legal_contract")
    private boolean showLegalContract;
    // confirmedAt and createdAt may be null and use the same -1 epoch encoding in the parcel as
    // the other dates.
    @SerializedName("confirmed_at")
    private Date confirmedAt;
    @SerializedName("created_at")
    private Date createdAt;
    @SerializedName("promised_perk")
    private PromisedPerk promisedPerk;
    // Multi-stop data. Whether it is present decides isNewOrderStructure and changes what the
    // location, stop, delivery and no-show-timer getters return.
    @SerializedName("multi_rider_stops")
    private MultiRiderStops multiRiderStops;
    @SerializedName("global_order_id")
    private String globalOrderId;
    // Local flag set through setOrderStructureChanged and kept across parceling; no other shown
    // method reads it.
    private boolean isOrderStructureChanged;
    /**
     * This flag is used for showing legal message related to meter
     */
    @SerializedName("show_meter_legal_message")
    private boolean showMeterLegalMessage;
    
    @SerializedName("arrived_at")
    private Date arrivedAt;
    @SerializedName("started_at")
    private Date startedAt;

    // Seconds before the no-show action may be enabled;
    // getMultipleStopsTimeToWaitBeforeNoShowEnabledInSeconds returns it only for new-structure
    // orders.
    @SerializedName("mark_rider_no_show_timer_secs")
    private long timeToWaitBeforeNoShowEnabledInSeconds;
    
    // Passenger who originated the order; isOfseOrder needs it to be present with a phone number.
    @SerializedName("originator")
    private Passenger originator;

    @SerializedName("flow_settings")
    private OrderFlowSettings orderFlowSettings;

    @SerializedName("route_id")
    private String routeId;

    // Leaves every field at its Java default: objects, lists and statuses null, numbers 0 and
    // flags false, until setters or Gson fill them.
    public Order() {}

    // May be null; the parcel stores it, like startedAt, as epoch milliseconds with -1 for null.
    public Date getArrivedAt() {
        return arrivedAt;
    }

    public Date getStartedAt() {
        return startedAt;
    }

    // The parcel stores statuses by ordinal(), so the writing and reading sides must share this
    // declaration order; inserting or moving a constant changes how stored numbers decode.
    public enum OrderStatus {
        @SerializedName("pending")
        Pending,
        @SerializedName("accepted")
        Accepted,
        @SerializedName("rejected")
        Rejected,
        @SerializedName("completed")
        Completed,
        @SerializedName("cancelled")
        Cancelled,
        @SerializedName("confirmed")
        Confirmed,
        @SerializedName("waiting")
        Waiting,
        @SerializedName("driving")
        Driving,
        @SerializedName("amount_approval")
        AmountApproval,
        @SerializedName("amount_rejected")
        AmountRejected,
        @SerializedName("transaction_rejected")
        TransactionRejected,
        @SerializedName("transaction_cancelled")
        TransactionCancelled,
        @SerializedName("processing_payment")
        ProcessingPayment,
        @SerializedName("customer_care")
        CustomerCare,
        @SerializedName("expired")
        Expired,
        @SerializedName("taken")
        Taken;

        /**
         * Counts Confirmed, Waiting, Driving and ProcessingPayment as active; any other status,
         * including null, gives false.
         */
        public static boolean isOrderActive(OrderStatus orderStatus) {
            return orderStatus == Confirmed || orderStatus == Waiting || orderStatus == Driving
                || orderStatus == ProcessingPayment;
        }

        /**
         * Counts Taken, Expired, CustomerCare, Cancelled, Rejected and Completed as discarded, and
         * null gives false. Pending, Accepted and the four amount and transaction statuses count
         * as neither active nor discarded under these two checks.
         */
        public static boolean isOrderDiscarded(OrderStatus orderStatus) {
            return orderStatus != null && (orderStatus == Taken || orderStatus == Expired
                || orderStatus == CustomerCare || orderStatus == Cancelled || orderStatus == Rejected
                || orderStatus == Completed);
        }

        public static final String KEY = "ORDER_STATUS_KEY";
    }

    // Each constant keeps, in mValue, the same string as its JSON name, which getValue returns for
    // callers that need the text form.
    public enum TravelMode {
        @SerializedName("driving")
        Driving("driving"),
        @SerializedName("walking")
        Walking("walking"),
        @SerializedName("bicycling")
        Bicycling("bicycling"),
        @SerializedName("transit")
        Transit("transit");

        private final String mValue;

        TravelMode(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }

    public enum PriceOrigin {
        @SerializedName("box")
        Box,
        @SerializedName("driver")
        Driver,
        @SerializedName("server")
        Server
    }

    // getIntValue returns the number given to each constant, which here equals its position. The
    // parcel writes ordinal() instead, so the two values agree only while declaration order and
    // numbers stay aligned.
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

        AcceptedPayment(int value) {
            this.value = value;
        }

        public int getIntValue() {
            return value;
        }
    }

    public enum OrderCancelledBy {
        @SerializedName("passenger")
        Passenger,
        @SerializedName("customer_care")
        CustomerCare,
        @SerializedName("company")
        Company,
        @SerializedName("driver")
        Driver,
    }

    public enum RideType {
        @SerializedName("private")
        Private,
        @SerializedName("business")
        Business
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    // Falls back to the status received as "order_status" when no status is set
    public OrderStatus getStatus() {
        // The fallback value is stored, so later reads keep returning it even if backupOrderStatus
        // changes; only setStatus(null) lets the fallback run again. Any caller of getStatus,
        // including equals, hashCode, isCanceledForDriver and verifyOrderStatus, can therefore
        // assign status.
        if (status == null) {
            status = backupOrderStatus;
        }
        return status;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    public TravelMode getTravelMode() {
        return mTravelMode;
    }

    public boolean isFutureRide() {
        return futureRide;
    }

    public void setFutureRide(boolean futureRide) {
        this.futureRide = futureRide;
    }

    public String getPassengerComment() {
        return passengerComment;
    }

    public void setPassengerComment(String passengerComment) {
        this.passengerComment = passengerComment;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(Date expiresAt) {
        this.expiresAt = expiresAt;
    }

    public Date getWillArriveAt() {
        return willArriveAt;
    }

    public void setWillArriveAt(Date willArriveAt) {
        this.willArriveAt = willArriveAt;
    }

    public Date getScheduledAt() {
        return scheduledAt;
    }

    public void setScheduledAt(Date scheduledAt) {
        this.scheduledAt = scheduledAt;
    }

    public boolean isAccountRide() {
        return accountRide;
    }

    public void setAccountRide(boolean accountRide) {
        this.accountRide = accountRide;
    }

    public double getTip() {
        return tip;
    }

    public void setTip(double tip) {
        this.tip = tip;
    }

    /**
     * 
     * @return Order passenger coming state
     */
    public boolean isPassengerComing() {
        return passengerComing;
    }

    public void setPassengerComing(boolean passengerComing) {
        this.passengerComing = passengerComing;
    }

    public PriceOrigin getPriceOrigin() {
        return priceOrigin;
    }

    public void setPriceOrigin(PriceOrigin priceOrigin) {
        this.priceOrigin = priceOrigin;
    }

    public boolean isAutoPay() {
        return autoPay;
    }

    public void setAutoPay(boolean autoPay) {
        this.autoPay = autoPay;
    }

    public String getChargeFree() {
        return chargeFree;
    }

    public void setChargeFree(String chargeFree) {
        this.chargeFree = chargeFree;
    }

    public List<TitledLocation> getStopPoints() {
        // In the new structure, each call builds a fresh list from the stops typed ON_GOING that
        // are not the last stop, so edits to the returned list and calls to setStopPoints do not
        // change later results. Example: stops ORIGIN A, ON_GOING B and ON_GOING C marked last
        // give [B]. Without multi-stop data, the stored list is returned as it is, possibly null.
        if(isNewOrderStructure()) {
            List<TitledLocation> ongoingStops = new ArrayList<>();
            for(int i=0; i< multiRiderStops.getStops().size();i++) {
                if(multiRiderStops.getStops().get(i).getType().equals(Stop.StopType.ON_GOING)&&
                    !multiRiderStops.getStops().get(i).isLastStop()) {
                    ongoingStops.add(multiRiderStops.getStops().get(i).toTitledLocation());
                }
            }
            return ongoingStops;
        }
        return stopPoints;
    }

    public void setStopPoints(List<TitledLocation> stopPoints) {
        this.stopPoints = stopPoints;
    }

    /**
     * 
     * @return List of accepted payments
     */
    public List<AcceptedPayment> getAcceptedPayments() {
        return acceptedPayments;
    }

    public void setAcceptedPayments(List<AcceptedPayment> acceptedPayments) {
        this.acceptedPayments = acceptedPayments;
    }

    public void setPaymentType(AcceptedPayment paymentType) {
        this.orderPaymentType = paymentType;
    }

    public AcceptedPayment getPaymentType() {
        // Null becomes Undefined, so callers such as getPaymentTypeString always receive a
        // constant to format.
        if (orderPaymentType == null)
            return AcceptedPayment.Undefined;

        return orderPaymentType;
    }

    /**
     * @param context context used to resolve the string
     * @return String representing the order payment type, or an empty string when context is null
     */
    public String getPaymentTypeString(Context context) {
        if (context == null)
            return "";

        // Reaches the formatter through getPaymentType, so a payment type that was never set is
        // formatted as Undefined rather than passed as null.
        return OrderTextFormatter.getPaymentTypeName(context, getPaymentType());
    }

    public boolean isShowDestination() {
        return showDestination;
    }

    public void setShowDestination(boolean showDestination) {
        this.showDestination = showDestination;
    }

    public double getFixedChargePrice() {
        return fixedChargePrice;
    }

    public void setFixedChargePrice(double fixedChargePrice) {
        this.fixedChargePrice = fixedChargePrice;
    }

    public double getCapPrice() {
        return capPrice;
    }

    public void setCapPrice(double capPrice) {
        this.capPrice = capPrice;
    }

    public boolean isFixedPriceCancellable() {
        return fixedPriceCancellable;
    }

    public void setFixedPriceCancellable(boolean fixedPriceCancellable) {
        this.fixedPriceCancellable = fixedPriceCancellable;
    }
    
    public boolean isShowGoogleRoute() {
        return showGoogleRoute;
    }

    public void setShowGoogleRoute(boolean showGoogleRoute) { this.showGoogleRoute = showGoogleRoute; }

    public boolean isUseMeter() {
        return useMeter;
    }

    public boolean isUseMeterForSmb() {
        return useMeterForSmb;
    }

    public void setUseMeter(boolean useMeter) {
        this.useMeter = useMeter;
    }

    public void setUseMeterForSmb(boolean useMeterForSmb) {
        this.useMeterForSmb = useMeterForSmb;
    }

    public Division getDivision() {
        return division;
    }

    public String getDivisionName() {
        // Returns an empty string when there is no division, so callers can show the name without
        // a null check.
        return (division != null) ? division.getName() : "";
    }

    public void setDivision(Division division) {
        this.division = division;
    }

    public TitledLocation getPickupLocation() {
        // Returns the first stop typed ORIGIN. If there is no multi-stop data, or the data has no
        // ORIGIN stop, the flat pickupLocation field is returned.
        if(isNewOrderStructure()) {
            for (int i = 0; i < multiRiderStops.getStops().size(); i++) {
                if (multiRiderStops.getStops().get(i).getType().equals(Stop.StopType.ORIGIN)) {
                    return multiRiderStops.getStops().get(i).toTitledLocation();
                }
            }
        }
        return pickupLocation;
    }

    public void setPickupLocation(TitledLocation pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    public TitledLocation getDestinationLocation() {
        // Takes the first stop flagged as last, whatever its type. When no stop is flagged, or the
        // order uses the flat structure, destinationLocation is returned.
        if(isNewOrderStructure()) {
            for (int i = 0; i < multiRiderStops.getStops().size(); i++) {
                Stop stop = multiRiderStops.getStops().get(i);
                if (stop.isLastStop()) {
                    return stop.toTitledLocation();
                }
            }
        }
        return destinationLocation;
    }

    public void setDestinationLocation(TitledLocation destinationLocation) {
        this.destinationLocation = destinationLocation;
    }

    public Passenger getPassenger() {
        return passenger;
    }

    public void setPassenger(Passenger passenger) {
        this.passenger = passenger;
    }

    public String getBonusRating() {
        return bonusRating;
    }

    public void setBonusRating(String bonusRating) {
        this.bonusRating = bonusRating;
    }

    public OrderCancelledBy getCancelledBy() {
        return cancelledBy;
    }

    public void setCancelledBy(OrderCancelledBy cancelledBy) {
        this.cancelledBy = cancelledBy;
    }

    public String getCancellationMessage() {
        return cancellationMessage;
    }

    public PeakTime getPeakTime() {
        return peakTime;
    }

    public void setPeakTime(PeakTime peakTime) {
        this.peakTime = peakTime;
    }

    public double getTipPercent() {
        return tipPercent;
    }

    // Sets the value Gson fills from autopay_tip_percent, which getTipPercent reads; the setter
    // name differs from the getter's.
    public void setTip_percent(double tipPercent) {
        this.tipPercent = tipPercent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RideType getRideType() {
        return rideType;
    }

    // Only Business counts; a null ride type is not business.
    public boolean isBusiness() {
        return rideType == RideType.Business;
    }

    public void setRideType(RideType rideType) {
        this.rideType = rideType;
    }

    public int getMaxAmountToAllowAutopay() {
        return maxAmountToAllowAutopay;
    }

    public RouteEta getRouteEta() {
        return routeEta;
    }

    @NonNull
    public EstimatedTimeArrival getEtaToPickup() {
        EstimatedTimeArrival estimatedTimeArrival = new EstimatedTimeArrival();
        estimatedTimeArrival.setDurationInSeconds(etaToPickup);
        estimatedTimeArrival.setDistanceInMeters((int) distanceToPickup);
        return estimatedTimeArrival;
    }

    // Sets seconds only; distanceToPickup has no setter, so only deserialization or parceling
    // fills it.
    public void setEtaToPickup(int etaToPickup) {
        this.etaToPickup = etaToPickup;
    }

    public long getEtaMinutesFormat() {
        // Converts with DistanceFormatter.secondsToMinutes the same seconds that
        // getEtaSecondsFormat returns; each of the two calls builds a new EstimatedTimeArrival
        // just to read them back.
        return DistanceFormatter.secondsToMinutes(getEtaToPickup().getDurationInSeconds());
    }

    public long getEtaSecondsFormat() {
        return getEtaToPickup().getDurationInSeconds();
    }


    public double getDistanceToPickup() {
        return distanceToPickup;
    }

    public boolean isShowPassengerCommentDialog() {
        return showPassengerCommentDialog;
    }

    public boolean isDestinationEditable() {
        return isDestinationEditable;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public ChargingData getChargingData() {
        return chargingData;
    }

    public void setChargingData(ChargingData chargingData) {
        this.chargingData = chargingData;
    }

    public double getCoupon() {
        return coupon;
    }

    public boolean isShowPrice() {
        return isShowPrice;
    }

    public void setShowPrice(boolean showPrice) {
        isShowPrice = showPrice;
    }

    public boolean isShowCounter() {
        return isShowCounter;
    }

    public boolean isDailyRewarded() {
        return isDailyRewarded;
    }

    public void setIsDailyRewarded(boolean isDailyRewarded) {
        this.isDailyRewarded = isDailyRewarded;
    }

    public boolean isMonthlyRewarded() {
        return isMonthlyRewarded;
    }

    public void setIsMonthlyRewarded(boolean isMonthlyRewarded) {
        this.isMonthlyRewarded = isMonthlyRewarded;
    }

    public boolean isSkipPaymentSelection() {
        return skipPaymentSelection;
    }

    public void setSkipPaymentSelection(boolean skipPaymentSelection) {
        this.skipPaymentSelection = skipPaymentSelection;
    }

    public Cancellation getCancellation() {
        return cancellation;
    }

    public void setCancellation(Cancellation cancellation) {
        this.cancellation = cancellation;
    }

    public long getOfferId() {
        return offerId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public boolean isTaxiArrivalNotificationEnabled() {
        return taxiArrivalNotificationEnabled;
    }

    public void setTaxiArrivalNotificationEnabled(boolean taxiArrivalNotificationEnabled) {
        this.taxiArrivalNotificationEnabled = taxiArrivalNotificationEnabled;
    }

    public StopsSettings getStopsSettings() {
        return stopsSettings;
    }

    public void setStopsSettings(StopsSettings stopsSettings) {
        this.stopsSettings = stopsSettings;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public void setAcceptButtonText(String acceptButtonText) {
        this.acceptButtonText = acceptButtonText;
    }

    public String getAcceptButtonText() {
        return acceptButtonText;
    }

    @NonNull
    public String getCategory() {
        // Uses the division's category when it is non-null and non-empty, and otherwise the
        // TRANSPORTATION name from MediaRepository.ClassCategory. Example: a division with an
        // empty category and an order with no division both give the TRANSPORTATION string.
        String generalCategory = MediaRepository.ClassCategory.TRANSPORTATION.toString();
        if (getDivision() != null) {
            String divisionCategory = getDivision().getCategory();
            boolean isValidCategory = divisionCategory != null && !divisionCategory.isEmpty();
            return isValidCategory ? divisionCategory : generalCategory;
        }

        return generalCategory;
    }

    @Nullable
    public String getClassSubcategory() {
        // Null when there is no division, unlike getDivisionName, which returns an empty string in
        // that case.
        return (division != null) ? division.getClassSubcategory() : null;
    }

    public void setPromotionButtonText(String promotionButtonText) {
        this.promotionButtonText = promotionButtonText;
    }

    public String getPromotionButtonText() {
        return promotionButtonText;
    }

    public RidePreferences getRidePreferences() {
        return ridePreferences;
    }

    public void setRidePreferences(RidePreferences ridePreferences) {
        this.ridePreferences = ridePreferences;
    }

    public Commission getCommission() {
        return commission;
    }

    public StopPointsInfo getStopPointsInfo() {
        return stopPointsInfo;
    }

    public void setStopPointsInfo(StopPointsInfo stopPointsInfo) {
        this.stopPointsInfo = stopPointsInfo;
    }

    public boolean getProofOfDeliveryRequired() {
        return proofOfDeliveryRequired;
    }

    public void setProofOfDeliveryRequired(boolean proofOfDeliveryRequired) {
        this.proofOfDeliveryRequired = proofOfDeliveryRequired;
    }

    @Nullable
    public InstantCancellationData getInstantCancellationData() {
        return instantCancellationData;
    }

    public void setInstantCancellationData(@Nullable InstantCancellationData instantCancellationData) {
        this.instantCancellationData = instantCancellationData;
    }

    // Stores the flag that rateRideEnabled returns; both names differ from the field
    // displayRateRiderScreen.
    public void setRateRider(boolean displayRateRiderScreen) {
        this.displayRateRiderScreen = displayRateRiderScreen;
    }
    
    public boolean rateRideEnabled() {
        return displayRateRiderScreen;
    }
    
    // There is no getter for this flag here; it is only parceled, compared, hashed and printed.
    public void setShowSupplierPrice(boolean showSupplierPrice) {
        this.showSupplierPrice = showSupplierPrice;
    }
    
    public void setScrubAnticipation(boolean scrubAnticipation) {
        this.scrubAnticipation = scrubAnticipation;
    }
    
    public boolean isScrubAnticipation() {
        return scrubAnticipation;
    }
    
    public void setIsDelivery(boolean isDelivery) {
        this.isDelivery = isDelivery;
    }

    public boolean isDelivery() {
        // When a division is present, it alone decides: its category must equal the literal
        // delivery, and the parsed or set isDelivery flag is ignored. The flag counts only when
        // there is no division.
        if (division != null) {
            return "delivery".equals(division.getCategory());
        }

        return isDelivery;
    }

    public boolean isDeliveryMultiDropOff() {
        // True when any action on any stop carries a non-null parcel object. Orders without
        // multi-stop data, or whose stops have no actions, give false.
        if (isNewOrderStructure()) {
            for (int i = 0; i < multiRiderStops.getStops().size(); i++) {
                if (!multiRiderStops.getStops().get(i).getActions().isEmpty()) {
                    for (int j = 0; j < multiRiderStops.getStops().get(i).getActions().size(); j++) {
                        if (multiRiderStops.getStops().get(i).getActions().get(j).getParcel() != null) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean isDeliveryOrder() {
        // Either the division or flag check, or a parcel on a stop action, marks the order as
        // delivery; toStopOrderData passes this combined value.
        return isDelivery() || isDeliveryMultiDropOff() ;
    }

    public boolean isHasFakePassenger() {
        // Scans every action of every stop and returns true at the first one that reports
        // isFakeAction; orders in the flat structure always give false.
        if (isNewOrderStructure()) {
            for (int i = 0; i < multiRiderStops.getStops().size(); i++) {
                if (!multiRiderStops.getStops().get(i).getActions().isEmpty()) {
                    for (int j = 0; j < multiRiderStops.getStops().get(i).getActions().size(); j++) {
                        if (multiRiderStops.getStops().get(i).getActions().get(j).isFakeAction())
                            return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isCanceledForDriver() {
        // CustomerCare, Taken and Cancelled count, while Expired, Rejected and Completed do not.
        // Each read goes through getStatus, so a null status may first be filled from
        // backupOrderStatus.
        return getStatus() == OrderStatus.CustomerCare ||
            getStatus() == OrderStatus.Taken ||
            getStatus() == OrderStatus.Cancelled;
    }
    
    /**
     * Indicates whether the legal contract view should be displayed
     * @return the legal contract visibility indication
     */
    public boolean isShowLegalContract() {
        return showLegalContract;
    }

    @Nullable
    public Date getConfirmedAt() {
        return confirmedAt;
    }

    @Nullable
    public Date getCreatedAt() {
        return createdAt;
    }

    public boolean hasPromisedPerk() {
        // A perk level of 0 still counts as promised; only a missing perk or a negative level
        // gives false.
        return getPromisedPerk() != null && getPromisedPerk().getPerkLevel() >= 0;
    }

    public PromisedPerk getPromisedPerk() {
        return promisedPerk;
    }

    public void setPromisedPerk(PromisedPerk promisedPerk) {
        this.promisedPerk = promisedPerk;
    }

    public MultiRiderStops getMultiRiderStops() {
        return multiRiderStops;
    }

    public void setMultiRiderStops(MultiRiderStops multiRiderStops) {
        this.multiRiderStops = multiRiderStops;
    }

    public boolean hasStopPoints() {
        // Goes through getStopPoints, so in the new structure it reflects the filtered ongoing
        // stops, and it builds that list twice in one call.
        return getStopPoints() != null && !getStopPoints().isEmpty();
    }

    public boolean isNewOrderStructure() {
        // Every getter here that switches to multi-stop data branches on this single null check.
        return getMultiRiderStops() != null;
    }

    public boolean isMultipleRides() {
        // Both conditions are needed: without multi-stop data, the order is never treated as
        // multi-rider.
        return isNewOrderStructure() && multiRiderStops.isMultiRider();
    }

    public String getGlobalOrderId() {
        return globalOrderId;
    }

    public void setGlobalOrderId(String globalOrderId) {
        this.globalOrderId = globalOrderId;
    }

    public RideStopsManager.StopOrderData toStopOrderData() {
        // Collects the ids, the category and the type flags through the computing getters. The
        // stop count is 0 when hasStopPoints is false, so size() is never called on a null list.
        return new RideStopsManager.StopOrderData(id, globalOrderId, getCategory(), isDeliveryOrder(), isBusiness(),  isMultipleRides(), hasStopPoints() ? getStopPoints().size() : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Order order = (Order) o;
        return getVersion() == order.getVersion() &&
                getId() == order.getId() &&
                isFutureRide() == order.isFutureRide() &&
                isAccountRide() == order.isAccountRide() &&
                Double.compare(order.getTip(), getTip()) == 0 &&
                isPassengerComing() == order.isPassengerComing() &&
                isAutoPay() == order.isAutoPay() &&
                isShowDestination() == order.isShowDestination() &&
                Double.compare(order.getFixedChargePrice(), getFixedChargePrice()) == 0 &&
                Double.compare(order.getCapPrice(), getCapPrice()) == 0 &&
                isFixedPriceCancellable() == order.isFixedPriceCancellable() &&
                isShowGoogleRoute() == order.isShowGoogleRoute() &&
                isUseMeter() == order.isUseMeter() &&
                isUseMeterForSmb() == order.isUseMeterForSmb() &&
                Double.compare(order.getTipPercent(), getTipPercent()) == 0 &&
                getMaxAmountToAllowAutopay() == order.getMaxAmountToAllowAutopay() &&
                etaToPickup == order.etaToPickup &&
                Double.compare(order.getDistanceToPickup(), getDistanceToPickup()) == 0 &&
                isShowPassengerCommentDialog() == order.isShowPassengerCommentDialog() &&
                isDestinationEditable() == order.isDestinationEditable() &&
                Double.compare(order.getServiceFee(), getServiceFee()) == 0 &&
                Double.compare(order.getCoupon(), getCoupon()) == 0 &&
                isShowPrice() == order.isShowPrice() &&
                isShowCounter() == order.isShowCounter() &&
                isDailyRewarded() == order.isDailyRewarded() &&
                isMonthlyRewarded() == order.isMonthlyRewarded() &&
                isSkipPaymentSelection() == order.isSkipPaymentSelection() &&
                getOfferId() == order.getOfferId() &&
                isTaxiArrivalNotificationEnabled() == order.isTaxiArrivalNotificationEnabled() &&
                getProofOfDeliveryRequired() == order.getProofOfDeliveryRequired() &&
                getEtaDropOffBuffer() == order.getEtaDropOffBuffer() &&
                displayRateRiderScreen == order.displayRateRiderScreen &&
                showSupplierPrice == order.showSupplierPrice &&
                getOfferDuration() == order.getOfferDuration() &&
                isScrubAnticipation() == order.isScrubAnticipation() &&
                isDelivery() == order.isDelivery() &&
                isShowLegalContract() == order.isShowLegalContract() &&
                getStatus() == order.getStatus() &&
                mTravelMode == order.mTravelMode &&
                Objects.equals(getPassengerComment(), order.getPassengerComment()) &&
                Objects.equals(getExpiresAt(), order.getExpiresAt()) &&
                Objects.equals(getWillArriveAt(), order.getWillArriveAt()) &&
                Objects.equals(getScheduledAt(), order.getScheduledAt()) &&
                getPriceOrigin() == order.getPriceOrigin() &&
                Objects.equals(getChargeFree(), order.getChargeFree()) &&
                Objects.equals(getStopPoints(), order.getStopPoints()) &&
                Objects.equals(getAcceptedPayments(), order.getAcceptedPayments()) &&
                orderPaymentType == order.orderPaymentType &&
                Objects.equals(getDivision(), order.getDivision()) &&
                Objects.equals(getPickupLocation(), order.getPickupLocation()) &&
                Objects.equals(getDestinationLocation(), order.getDestinationLocation()) &&
                Objects.equals(getPassenger(), order.getPassenger()) &&
                Objects.equals(getBonusRating(), order.getBonusRating()) &&
                getCancelledBy() == order.getCancelledBy() &&
                Objects.equals(getCancellationMessage(), order.getCancellationMessage()) &&
                Objects.equals(getPeakTime(), order.getPeakTime()) &&
                getRideType() == order.getRideType() &&
                Objects.equals(getRouteEta(), order.getRouteEta()) &&
                Objects.equals(getChargingData(), order.getChargingData()) &&
                Objects.equals(getCancellation(), order.getCancellation()) &&
                Objects.equals(getStopsSettings(), order.getStopsSettings()) &&
                Objects.equals(getFlightNumber(), order.getFlightNumber()) &&
                Objects.equals(getAcceptButtonText(), order.getAcceptButtonText()) &&
                Objects.equals(getPromotionButtonText(), order.getPromotionButtonText()) &&
                Objects.equals(getRidePreferences(), order.getRidePreferences()) &&
                Objects.equals(getCommission(), order.getCommission()) &&
                Objects.equals(getStopPointsInfo(), order.getStopPointsInfo()) &&
                Objects.equals(getInstantCancellationData(), order.getInstantCancellationData()) &&
                Objects.equals(getConfirmedAt(), order.getConfirmedAt()) &&
                Objects.equals(getCreatedAt(), order.getCreatedAt()) &&
                backupOrderStatus == order.backupOrderStatus &&
                Objects.equals(getPromisedPerk(), order.getPromisedPerk()) &&
                Objects.equals(getGlobalOrderId(), order.getGlobalOrderId()) &&
                Objects.equals(getMultiRiderStops(), order.getMultiRiderStops()) &&
                Objects.equals(getRouteId(), order.getRouteId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getVersion(), getId(), getStatus(), mTravelMode, isFutureRide(), getPassengerComment(),
                getExpiresAt(), getWillArriveAt(), getScheduledAt(), isAccountRide(), getTip(), isPassengerComing(),
                getPriceOrigin(), isAutoPay(), getChargeFree(), getStopPoints(), getAcceptedPayments(),
                orderPaymentType, isShowDestination(), getFixedChargePrice(), getCapPrice(), isFixedPriceCancellable(),
                isShowGoogleRoute(), isUseMeter(), isUseMeterForSmb(), getDivision(), getPickupLocation(),
                getDestinationLocation(), getPassenger(), getBonusRating(), getCancelledBy(), getCancellationMessage(),
                getPeakTime(), getTipPercent(), getRideType(), getMaxAmountToAllowAutopay(), getRouteEta(),
                etaToPickup, getDistanceToPickup(), isShowPassengerCommentDialog(), isDestinationEditable(),
                getServiceFee(), getChargingData(), getCoupon(), isShowPrice(), isShowCounter(), isDailyRewarded(),
                isMonthlyRewarded(), isSkipPaymentSelection(), getCancellation(), getOfferId(),
                isTaxiArrivalNotificationEnabled(), getStopsSettings(), getFlightNumber(), getAcceptButtonText(),
                getPromotionButtonText(), getRidePreferences(), getCommission(), getStopPointsInfo(),
                getProofOfDeliveryRequired(), getInstantCancellationData(), getEtaDropOffBuffer(),
                displayRateRiderScreen, showSupplierPrice, getOfferDuration(), isScrubAnticipation(), isDelivery(),
                isShowLegalContract(), getConfirmedAt(), getCreatedAt(), backupOrderStatus, getPromisedPerk(),
                getMultiRiderStops(), getGlobalOrderId(), getRouteId());
    }
    
    public boolean isShowMeterLegalMessage() {
        return showMeterLegalMessage;
    }

    public long getMultipleStopsTimeToWaitBeforeNoShowEnabledInSeconds() {
        // Flat-structure orders report 0 whatever value is stored.
        if (isNewOrderStructure()) {
            return timeToWaitBeforeNoShowEnabledInSeconds;
        }
        return 0L;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.version);
        // Enums go out as ordinal(), with -1 for null; the reader indexes values() with the same
        // number.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeInt(this.mTravelMode == null ? -1 : this.mTravelMode.ordinal());
        dest.writeByte(this.futureRide ? (byte) 1 : (byte) 0);
        dest.writeString(this.passengerComment);
        // Dates become epoch milliseconds, with -1 for null.
        dest.writeLong(this.expiresAt != null ? this.expiresAt.getTime() : -1);
        dest.writeLong(this.willArriveAt != null ? this.willArriveAt.getTime() : -1);
        dest.writeLong(this.scheduledAt != null ? this.scheduledAt.getTime() : -1);
        dest.writeByte(this.accountRide ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.tip);
        dest.writeByte(this.passengerComing ? (byte) 1 : (byte) 0);
        dest.writeInt(this.priceOrigin == null ? -1 : this.priceOrigin.ordinal());
        dest.writeByte(this.autoPay ? (byte) 1 : (byte) 0);
        dest.writeString(this.chargeFree);
        // writeTypedList records a null list as length -1, which createTypedArrayList turns back
        // into null.
        dest.writeTypedList(this.stopPoints);
        // writeList stores each enum entry through writeValue. A null list is written as -1 and
        // comes back as an empty list, because the reader fills a new ArrayList and adds nothing
        // for a negative count.
        dest.writeList(this.acceptedPayments);
        dest.writeInt(this.orderPaymentType == null ? -1 : this.orderPaymentType.ordinal());
        dest.writeByte(this.showDestination ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.fixedChargePrice);
        dest.writeDouble(this.capPrice);
        dest.writeByte(this.fixedPriceCancellable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showGoogleRoute ? (byte) 1 : (byte) 0);
        dest.writeByte(this.useMeter ? (byte) 1 : (byte) 0);
        dest.writeByte(this.useMeterForSmb ? (byte) 1 : (byte) 0);
        // Nested Parcelables are written with the same flags; on the reading side, readParcelable
        // needs each type's class loader to find its CREATOR.
        dest.writeParcelable(this.division, flags);
        dest.writeParcelable(this.pickupLocation, flags);
        dest.writeParcelable(this.destinationLocation, flags);
        dest.writeParcelable(this.passenger, flags);
        dest.writeString(this.bonusRating);
        dest.writeInt(this.cancelledBy == null ? -1 : this.cancelledBy.ordinal());
        dest.writeString(this.cancellationMessage);
        dest.writeParcelable(this.peakTime, flags);
        dest.writeDouble(this.tipPercent);
        dest.writeInt(this.rideType == null ? -1 : this.rideType.ordinal());
        dest.writeInt(this.maxAmountToAllowAutopay);
        dest.writeParcelable(this.routeEta, flags);
        dest.writeInt(this.etaToPickup);
        dest.writeDouble(this.distanceToPickup);
        dest.writeByte(this.showPassengerCommentDialog ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDestinationEditable ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.serviceFee);
        dest.writeParcelable(this.chargingData, flags);
        dest.writeDouble(this.coupon);
        dest.writeByte(this.isShowPrice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowCounter ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDailyRewarded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMonthlyRewarded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.skipPaymentSelection ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.cancellation, flags);
        dest.writeLong(this.offerId);
        dest.writeByte(this.taxiArrivalNotificationEnabled ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.stopsSettings, flags);
        dest.writeString(this.flightNumber);
        dest.writeString(this.acceptButtonText);
        dest.writeString(this.promotionButtonText);
        dest.writeParcelable(this.ridePreferences, flags);
        dest.writeParcelable(this.commission, flags);
        dest.writeParcelable(this.stopPointsInfo, flags);
        dest.writeByte(this.proofOfDeliveryRequired ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.instantCancellationData, flags);
        dest.writeByte(this.displayRateRiderScreen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showSupplierPrice ? (byte) 1 : (byte) 0);
        dest.writeInt(this.offerDuration);
        // These three booleans go out as ints rather than bytes, so the reader must use readInt
        // for them.
        dest.writeInt(this.scrubAnticipation ? 1 : 0);
        dest.writeInt(this.isDelivery ? 1 : 0);
        dest.writeInt(this.backupOrderStatus != null ? this.backupOrderStatus.ordinal() : -1);
        dest.writeInt(this.showLegalContract ? 1 : 0);
        dest.writeLong(this.confirmedAt != null ? this.confirmedAt.getTime() : -1);
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeParcelable(this.promisedPerk, flags);
        dest.writeParcelable(this.multiRiderStops, flags);
        dest.writeString(this.globalOrderId);
        // Written after globalOrderId as a byte; the reader takes it at the same position with
        // readByte.
        dest.writeByte(this.isOrderStructureChanged ? (byte) 1 : (byte) 0);
        dest.writeLong(this.arrivedAt != null ? this.arrivedAt.getTime() : -1);
        dest.writeLong(this.startedAt != null ? this.startedAt.getTime() : -1);
        dest.writeLong(this.timeToWaitBeforeNoShowEnabledInSeconds);
        dest.writeParcelable(this.originator, flags);
        dest.writeParcelable(this.orderFlowSettings, flags);
        dest.writeString(this.routeId);
    }

    public boolean isOrderStructureChanged() {
        return isOrderStructureChanged;
    }

    public void setOrderStructureChanged(boolean orderStructureChanged) {
        isOrderStructureChanged = orderStructureChanged;
    }

    public Passenger getOriginator() {
        return originator;
    }

    public void setOriginator(Passenger originator) {
        this.originator = originator;
    }

    public boolean isOfseOrder() {
        // Needs an originator with a phone number and flow settings whose getOfseOrder is true.
        // The null check before the last term keeps a null Boolean from being unboxed and makes
        // that case give false.
        return originator != null && originator.getPhone() != null && getOrderFlowSettings() != null
                && getOrderFlowSettings().getOfseOrder() != null && getOrderFlowSettings().getOfseOrder();
    }
    
    public int getEtaDropOffBuffer() {
        return etaDropOffBuffer;
    }

    public int getStopChangesType() {
        return stopChangesType;
    }

    public void setStopChangesType(int stopChangesType) {
        this.stopChangesType = stopChangesType;
    }

    public OrderFlowSettings getOrderFlowSettings() {
        return orderFlowSettings;
    }

    public void setOrderFlowSettings(OrderFlowSettings orderFlowSettings) {
        this.orderFlowSettings = orderFlowSettings;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public boolean verifyOrderStatus(String context) {
        // Reads through getStatus, so a backup status counts before the check fails. On failure,
        // an EmptyOrderStatusException carrying the id and the caller's context text is logged
        // through AppLogger and false is returned; nothing is thrown to the caller.
        if (getStatus() == null) {
            AppLogger.logException(new EmptyOrderStatusException(id, context));
            return false;
        }
        return true;
    }

    // Android's Parcelable contract requires this static CREATOR; it rebuilds orders through the
    // Parcel constructor and allocates typed arrays.
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    // Reads in exactly the order writeToParcel writes. Enum and date fields turn the -1 value back
    // into null, and other numbers are restored directly. An ordinal outside values() would throw
    // ArrayIndexOutOfBoundsException, so both ends must use the same enum declarations.
    public Order(Parcel in) {
        this.id = in.readInt();
        this.version = in.readInt();
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : OrderStatus.values()[tmpStatus];
        int tmpMTravelMode = in.readInt();
        this.mTravelMode = tmpMTravelMode == -1 ? null : TravelMode.values()[tmpMTravelMode];
        this.futureRide = in.readByte() != 0;
        this.passengerComment = in.readString();
        long tmpExpiresAt = in.readLong();
        this.expiresAt = tmpExpiresAt == -1 ? null : new Date(tmpExpiresAt);
        long tmpWillArriveAt = in.readLong();
        this.willArriveAt = tmpWillArriveAt == -1 ? null : new Date(tmpWillArriveAt);
        long tmpScheduledAt = in.readLong();
        this.scheduledAt = tmpScheduledAt == -1 ? null : new Date(tmpScheduledAt);
        this.accountRide = in.readByte() != 0;
        this.tip = in.readDouble();
        this.passengerComing = in.readByte() != 0;
        int tmpPriceOrigin = in.readInt();
        this.priceOrigin = tmpPriceOrigin == -1 ? null : PriceOrigin.values()[tmpPriceOrigin];
        this.autoPay = in.readByte() != 0;
        this.chargeFree = in.readString();
        this.stopPoints = in.createTypedArrayList(TitledLocation.CREATOR);
        this.acceptedPayments = new ArrayList<>();
        // acceptedPayments starts as an empty list so readList has a target; entries are resolved
        // with the enum's class loader.
        in.readList(this.acceptedPayments, AcceptedPayment.class.getClassLoader());
        int tmpOrderPaymentType = in.readInt();
        this.orderPaymentType = tmpOrderPaymentType == -1 ? null : AcceptedPayment.values()[tmpOrderPaymentType];
        this.showDestination = in.readByte() != 0;
        this.fixedChargePrice = in.readDouble();
        this.capPrice = in.readDouble();
        this.fixedPriceCancellable = in.readByte() != 0;
        this.showGoogleRoute = in.readByte() != 0;
        this.useMeter = in.readByte() != 0;
        this.useMeterForSmb = in.readByte() != 0;
        this.division = in.readParcelable(Division.class.getClassLoader());
        this.pickupLocation = in.readParcelable(TitledLocation.class.getClassLoader());
        this.destinationLocation = in.readParcelable(TitledLocation.class.getClassLoader());
        this.passenger = in.readParcelable(Passenger.class.getClassLoader());
        this.bonusRating = in.readString();
        int tmpCancelledBy = in.readInt();
        this.cancelledBy = tmpCancelledBy == -1 ? null : OrderCancelledBy.values()[tmpCancelledBy];
        this.cancellationMessage = in.readString();
        this.peakTime = in.readParcelable(PeakTime.class.getClassLoader());
        this.tipPercent = in.readDouble();
        int tmpRideType = in.readInt();
        this.rideType = tmpRideType == -1 ? null : RideType.values()[tmpRideType];
        this.maxAmountToAllowAutopay = in.readInt();
        this.routeEta = in.readParcelable(RouteEta.class.getClassLoader());
        this.etaToPickup = in.readInt();
        this.distanceToPickup = in.readDouble();
        this.showPassengerCommentDialog = in.readByte() != 0;
        this.isDestinationEditable = in.readByte() != 0;
        this.serviceFee = in.readDouble();
        this.chargingData = in.readParcelable(ChargingData.class.getClassLoader());
        this.coupon = in.readDouble();
        this.isShowPrice = in.readByte() != 0;
        this.isShowCounter = in.readByte() != 0;
        this.isDailyRewarded = in.readByte() != 0;
        this.isMonthlyRewarded = in.readByte() != 0;
        this.skipPaymentSelection = in.readByte() != 0;
        this.cancellation = in.readParcelable(Cancellation.class.getClassLoader());
        this.offerId = in.readLong();
        this.taxiArrivalNotificationEnabled = in.readByte() != 0;
        this.stopsSettings = in.readParcelable(StopsSettings.class.getClassLoader());
        this.flightNumber = in.readString();
        this.acceptButtonText = in.readString();
        this.promotionButtonText = in.readString();
        this.ridePreferences = in.readParcelable(RidePreferences.class.getClassLoader());
        this.commission = in.readParcelable(Commission.class.getClassLoader());
        this.stopPointsInfo = in.readParcelable(StopPointsInfo.class.getClassLoader());
        this.proofOfDeliveryRequired = in.readByte() != 0;
        this.instantCancellationData = in.readParcelable(InstantCancellationData.class.getClassLoader());
        this.displayRateRiderScreen = in.readByte() != 0;
        this.showSupplierPrice = in.readByte() != 0;
        this.offerDuration = in.readInt();
        // Matches the ints written for scrubAnticipation, isDelivery and showLegalContract; any
        // positive value reads as true.
        this.scrubAnticipation = in.readInt() > 0;
        this.isDelivery = in.readInt() > 0;
        int tmpOrderStatus = in.readInt();
        this.backupOrderStatus = tmpOrderStatus == -1 ? null : OrderStatus.values()[tmpOrderStatus];
        this.showLegalContract = in.readInt() > 0;
        long tmpConfirmedAt = in.readLong();
        this.confirmedAt = tmpConfirmedAt == -1 ? null : new Date(tmpConfirmedAt);
        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        this.promisedPerk = in.readParcelable(PromisedPerk.class.getClassLoader());
        this.multiRiderStops = in.readParcelable(MultiRiderStops.class.getClassLoader());
        this.globalOrderId = in.readString();
        this.isOrderStructureChanged = in.readByte() != 0;
        long tmpArrivedAt = in.readLong();
        this.arrivedAt = tmpArrivedAt == -1 ? null : new Date(tmpArrivedAt);
        long tmpStartedAt = in.readLong();
        this.startedAt = tmpStartedAt == -1 ? null : new Date(tmpStartedAt);
        this.timeToWaitBeforeNoShowEnabledInSeconds = in.readLong();
        this.originator = in.readParcelable(Passenger.class.getClassLoader());
        this.orderFlowSettings = in.readParcelable(OrderFlowSettings.class.getClassLoader());
        this.routeId = in.readString();
    }

    @NonNull
    @Override
    public String toString() {
        return "Order{" +
                "id=" + id +
                ", robin ask the seconds=" + getMultipleStopsTimeToWaitBeforeNoShowEnabledInSeconds() +
                ", version=" + version +
                ", status=" + status +
                ", mTravelMode=" + mTravelMode +
                ", futureRide=" + futureRide +
                ", passengerComment='" + passengerComment + '\'' +
                ", expiresAt=" + expiresAt +
                ", willArriveAt=" + willArriveAt +
                ", scheduledAt=" + scheduledAt +
                ", accountRide=" + accountRide +
                ", tip=" + tip +
                ", passengerComing=" + passengerComing +
                ", priceOrigin=" + priceOrigin +
                ", autoPay=" + autoPay +
                ", chargeFree='" + chargeFree + '\'' +
                ", stopPoints=" + stopPoints +
                ", acceptedPayments=" + acceptedPayments +
                ", paymentType=" + orderPaymentType +
                ", showDestination=" + showDestination +
                ", fixedChargePrice=" + fixedChargePrice +
                ", capPrice=" + capPrice +
                ", fixedPriceCancellable=" + fixedPriceCancellable +
                ", showGoogleRoute=" + showGoogleRoute +
                ", useMeter=" + useMeter +
                ", useMeterForSmb=" + useMeterForSmb +
                ", division=" + division +
                ", pickupLocation=" + pickupLocation +
                ", destinationLocation=" + destinationLocation +
                ", passenger=" + passenger +
                ", bonusRating='" + bonusRating + '\'' +
                ", cancelledBy=" + cancelledBy +
                ", cancellationMessage='" + cancellationMessage + '\'' +
                ", peakTime=" + peakTime +
                ", tipPercent=" + tipPercent +
                ", rideType='" + rideType + '\'' +
                ", maxAmountToAllowAutopay=" + maxAmountToAllowAutopay +
                ", routeEta=" + routeEta +
                ", etaToPickup=" + etaToPickup +
                ", distanceToPickup=" + distanceToPickup +
                ", showPassengerCommentDialog=" + showPassengerCommentDialog +
                ", isDestinationEditable=" + isDestinationEditable +
                ", serviceFee=" + serviceFee +
                ", chargingData=" + chargingData +
                ", coupon=" + coupon +
                ", isShowPrice=" + isShowPrice +
                ", isShowCounter=" + isShowCounter +
                ", isDailyRewarded=" + isDailyRewarded +
                ", isMonthlyRewarded=" + isMonthlyRewarded +
                ", skipPaymentSelection=" + skipPaymentSelection +
                ", cancellation=" + cancellation +
                ", offerId=" + offerId +
                ", taxiArrivalNotificationEnabled=" + taxiArrivalNotificationEnabled +
                ", stopsSettings=" + stopsSettings +
                ", flightNumber='" + flightNumber +
                ", acceptButtonText='" + acceptButtonText + '\'' +
                ", secondLineacceptButtonText='" + promotionButtonText + '\'' +
                ", showSupplierPrice=" + showSupplierPrice +
                ", commission=" + commission +
                ", stopPointsInfo=" + stopPointsInfo +
                ", proofOfDeliveryRequired=" + proofOfDeliveryRequired +
                ", instantCancelAttempts=" + (instantCancellationData != null ? instantCancellationData.getInstantCancelAttempts() : 1) +
                ", cancellable=" + (instantCancellationData != null && instantCancellationData.isCancellable()) +
                ", DriverCancellationReasons=" + (instantCancellationData != null ? instantCancellationData.getDriverCancellationReasons() : null) +
                ", rateRider=" + displayRateRiderScreen +
                ", confirmedAt=" + confirmedAt +
                ", global id=" + globalOrderId +
                ", createdAt=" + createdAt +
                ", arrivedAt=" + arrivedAt +
                ", startedAt=" + startedAt +
                '}';
    }

    public int getOfferDuration() {
        // Converts seconds to milliseconds: 30 gives 30000, while 0 or a negative value gives
        // DEFAULT_OFFER_EXPRIRATION_TIME, 16000. equals and hashCode use this converted value.
        return offerDuration > 0 ? offerDuration * 1000 : DEFAULT_OFFER_EXPRIRATION_TIME;
    }

    // Takes seconds; the conversion to milliseconds happens only when the value is read.
    public void setOfferDuration(int offerDurationSeconds) {
        this.offerDuration = offerDurationSeconds;
    }
}
