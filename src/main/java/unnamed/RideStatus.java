package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival;
import com.veldevia.dbx_lib.model.Driver;
import com.veldevia.dbx_lib.model.DriverStop;
import com.veldevia.dbx_lib.model.LocationCoordinate;
import com.veldevia.dbx_lib.model.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable ride state that can be passed through a Parcel. All fields are public, so direct writes
 * skip the logging and write-once guards in the setters.
 */
public class RideStatus implements Parcelable {


    /**
     * Starts as Free but can become null after unparcelling, and isDriverInOrder requires it to be
     * non-null.
     */
    public Driver.DriverStatus driverStatus = Driver.DriverStatus.Free;
    public Order order;
    public EstimatedTimeArrival eta;
    public EstimatedTimeArrival etaToPickup;
    public boolean pendingOrderTimedOut;
    public boolean acceptOrderTimedOut;
    public boolean acceptOrder = false;


    public boolean arrivedToPassengerTransactionFailed;
    public boolean passengerComing;
    public boolean driverForgotToSetOnBoard;
    public boolean paymentRequested;
    public int rideEndedWithPaymentType;
    public boolean rideEndedAsAutoPay;
    public boolean transactionFailed;
    public boolean assignToAnotherDriver;
    public boolean driverReady = false;
    public boolean rideCancelled = false;
    public boolean driverReachedArrivedRadius;
    public boolean orderCompleted;
    public boolean passengerOnBoard;
    /**
     * The time fields use 0 to mean "not set yet". Arrival, pickup and order start times accept
     * only the first non-zero value.
     */
    public long arrivalTime;
    public long pickupTime;
    public long dropOffTime;
    public long lastPositionTime;
    public LocationCoordinate dropOffLocation;
    public boolean vipOrder;
    public boolean pickupConfirmed = false;
    public float driverSpeed;
    public List<DriverStop> stops;
    public long etaUpdateTime;
    public boolean pendingOrderRejectedBySystem;
    public long displayOfferStartTime;
    public long orderStartTime;
    public boolean passengerNotePopupShown = false;
    public boolean driverNotified = false;
    public boolean driverArrivedAtStop = false;
    public boolean orderCancelable = false;
    public boolean rideEnded = false;
    // Set when the order is accepted; cleared once the driver saw the congratulation or error message.
    public boolean showCongratulationMessage = false;
    // The first trusted ETA of the current route tracking.
    public EstimatedTimeArrival initialEta;
    // Set on an update whose waiting time changed; the screen redraws the waiting state.
    public boolean waitingUpdated;
    // Set on the update where the free waiting time ran out and the waiting fee started.
    public boolean waitingFeeStarted;

    public RideStatus() {
    }

    public void setDriverStatus(Driver.DriverStatus driverStatus) {
        this.driverStatus = driverStatus;
    }

    /**
     * Gets the currently set order. If no order is set, returns null.
     */
    public Order getOrder() {
        return order;
    }

    /**
     * Where the current trip stands: the status of its order, or null without an order.
     */
    public Order.OrderStatus getTripState() {
        return order != null ? order.getStatus() : null;
    }

    /**
     * The ID and status are logged before the field is replaced. A null order logs an empty suffix
     * and clears the current order.
     */
    public void setOrder(Order order) {
        StringBuilder log = new StringBuilder();
        if (order != null) {
            log.append(", Order ID : ").append(order.getId());
            log.append(", Order status : ").append(order.getStatus());
        }
        AppLogger.info("Set order in RideStatus: " + log.toString());
        this.order = order;
    }

    /**
     * Gets the number of stops the driver made while taking the current order.
     */
    public int getStopCount() {
        // A stops list that was never created counts as 0 stops.
        return getStops() != null ? getStops().size() : 0;
    }

    public void setPendingOrderTimedOut(boolean pendingOrderTimedOut) {
        this.pendingOrderTimedOut = pendingOrderTimedOut;
    }

    public void setArrivedToPassengerTransactionFailed(boolean arrivedToPassengerTransactionFailed) {
        this.arrivedToPassengerTransactionFailed = arrivedToPassengerTransactionFailed;
    }

    public void setPassengerComing(boolean passengerComing) {
        this.passengerComing = passengerComing;
    }

    public void setDriverForgotToSetOnBoard(boolean driverForgotToSetOnBoard) {
        this.driverForgotToSetOnBoard = driverForgotToSetOnBoard;
    }

    public void setRideEndedWithPaymentType(int rideEndedWithPaymentType) {
        this.rideEndedWithPaymentType = rideEndedWithPaymentType;
    }

    public void setRideEndedAsAutoPay(boolean rideEndedAsAutoPay) {
        this.rideEndedAsAutoPay = rideEndedAsAutoPay;
    }

    public void setTransactionFailed(boolean transactionFailed) {
        this.transactionFailed = transactionFailed;
    }

    /**
     * Query if accepting the order has timed out.
     */
    public boolean isAcceptOrderTimedOut() {
        return this.acceptOrderTimedOut;
    }

    /**
     * Determines whether the pending-order has timed out for the driver (offer
     * expired).
     *
     * @return true if timed out, false if not
     */
    public boolean isPendingOrderTimedOut() {
        return pendingOrderTimedOut;
    }

    /**
     * Query if the driver transaction failed on arriving to the passenger.
     */
    public boolean isArrivedToPassengerTransactionFailed() {
        return arrivedToPassengerTransactionFailed;
    }

    public boolean isWaitingUpdated() {
        return waitingUpdated;
    }

    public void setWaitingUpdated(boolean waitingUpdated) {
        this.waitingUpdated = waitingUpdated;
    }

    public boolean isWaitingFeeStarted() {
        return waitingFeeStarted;
    }

    public void setWaitingFeeStarted(boolean waitingFeeStarted) {
        this.waitingFeeStarted = waitingFeeStarted;
    }

    /**
     * Query if the passenger has confirmed he is on his way.
     */
    public boolean isPassengerComing() {
        return passengerComing;
    }

    /**
     * @return True if the driver forgot to execute on-board, false otherwise.
     */
    public boolean isDriverForgotToSetOnBoard() {
        return driverForgotToSetOnBoard;
    }

    /**
     * @return the payment type the ride ended with. See {@link #isRideEndedAsAutoPay()}.
     */
    public int getRideEndedWithPaymentType() {
        return rideEndedWithPaymentType;
    }

    /**
     * @return <code>true</code>, if the ride ended as auto-pay. <code>false</code>
     * otherwise.
     */
    /** The ride is over: ended, cancelled or completed. */
    public boolean isFinal() {
        return rideEnded || rideCancelled || orderCompleted;
    }

    public boolean isRideEndedAsAutoPay() {
        return rideEndedAsAutoPay;
    }

    /**
     * @return <code>true</code>, if the payment transaction for the current
     * ride failed.
     */
    public boolean isTransactionFailed() {
        return transactionFailed;
    }

    /**
     * Determines whether the driver is in an order.
     *
     * @return true if the driver is in order, false if not
     */
    public boolean isDriverInOrder() {
        // Throws if driverStatus is null, because equals is called on it.
        return this.getDriverStatus().equals(Driver.DriverStatus.InOrder);
    }

    /**
     * Whether the saved ride is an order the driver is in.
     */
    public boolean isRideEnabled() {
        return order != null && isDriverInOrder();
    }

    /**
     * Whether the driver is in an order now (the drawer hides connecting a rider then).
     */
    public boolean isActive() {
        return isRideEnabled();
    }

    /**
     * Gets the driver's status.
     */
    public Driver.DriverStatus getDriverStatus() {
        return driverStatus;
    }

    /**
     * Determines if the order should be cancelable by driver
     *
     * @return true if cancelable
     */
    public boolean isOrderCancelable() {
        return this.orderCancelable;
    }

    /**
     * Gets the current ETA.
     *
     * @return The ETA.
     */
    public EstimatedTimeArrival getEta() {
        return this.eta;
    }

    /**
     * Gets the ETA to the passenger if the driver is in route to
     * pickup the passenger.
     */
    public EstimatedTimeArrival getEtaToPickup() {
        return etaToPickup;
    }

    public void setRideCancelled(boolean rideCancelled) {
        this.rideCancelled = rideCancelled;
    }

    /**
     * @return true if the order has been completed.
     */
    public boolean isOrderCompleted() {
        return orderCompleted;
    }

    /**
     * @return the pickup time. default value is 0.
     */
    public long getPickupTime() {
        return pickupTime;
    }

    /**
     * @return the drop off time. default value is 0.
     */
    public long getDropOffTime() {
        return dropOffTime;
    }

    /**
     * @return the time the last position was reported
     */
    public long getLastPositionTime() {
        return lastPositionTime;
    }

    /**
     * Sets the last position time.
     *
     * @param lastPositionTime last position time
     */
    public void setLastPositionTime(long lastPositionTime) {
        this.lastPositionTime = lastPositionTime;
    }

    /**
     * @return <code>true</code> if the passenger is on-board already, <code>false</code> otherwise.
     */
    public boolean isPassengerOnBoard() {
        return passengerOnBoard;
    }

    public void setPassengerOnBoard(boolean passengerOnBoard) {
        this.passengerOnBoard = passengerOnBoard;
    }

    public LocationCoordinate getDropOffLocation() {
        return dropOffLocation;
    }

    /**
     * @return the arrival time. default value is 0.
     */
    public long getArrivalTime() {
        return arrivalTime;
    }

    /**
     * @return True if this order is a VIP order, false otherwise.
     */
    public boolean isVipOrder() {
        return vipOrder;
    }

    public void setVipOrder(boolean vipOrder) {
        this.vipOrder = vipOrder;
    }

    public float getDriverSpeed() {
        return driverSpeed;
    }

    /**
     * Checks if the pending order was rejected by the system.
     */
    public boolean isPendingOrderRejectedBySystem() {
        return this.pendingOrderRejectedBySystem;
    }

    /**
     * Write-once: after setPickupTime(1000), a later setPickupTime(2000) is logged and ignored, so
     * 1000 is kept. Passing 0 leaves the field unset, so the next call still sets it.
     */
    public void setPickupTime(long pickupTime) {
        if (this.pickupTime == 0) {
            this.pickupTime = pickupTime;
            AppLogger.debug("set pickup time {}", pickupTime);
        } else {
            AppLogger.debug("Pickup time already exist {}, skip new one {}", this.pickupTime, pickupTime);
        }

    }

    /**
     * Unlike pickup and arrival, each call overwrites the drop-off time.
     */
    public void setDropOffTime(long dropOffTime) {
        this.dropOffTime = dropOffTime;
        AppLogger.debug("set drop off time {}", dropOffTime);
    }

    /**
     * Also overwrites the drop-off time, through setDropOffTime.
     */
    public void setDropOffLocation(LocationCoordinate dropOffLocation, long dropOffTime) {
        this.setDropOffTime(dropOffTime);
        this.dropOffLocation = dropOffLocation;
        AppLogger.debug("set drop off location {}", dropOffLocation);
    }

    /**
     * Same write-once rule as setPickupTime: only the first non-zero arrival time is kept.
     */
    public void setArrivalTime(long arrivalTime) {

        if (this.arrivalTime == 0) {
            this.arrivalTime = arrivalTime;
            AppLogger.debug("set arrival time {}", arrivalTime);
        } else {
            AppLogger.debug("Arrival time already exist {}, skip new one {}", this.arrivalTime, arrivalTime);
        }
    }

    public void markOrderAsCompleted() {
        orderCompleted = true;
    }

    public void setAcceptOrderTimedOut(boolean acceptOrderTimedOut) {
        this.acceptOrderTimedOut = acceptOrderTimedOut;
    }

    public void setEta(EstimatedTimeArrival eta) {
        this.eta = eta;
    }

    public void setEtaToPickup(EstimatedTimeArrival etaToPickup) {
        this.etaToPickup = etaToPickup;
    }

    public void setDriverReachedArrivedRadius(boolean driverReachedArrivedRadius) {
        AppLogger.debug("setDriverReachedArrivedRadius to {}", driverReachedArrivedRadius);
        this.driverReachedArrivedRadius = driverReachedArrivedRadius;
    }

    /**
     * Marks whether the passenger note popup has been shown.
     *
     * @param show value
     */
    public void setPassengerNotePopupShown(boolean show) {
        passengerNotePopupShown = show;
    }

    /**
     * Check if the passenger note popup has already been shown.
     *
     * @return true - if popup shown before. false is popup not shown before.
     */
    public boolean isPassengerNotePopupShown() {
        return passengerNotePopupShown;
    }

    /**
     * Logs on every call, so frequent polling fills the debug log.
     */
    public boolean isDriverReachedArrivedRadius() {
        AppLogger.debug("isDriverReachedArrivedRadius return {}", driverReachedArrivedRadius);
        return driverReachedArrivedRadius;
    }

    public void setOrderStartTime(long orderStartTime) {

        // Write-once like pickup time, but a skipped value is not logged.
        if (this.orderStartTime == 0)
            this.orderStartTime = orderStartTime;
    }

    public long getOrderStartTime() {
        return orderStartTime;
    }

    public long getDisplayOfferStartTime() {
        return displayOfferStartTime;
    }

    public void setDisplayOfferStartTime(long displayOfferStartTime) {
        this.displayOfferStartTime = displayOfferStartTime;
    }

    public void setDriverReady(boolean driverReady) {
        this.driverReady = driverReady;
    }

    /**
     * Indicate if the driver is ready to accept an order
     *
     * @return True if ready to accept orders.
     */
    public boolean isDriverReady() {
        return driverReady;
    }

    public void setPickupConfirmed(boolean pickupConfirmed) {
        this.pickupConfirmed = pickupConfirmed;
    }

    public boolean isPickupConfirmed() {
        return this.pickupConfirmed;
    }

    public void setDriverSpeed(float driverSpeed) {
        this.driverSpeed = driverSpeed;
    }

    public List<DriverStop> getStops() {
        return this.stops;
    }

    public void addStop(DriverStop driverStop) {
        // The list is created on first use. 10 is only its initial capacity, not a limit on stops.
        if (getStops() == null) {
            stops = new ArrayList<DriverStop>(10);
        }
        // Duplicates are detected with DriverStop.equals; they are logged and not added.
        if (stops.contains(driverStop))
            AppLogger.warn("Trying to insert sameaddDriverStop stop point, latitude: {}, longitude: {}, start time:{}, resume time:{}", driverStop.getLatitude(), driverStop.getLongitude(), driverStop.getStartTime(), driverStop.getResumeTime());
        else
            stops.add(driverStop);
    }

    /**
     * get the time when the last ETA was updated
     *
     * @return the update time
     */
    public long getEtaUpdateTime() {
        return etaUpdateTime;
    }

    public void setEtaUpdateTime(long etaUpdateTime) {
        this.etaUpdateTime = etaUpdateTime;
    }

    public void setDriverArrivedAtStop(boolean arrived) {
        driverArrivedAtStop = arrived;
    }

    public boolean isDriverArrivedAtStop() {
        return driverArrivedAtStop;
    }

    public void setPendingOrderRejectedBySystem(boolean pendingOrderRejectedBySystem) {
        this.pendingOrderRejectedBySystem = pendingOrderRejectedBySystem;
    }

    public void setDriverNotified(boolean driverNotified) {
        this.driverNotified = driverNotified;
    }

    public boolean isDriverNotified() {
        return driverNotified;
    }

    public void setOrderCancelable(boolean isCancelable) {
        this.orderCancelable = isCancelable;
    }

    public boolean isAssignToAnotherDriver() {
        return assignToAnotherDriver;
    }

    public void setRideEnded(boolean rideEnded){
        this.rideEnded = rideEnded;
    }

    public void setShowCongratulationMessage(boolean showCongratulationMessage) {
        this.showCongratulationMessage = showCongratulationMessage;
    }

    public void setInitialEta(EstimatedTimeArrival initialEta) {
        this.initialEta = initialEta;
    }

    public boolean isRideEnded() {
        return this.rideEnded;
    }

    public void setAcceptOrder(boolean acceptOrder) {
        AppLogger.debug("mAcceptOrder={}", acceptOrder);
        this.acceptOrder = acceptOrder;
    }

    /**
     * Query if the driver has accepted the order
     *
     * @return <code>true</code> if the driver accepted the order, <code>false</code> otherwise
     */
    public boolean isAcceptOrder() {
        return acceptOrder;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public String toString() {
        // Only a subset of fields is printed. An ETA is shown only when it is non-null.
        StringBuilder buffer = new StringBuilder();
        buffer.append("Driver status : ").append(this.driverStatus);
        if (this.order != null) {

            buffer.append(", Order ID : ").append(this.order.getId());
            buffer.append(", Order status : ").append(this.order.getStatus());
        }
        if (this.eta != null) {

            buffer.append(", Has eta : True");
            buffer.append(", ETA in seconds : ").append(this.eta.getDurationInSeconds());
        } else {

            buffer.append(", Has eta : False");
        }
        if (this.etaToPickup != null) {

            buffer.append(", Has eta to pickup : True");
            buffer.append(", ETA in seconds : ").append(this.etaToPickup.getDurationInSeconds());
        } else {

            buffer.append(", Has eta to pickup : False");
        }
        buffer.append(", PendingOrderTimedOut : ").append(this.pendingOrderTimedOut);
        buffer.append(", PendingOrderRejectedBySystem : ").append(this.pendingOrderRejectedBySystem);
        buffer.append(", AcceptOrderTimedOut : ").append(this.acceptOrderTimedOut);
        buffer.append(", ArrivedToPassengerTransactionFailed: ").append(this.arrivedToPassengerTransactionFailed);
        buffer.append(", IsPassengerComing : ").append(this.passengerComing);
        buffer.append(", DriverForgotToSetOnBoard : ").append(this.driverForgotToSetOnBoard);
        buffer.append(", RideEndedWithPaymentType : ").append(this.rideEndedWithPaymentType);
        buffer.append(", IsRideEndedAsAutoPay : ").append(this.rideEndedAsAutoPay);
        buffer.append(", IsTransactionFailed: ").append(this.transactionFailed);
        buffer.append(", AssignToAnotherDriver: ").append(this.assignToAnotherDriver);
        buffer.append(", Stops size: ").append(stops != null ? stops.size() : 0);
        if (getDropOffLocation() != null) {
            buffer.append(", Drop Off Location: ").append(this.getDropOffLocation().getLongitude()).append(" ").append(getDropOffLocation().getLatitude()).append(" ");
        }
        buffer.append(", mDisplayOfferStartTime: ").append(this.displayOfferStartTime);
        buffer.append(", mIsPassengerNotePopupShown: ").append(this.passengerNotePopupShown);
        return buffer.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must write fields in exactly the order the Parcel constructor reads them; a new field
        // goes at the same position in both. A null status is encoded as -1.
        dest.writeInt(this.driverStatus == null ? -1 : this.driverStatus.ordinal());
        // Nested parcelables are written with flags 0 and read back with their own class loaders.
        dest.writeParcelable(this.order, 0);
        dest.writeParcelable(this.eta, 0);
        dest.writeParcelable(this.etaToPickup, 0);
        dest.writeByte(this.pendingOrderTimedOut ? (byte) 1 : (byte) 0);
        dest.writeByte(this.acceptOrderTimedOut ? (byte) 1 : (byte) 0);
        dest.writeByte(this.acceptOrder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.arrivedToPassengerTransactionFailed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.passengerComing ? (byte) 1 : (byte) 0);
        dest.writeByte(this.driverForgotToSetOnBoard ? (byte) 1 : (byte) 0);
        dest.writeByte(this.paymentRequested ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rideEndedWithPaymentType);
        dest.writeByte(this.rideEndedAsAutoPay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.transactionFailed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.assignToAnotherDriver ? (byte) 1 : (byte) 0);
        dest.writeByte(this.driverReady ? (byte) 1 : (byte) 0);
        dest.writeByte(this.rideCancelled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.driverReachedArrivedRadius ? (byte) 1 : (byte) 0);
        dest.writeByte(this.orderCompleted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.passengerOnBoard ? (byte) 1 : (byte) 0);
        dest.writeLong(this.arrivalTime);
        dest.writeLong(this.pickupTime);
        dest.writeLong(this.dropOffTime);
        dest.writeLong(this.lastPositionTime);
        dest.writeParcelable(this.dropOffLocation, 0);
        dest.writeByte(this.vipOrder ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pickupConfirmed ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.driverSpeed);
        // A null list is written in a form that createTypedArrayList turns back into null.
        dest.writeTypedList(this.stops);
        dest.writeLong(this.etaUpdateTime);
        dest.writeByte(this.pendingOrderRejectedBySystem ? (byte) 1 : (byte) 0);
        dest.writeLong(this.displayOfferStartTime);
        dest.writeLong(this.orderStartTime);
        // Parcel.writeBoolean and readBoolean exist only from API level 29; the other flags are
        // stored as bytes.
        dest.writeBoolean(this.passengerNotePopupShown);
        dest.writeByte(this.driverArrivedAtStop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.orderCancelable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.rideEnded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.driverNotified ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showCongratulationMessage ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.initialEta, 0);
        dest.writeByte(this.waitingUpdated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.waitingFeeStarted ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the same order as writeToParcel.
     */
    public RideStatus(Parcel in) {
        int tmpDriverStatus = in.readInt();
        // -1 restores null. Any other value indexes DriverStatus.values(), so both sides must
        // share the same enum constant order.
        this.driverStatus = tmpDriverStatus == -1 ? null : Driver.DriverStatus.values()[tmpDriverStatus];
        this.order = in.readParcelable(Order.class.getClassLoader());
        this.eta = in.readParcelable(EstimatedTimeArrival.class.getClassLoader());
        this.etaToPickup = in.readParcelable(EstimatedTimeArrival.class.getClassLoader());
        this.pendingOrderTimedOut = in.readByte() != 0;
        this.acceptOrderTimedOut = in.readByte() != 0;
        this.acceptOrder = in.readByte() != 0;
        this.arrivedToPassengerTransactionFailed = in.readByte() != 0;
        this.passengerComing = in.readByte() != 0;
        this.driverForgotToSetOnBoard = in.readByte() != 0;
        this.paymentRequested = in.readByte() != 0;
        this.rideEndedWithPaymentType = in.readInt();
        this.rideEndedAsAutoPay = in.readByte() != 0;
        this.transactionFailed = in.readByte() != 0;
        this.assignToAnotherDriver = in.readByte() != 0;
        this.driverReady = in.readByte() != 0;
        this.rideCancelled = in.readByte() != 0;
        this.driverReachedArrivedRadius = in.readByte() != 0;
        this.orderCompleted = in.readByte() != 0;
        this.passengerOnBoard = in.readByte() != 0;
        this.arrivalTime = in.readLong();
        this.pickupTime = in.readLong();
        this.dropOffTime = in.readLong();
        this.lastPositionTime = in.readLong();
        this.dropOffLocation = in.readParcelable(LocationCoordinate.class.getClassLoader());
        this.vipOrder = in.readByte() != 0;
        this.pickupConfirmed = in.readByte() != 0;
        this.driverSpeed = in.readFloat();
        this.stops = in.createTypedArrayList(DriverStop.CREATOR);
        this.etaUpdateTime = in.readLong();
        this.pendingOrderRejectedBySystem = in.readByte() != 0;
        this.displayOfferStartTime = in.readLong();
        this.orderStartTime = in.readLong();
        this.passengerNotePopupShown = in.readBoolean();
        this.driverArrivedAtStop = in.readByte() != 0;
        this.orderCancelable = in.readByte() != 0;
        this.rideEnded = in.readByte() != 0;
        this.driverNotified = in.readByte() != 0;
        this.showCongratulationMessage = in.readByte() != 0;
        this.initialEta = in.readParcelable(EstimatedTimeArrival.class.getClassLoader());
        this.waitingUpdated = in.readByte() != 0;
        this.waitingFeeStarted = in.readByte() != 0;
    }

    /**
     * Required by Parcelable; it rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<RideStatus> CREATOR = new Parcelable.Creator<RideStatus>() {
        @Override
        public RideStatus createFromParcel(Parcel source) {
            return new RideStatus(source);
        }

        @Override
        public RideStatus[] newArray(int size) {
            return new RideStatus[size];
        }
    };
}
