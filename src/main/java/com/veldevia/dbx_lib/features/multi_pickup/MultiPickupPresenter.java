/*
 * Drives a multi-pickup screen. It keeps a cached list of passenger rows built from the trip's
 * rides: headers, rides still waiting, rides on board, or a row asking to locate passengers. Every
 * insert, move, change and removal is mirrored to the list view through its notify calls. Station
 * updates compare the first station's old and new rides by id and pass the result through addRides
 * and removeRides, while boarding a ride moves its row into the picked-up section. A countdown
 * runs on a Handler that reposts this Runnable each second, showing either the wait button with
 * the time left or the ready-to-drive button, and observer registrations pass straight to the
 * ObservableViewModel delegate.
 */
package com.veldevia.dbx_lib.features.multi_pickup;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.model.Trip;
import com.veldevia.dbx_lib.model.TripRide;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;
import unnamed.AnimatedState;
import kotlin.jvm.functions.Function1;
import unnamed.EmptyState;
import unnamed.FooterState;
import androidx.lifecycle.LifecycleOwner;
import unnamed.MultiPickupListView;
import unnamed.MultiPickupObservers;
import unnamed.ObservableViewModel;
import unnamed.PassengerItem;
import unnamed.PassengersUpdate;
import unnamed.PickupInfo;
import unnamed.PlaceholderBase;
import unnamed.TripUtils;
import unnamed.StationItem;
import unnamed.StationSegment;
import unnamed.TimeSource;
import kotlin.Unit;
import androidx.core.util.Pair;

public class MultiPickupPresenter implements MultiPickupObservers, MultiPickupContract, Runnable {

    /**
     * Shared trips keep the countdown even when forced, get no ready button when time runs out,
     * and skip an empty first point in publishSegments.
     */
    public boolean shared;
    /**
     * While false, run shows the inactive state and does not repost, so the countdown halts.
     */
    public boolean active;
    /**
     * Set after the first segment publish, so only that one is animated.
     */
    public boolean listShown;
    public final int capacity;
    /**
     * Length of the scheduled countdown, added to readyTime in run.
     */
    public final int waitSeconds;
    /**
     * When set, an unscheduled, unshared trip goes straight to the ready button in run, and
     * updateWaitingTime restarts the countdown even for an unchanged time.
     */
    public boolean forced;
    /**
     * Base of the unscheduled countdown; run adds waitMinutes to it.
     */
    public Date scheduledTime;
    public int waitMinutes;
    /**
     * Picks the base run counts from: readyTime plus waitSeconds when true, scheduledTime plus
     * waitMinutes when false.
     */
    public boolean scheduled;
    /**
     * run sets this to now if it is still null, and onRidePickedUp sets it to the epoch so the
     * wait is already over.
     */
    public Date readyTime;
    /**
     * Tracks whether the ready indicator is shown, so show and hide calls reach the list view once
     * per change.
     */
    public boolean driveReady;
    /**
     * Rides of the first station; updateStations replaces them and findRideAt resolves rows
     * against them.
     */
    public List<TripRide> rides = new ArrayList<>();
    /**
     * hasView checks both the reference and its target, so a collected view is simply skipped.
     */
    public WeakReference<MultiPickupContract.MultiPickupView> viewRef;
    /**
     * hasListView and detach read this without a null test, so setListView or attachView has to
     * come first.
     */
    public WeakReference<MultiPickupListView> listViewRef;
    /**
     * UTC keeps a millisecond duration free of any local offset, so 75000 ms formats as 01:15.
     */
    public final SimpleDateFormat countdownFormat;
    // The countdown ticks on the main thread against the wall clock unless set otherwise.
    public Handler timer = new Handler(Looper.getMainLooper());
    /**
     * Read by run for every tick; setClock replaces it.
     */
    public TimeSource clock = System::currentTimeMillis;
    public final ObservableViewModel delegate;
    // Row types: 0 header, 1 waiting ride, 2 ride on board, 3 locate passengers.
    public List<PassengerItem> items;
    /**
     * Count of waiting (type 1) rows. insertRow and fillWaitingRow raise it; boarding and removal
     * lower it.
     */
    public int pendingCount;
    /**
     * 1 when the waiting header sits at index 0, 0 when the list starts with the locate row.
     */
    public int firstRideIndex = 1;

    public MultiPickupPresenter(
            List<TripRide> rides,
            int capacity,
            Date scheduledTime,
            int waitingMinutes,
            int waitingSeconds,
            boolean shared,
            boolean active,
            ObservableViewModel delegate) {
        this.rides = new ArrayList<>(rides);
        this.capacity = capacity;
        this.scheduledTime = scheduledTime;
        this.waitMinutes = waitingMinutes;
        this.waitSeconds = waitingSeconds;
        this.countdownFormat = new SimpleDateFormat("mm:ss");
        this.countdownFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.shared = shared;
        this.active = active;
        this.delegate = delegate;
    }

    /**
     * Matches by id only, so a ride object from a newer list counts as the same ride.
     */
    public final boolean containsRide(List<TripRide> rides, TripRide ride) {
        for (TripRide innerRide : rides) {
            if (innerRide.getId() == ride.getId()) return true;
        }

        return false;
    }

    /**
     * True when the first ride slot holds the locate row, so the next added ride fills that slot
     * instead of adding one.
     */
    public final boolean isLocatePassengersRow(List<PassengerItem> items) {
        return items.get(firstRideIndex).type == 3;
    }

    /**
     * Waiting rows sit at 1..pendingCount with the picked-up header at pendingCount + 1. With
     * pendingCount 3, moving row 2 puts a copy at 5, just after the header; removing row 2 then
     * shifts the header to 3 and the copy to 4, which is pendingCount + 1. The caller lowers
     * pendingCount afterwards.
     */
    public final void moveRideRow(int position, List<PassengerItem> items) {
        if (position < (pendingCount + 1)) {
            items.add(pendingCount + 2, items.get(position));
            items.remove(position);
        } else {
            // Inserting in front of the original pushes it down one place, hence position + 1 is
            // removed.
            items.add(pendingCount + 1, items.get(position));
            items.remove(position + 1);
        }
        listViewRef.get().notifyItemMoved(items, position, pendingCount + 1);
        items.get(pendingCount + 1).type = 2;
        listViewRef.get().notifyItemsChanged(items, pendingCount + 1, 1);
    }

    @Override
    public void onItemMoved(int from, int to) {
    }

    /**
     * On-board rows are deleted outright. A waiting row is deleted only while other waiting rows
     * remain; the last one becomes the locate row instead.
     */
    public final void removeRides(List<PassengerItem> items, List<TripRide> removedRides) {
        for (TripRide removedRide : removedRides) {
            // indexOfRide gives 0 when nothing matches; with the waiting header at 0, the index >=
            // firstRideIndex test then skips the ride.
            int index = indexOfRide(items, removedRide);
            // The status comes from the old ride object, which onRidePickedUp marked ON_BOARD.
            if (isOnBoard(removedRide, items.get(index))) {
                if (items.get(index).rideId == removedRide.getId()) {
                    items.remove(index);
                    listViewRef.get().notifyItemsRemoved(items, index, 1);
                }
            }
            else if (index >= firstRideIndex)
                if (pendingCount > 1) {
                    items.remove(index);
                    pendingCount--;
                    listViewRef.get().notifyItemsRemoved(items, index, 1);
                } else {
                    markLocatePassengers(items, index);
                    listViewRef.get().notifyItemsChanged(items, index, 1);
                }
        }

        // Drop a trailing header row that has no rides under it.
        int indicatorIndex = items.size() - 1;
        // The index > 1 bound means a header at index 0 or 1 is never dropped here.
        if (indicatorIndex > 1 && items.get(indicatorIndex).type == 0) {
            items.remove(indicatorIndex);
            listViewRef.get().notifyItemsRemoved(items, indicatorIndex, 1);
        }
    }


    public void setView(MultiPickupContract.MultiPickupView view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void resume() {
        // The view branch reads scheduled before the list branch sets it. On the first resume with
        // waiting rides the view shows rides remaining; later resumes show the capacity.
        if (hasView()) {
            if (pendingCount > 0 && !scheduled) {
                viewRef.get().showRidesRemaining();
            } else {
                viewRef.get().showCapacity(capacity);
            }
        }
        if (hasListView()) {
            if (pendingCount > 0 && !scheduled) {
                scheduled = true;
                listViewRef.get().showWaitingState();
                // run sets readyTime to now if it is still null, so the waitSeconds countdown
                // starts here.
                run();
            } else {
                listViewRef.get().showDefaultState();
                if (driveReady) {
                    listViewRef.get().hideReadyIndicator();
                    driveReady = false;
                }
            }
        }
    }

    public void setTimer(Handler timer) {
        this.timer = timer;
    }

    public void setClock(TimeSource clock) {
        this.clock = clock;
    }

    /**
     * Turns an existing row, the locate row in addRides, into a waiting row. The subtitle counts
     * extra riders: 3 riders give +2, and 1 rider gives null.
     */
    public final void fillWaitingRow(List<PassengerItem> items, TripRide ride, int pos) {
        items.get(pos).type = 1;
        items.get(pos).title = getRiderName(ride);
        items.get(pos).subtitle = ride.getRidersCount() - 1 > 0 ?
                "+" + (ride.getRidersCount() - 1) : null;
        items.get(pos).rideId = ride.getId();
        items.get(pos).resId = R.drawable.multi_pickup_waiting;
        items.get(pos).enabled = true;
        pendingCount++;
    }

    @Override
    public void removeObservers(@NotNull LifecycleOwner holder) {
    }

    public final void showLocation(String address) {
        if (!TextUtils.isEmpty(address) && hasListView()) {
            listViewRef.get().showAddress(address);
        }
    }

    /**
     * Middle stations with no rides are dropped, and the start flag goes to whichever point is
     * added first. For example, a shared trip with ride counts [0, 2, 1, 0] skips point 0 because
     * point 1 has riders. Point 1 becomes the start, point 2 stays and point 3 is the end, giving
     * three segments.
     */
    public final void publishSegments(List<PickupInfo> stations, boolean animate) {
        if (hasListView()) {
            List<StationItem> segments = new ArrayList<>();

            // At least two points are always shown.
            int length = stations.size() > 1 ? stations.size() : 2;
            for (int i = 0; i < length; i++) {
                boolean isStartPoint = segments.size() == 0;
                boolean isEndPoint = i == length - 1;

                if (!isStartPoint && !isEndPoint && stations.get(i).getRides().size() == 0) continue;
                // A padding point past the end of a one-station or empty list counts zero
                // passengers.
                int passengersCount = (i < stations.size()) ? stations.get(i).getRides().size() : 0;

                // For a shared ride, an empty first point is skipped when the next point
                // before the last one already has passengers.
                if (shared && isStartPoint && passengersCount == 0 && i + 1 != length - 1 &&
                        stations.get(i + 1).getRides().size() > 0)
                    continue;

                segments.add(new StationSegment(isStartPoint, isEndPoint, passengersCount, shared));
            }

            listViewRef.get().showSegments(segments, animate);
            listViewRef.get().onSegmentsUpdated();
        }
    }

    @Override
    public void observeActions(
            @NotNull LifecycleOwner holder,
            @NotNull Function0<Unit> callback) {
        delegate.onUnitEvent(holder, callback);
    }

    /**
     * Unlike showLocateFirstRide, this also lowers pendingCount, because the waiting row is gone
     * rather than moved.
     */
    public final void markLocatePassengers(List<PassengerItem> items, int pos) {
        items.get(pos).type = 3;
        items.get(pos).resId = R.string.multi_pickup_locate_passengers_text;
        items.get(pos).rideId = 0;
        --pendingCount;
    }

    @Override
    public void updateWaitingTime(Date waitingTime, int waitingMinutes, boolean forced, boolean active) {
        this.active = active;
        if (waitingTime != null && scheduledTime == null)
            delegate.setState(new AnimatedState(700));

        this.forced = forced;
        if (forced) {
            scheduledTime = waitingTime;
            waitMinutes = waitingMinutes;
            run();
        } else if (waitingTime == null) {
            scheduledTime = null;
        } else if (scheduledTime == null
                || waitingTime.getTime() != scheduledTime.getTime()
                || waitMinutes != waitingMinutes) {
            scheduledTime = waitingTime;
            waitMinutes = waitingMinutes;
            run();
        }
    }

    @Override
    public void observePlaceholder(
            @NotNull LifecycleOwner holder,
            @NotNull Function1<? super PlaceholderBase, Unit> callback) {
        delegate.onState(holder, callback);

    }

    @Override
    public void hideRoutes() {
        if (hasListView()) {
            listViewRef.get().clearRoutes();
        }
    }

    /**
     * pos starts at firstRideIndex and advances per added ride, so new waiting rows go in front of
     * existing ones, in their given order. If the list began with the locate row, the waiting
     * header is inserted first and the first new ride then fills the locate row.
     */
    public final void addRides(List<PassengerItem> items, List<TripRide> addedRides) {
        if (firstRideIndex == 0 && addedRides.size() > 0) {
            addWaitingHeader();
            listViewRef.get().notifyItemsInserted(items, 0, 1);
        }
        int pos = firstRideIndex;
        for (TripRide newRide : addedRides) {
            if (isOnBoard(newRide, null)) continue;
            if (isLocatePassengersRow(items)) {
                fillWaitingRow(items, newRide, pos);
                listViewRef.get().notifyItemsChanged(items, pos, 1);
            } else {
                insertRow(
                        items,
                        1,
                        getRiderName(newRide),
                        newRide.getRidersCount() - 1 > 0 ?
                                "+" + (newRide.getRidersCount() - 1) :
                                null,
                        newRide.getId(),
                        pos);
                // firstRideIndex is 1 by now, so this reports one row.
                listViewRef.get().notifyItemsInserted(items, pos, firstRideIndex);
            }

            pos++;
        }
    }

    @Override
    public void setListView(MultiPickupListView listView) {
        listViewRef = new WeakReference<>(listView);
    }

    /**
     * firstRideIndex 1 makes indexOfRide and isLocatePassengersRow start past the header.
     */
    public final void addWaitingHeader() {
        firstRideIndex = 1;
        insertHeader(items, 0, R.string.multi_pickup_waiting_header_text, 0);
    }

    @Override
    public void observeFooter(
            @NotNull LifecycleOwner holder,
            @NotNull Function1<? super FooterState, Unit> callback) {
        delegate.onBoostItem(holder, callback);
    }

    /**
     * Used when the last waiting ride boards. The rows are then header 0, the ride at 1 and the
     * picked-up header at 2, so the on-board copy goes to 3 and row 1 becomes the locate row; the
     * caller lowers pendingCount.
     */
    public final void showLocateFirstRide(List<PassengerItem> items, TripRide ride) {
        insertRow(items, 2,
                getRiderName(ride),
                ride.getRidersCount() - 1 > 0 ? "+" + (ride.getRidersCount() - 1) : null,
                ride.getId(),
                3);
        listViewRef.get().notifyItemsInserted(items, 3, 1);

        items.get(1).type = 3;
        items.get(1).resId = R.string.multi_pickup_locate_passengers_text;
        items.get(1).rideId = 0;
        listViewRef.get().notifyItemsChanged(items, 1, 1);
    }

    @Override
    public void start() {
        if (hasListView()) {
            // reset true rebuilds the rows and pendingCount from rides, so every row is reported
            // as inserted.
            List<PassengerItem> items = getRows(true, rides);
            listViewRef.get().notifyItemsInserted(items, 0, items.size());

            // A known waiting start switches run to the scheduled, waitSeconds countdown.
            this.readyTime = TripUtils.findWaitingStart(rides);
            if (this.readyTime != null) scheduled = true;

            if (!active) listViewRef.get().showInactive();
            if (shared) delegate.setState(EmptyState.INSTANCE);
            run();
        }
    }

    @Override
    public void updateAddress(List<PickupInfo> stations) {
        if (stations != null && stations.size() > 0 && hasListView())
            showLocation(stations.get(0).getAddress());
    }

    /**
     * A header is appended unless the last row is an on-board (type 2) row, which shows the
     * picked-up section already exists.
     */
    public final void addPickedUpSection(List<PassengerItem> items) {
        if (!endsWithPickedUpHeader(items)) {
            int pos = items.size();
            addHeader(items, 0, R.string.multi_pickup_picked_up_header_text);
            listViewRef.get().notifyItemsInserted(items, pos, 1);
        }
    }

    @Override
    public void updateTrip(Trip trip) {
        if (trip != null
                && trip.getStops() != null
                && trip.getStops().size() > 0)
            showLocation(trip.getStops().get(0).getTitle());
    }

    /**
     * pendingCount below the ride count means some ride is not waiting. For example, three rides
     * with two waiting give the header and one type 2 row. The rows come from the rides field.
     */
    public final void addPickedUpRides(List<TripRide> rides) {
        if (pendingCount < rides.size()) {
            addHeader(items, 0, R.string.multi_pickup_picked_up_header_text);
            for (TripRide ride : this.rides) {
                if (TripRide.TripRideStatus.ON_BOARD.equals(ride.getStatus()))
                    addRow(items, 2, getRiderName(ride),
                            ride.getRidersCount() - 1 > 0 ? "+" + (ride.getRidersCount() - 1) : null,
                            ride.getId());
            }
        }
    }

    public final void addHeader(List<PassengerItem> items, int rowMode, int textRes) {
        unnamed.PassengerItem header = new unnamed.PassengerItem();
        header.type = rowMode;
        header.resId = textRes;
        items.add(header);
    }

    public final void insertHeader(List<PassengerItem> items, int rowMode, int textRes, int pos) {
        unnamed.PassengerItem header = new unnamed.PassengerItem();
        header.type = rowMode;
        header.resId = textRes;
        items.add(pos, header);
    }

    public final void addRow(List<PassengerItem> items, int rowMode, String name, String details, int rideId) {
        insertRow(items, rowMode, name, details, rideId, items.size());
    }

    @Override
    public void onItemStatusChanged(int position, int status) {
    }

    public final void insertRow(List<PassengerItem> items, int rowMode, String name, String details, int rideId, int pos) {
        unnamed.PassengerItem row = new unnamed.PassengerItem();
        row.type = rowMode;
        row.title = name;
        row.subtitle = details;
        row.rideId = rideId;
        row.resId = R.drawable.multi_pickup_waiting;
        row.enabled = true;
        items.add(pos, row);
        // Only waiting rows count, which keeps pendingCount in step with addRow and insertRow.
        if (rowMode == 1) pendingCount++;
    }

    @Override
    public void detach() {
        // No timer removal is needed: once the list reference is cleared, run stops reposting
        // itself.
        if (hasListView()) {
            listViewRef.get().hideReadyIndicator();
        }

        if (viewRef != null) {
            viewRef.clear();
        }
        listViewRef.clear();
    }

    @Override
    public void onItemClicked(int adapterIndex) {
        if (!hasListView()) return;
        // reset false reuses the cached rows, building them only if none exist yet.
        List<PassengerItem> items = getRows(false, rides);
        TripRide ride = findRideAt(items, adapterIndex);
        if (ride == null) return;

        listViewRef.get().openRideDetails(ride.getRidingUser(), ride.getId());
    }

    /**
     * Only waiting (type 1) rows resolve to a ride. Header, on-board and locate rows give null, as
     * does NO_POSITION (-1) from a row being removed.
     */
    public final TripRide findRideAt(List<PassengerItem> items, int adapterIndex) {
        if (adapterIndex < 0 || adapterIndex >= items.size() || items.get(adapterIndex).type != 1) return null;
        for (TripRide ride : this.rides) {
            if (ride.getId() == items.get(adapterIndex).rideId) return ride;
        }

        return null;
    }

    /**
     * With no waiting rides, the locate row starts the list at index 0 and firstRideIndex becomes
     * 0. Otherwise the waiting header goes in front of the rows.
     */
    public final void addWaitingSection(List<TripRide> rides) {
        addWaitingRides(items, rides);
        if (pendingCount == 0) {
            firstRideIndex = 0;
            addHeader(items, 3, R.string.multi_pickup_locate_passengers_text);
        } else {
            addWaitingHeader();
        }
    }

    @Override
    public void updateStations(List<PickupInfo> stations) {
        // Only the first station's rides feed the rows. removed holds old rides missing from the
        // new list and inserted the reverse, both by id.
        Pair<List<TripRide>, List<TripRide>> changeset = null;
        List<TripRide> updatedRides = null;
        if (stations != null && stations.size() > 0) {
            updatedRides = stations.get(0).getRides();

            if (updatedRides != null && hasListView()) {
                List<TripRide> removedRides = excludeRides(rides, updatedRides);
                List<TripRide> insertedRides = excludeRides(updatedRides, rides);
                changeset = Pair.create(insertedRides, removedRides);
            }
        }

        if (hasListView()) {
            listViewRef.get().showStations(stations);
        }

        // Rows are read before rides is replaced, so a first build still uses the old rides.
        List<PassengerItem> items = getRows(false, rides);
        // With no stations the rides become empty, but the rows stay as they are since no diff was
        // made.
        rides = updatedRides != null ? new ArrayList<>(updatedRides) : new ArrayList<>();

        // Adding before removing means that when one waiting ride replaces another, pendingCount
        // is above 1 at removal. The old row is then deleted rather than turned into the locate
        // row.
        if (changeset != null) {
            addRides(items, changeset.first);
            removeRides(items, changeset.second);
        }

        if (stations != null && stations.size() > 0 && hasListView()) {
            publishSegments(stations, !listShown);
            listShown = true;
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    public final void addWaitingRides(List<PassengerItem> items, List<TripRide> rides) {
        for (TripRide ride : rides) {
            if (isOnBoard(ride, null)) continue;
            addRow(
                    items,
                    1,
                    getRiderName(ride),
                    ride.getRidersCount() - 1 > 0 ?
                            "+" + (ride.getRidersCount() - 1) :
                            null, ride.getId());
        }
    }

    @Override
    public void onItemSelected(int position) {
    }

    public final String getRiderName(TripRide ride) {
        // Falls back to the formatted phone when the full name is null or blank after trimming.
        return ride.getRidingUser().getFullName() != null &&! "".equals(ride.getRidingUser().getFullName().trim()) ?
                ride.getRidingUser().getFullName() :
                ride.getRidingUser().getFormattedPhone();
    }

    @NonNull
    public final List<TripRide> excludeRides(List<TripRide> rides, List<TripRide> excludedRides) {
        List<TripRide> result = new ArrayList<>();

        for (TripRide ride : rides) {
            if (!containsRide(excludedRides, ride))
                result.add(ride);
        }

        return result;
    }

    public final List<PassengerItem> getRows(boolean reset, List<TripRide> rides) {
        // Building resets pendingCount first. The waiting section must come before
        // addPickedUpRides, which compares pendingCount with the ride count.
        if (items == null || reset) {
            items = new ArrayList<>();
            pendingCount = 0;

            addWaitingSection(rides);
            addPickedUpRides(rides);
        }

        return items;
    }

    @Override
    public void refresh() {
        if (hasView()) {
            viewRef.get().refreshRides();
        }
    }

    @Override
    public void onRidePickedUp(int index) {
        // Only a waiting row resolves, so taps on other rows do nothing. pendingCount is lowered
        // only at the end, because both move paths read the count from before boarding.
        if (!hasListView()) return;
        List<PassengerItem> items = getRows(false, rides);
        TripRide ride = findRideAt(items, index);
        if (ride == null) return;

        if (hasView()) {
            viewRef.get().onRideBoarded(ride.getId());
        }

        addPickedUpSection(items);
        if (pendingCount == 1) {
            showLocateFirstRide(items, ride);
        } else {
            moveRideRow(index, items);
        }

        // Marking the ride object lets isOnBoard recognise it later in removeRides.
        ride.setStatus(TripRide.TripRideStatus.ON_BOARD);
        pendingCount--;
        if (scheduled && pendingCount == 0) {
            // With the epoch as base the wait ends long ago, so run shows the ready button at once
            // unless the trip is shared.
            readyTime = new Date(0);
            run();
        }
    }

    @Override
    public void run() {
        // The end is readyTime plus waitSeconds when scheduled, else scheduledTime plus
        // waitMinutes. For example, readyTime T, waitSeconds 120 and now T + 45 s leave 75000 ms,
        // shown as 01:15. With no scheduledTime the base is 0, so the end is long past.
        if (!active) {
            if (hasListView()) listViewRef.get().showInactive();
            return;
        }

        if (hasListView()) {
            long now = clock.now();
            long until;
            if (scheduled) {
                if (readyTime == null) readyTime = new Date(clock.now());
                until = readyTime.getTime();
            } else {
                until = scheduledTime != null ? scheduledTime.getTime() : 0L;
            }
            until += scheduled ? waitSeconds * 1000 : waitMinutes * 60 * 1000;
            long remaining = until - now;

            // A forced time skips the countdown only for an unscheduled, unshared trip.
            if (now < until && (!forced || shared || scheduled)) {
                listViewRef.get().showWaitButton(
                        R.string.multi_pickup_button_wait_for_passengers_text,
                        countdownFormat.format(new Date(remaining)), 700);

                if (driveReady) {
                    listViewRef.get().hideReadyIndicator();
                    driveReady = false;
                }

                // Reposting happens only here, so the loop stops once time runs out, the trip
                // turns inactive or the list view is gone.
                timer.postDelayed(this, 1000);
            } else if (!shared) {
                listViewRef.get().showReadyButton(R.string.multi_pickup_button_ready_drive_text, 700);

                if (!driveReady) {
                    listViewRef.get().showReadyIndicator();
                    driveReady = true;
                }
            }
        }
    }

    /**
     * Starts at firstRideIndex to skip the waiting header; a result of 0 means not found.
     */
    public final int indexOfRide(List<PassengerItem> items, TripRide ride) {
        for (int pos = firstRideIndex; pos < items.size(); pos++) {
            if (items.get(pos).rideId == ride.getId()) return pos;
        }

        return 0;
    }

    @Override
    public void observePassengers(
            @NotNull LifecycleOwner holder,
            @NotNull Function1<? super PassengersUpdate, Unit> callback) {
        delegate.onSignal(holder, callback);
    }

    public final boolean isOnBoard(TripRide ride, PassengerItem item) {
        // The row type is checked too, so a moved row counts even when the ride object lacks the
        // status.
        return TripRide.TripRideStatus.ON_BOARD.equals(ride.getStatus()) ||
                (item != null && item.type == 2);
    }

    public final boolean endsWithPickedUpHeader(List<PassengerItem> items) {
        // Reads the last row, so items must not be empty.
        return items.get(items.size() - 1).type == 2;
    }

    // What the screen's list and footer (MultiPickupFragment) ask.

    public void attachView(MultiPickupListView view) {
        setListView(view);
    }

    public void onBoardClick(int index) {
        onRidePickedUp(index);
    }

    /** The rider's details, with the phone to call. */
    public void onCallClick(int index) {
        onItemClicked(index);
    }

    public void onMoreInfoClick(int index) {
        onItemClicked(index);
    }

    /**
     * parcelId is not used; the index alone picks the ride.
     */
    public void onItemClick(int index, int parcelId) {
        onItemClicked(index);
    }

    public void onItemMoreInfoClick(int index, int parcelId) {
        onItemClicked(index);
    }

    /** The ride can start once the ready button is shown. */
    public boolean canStart() {
        return driveReady;
    }

    /** The start is handed to the button's observers (observeButton), which call onRideStart. */
    public void startRide() {
        delegate.postAction();
    }

    /**
     * holder is not used; only the view is told to start driving.
     */
    public void onRideStart(LifecycleOwner holder) {
        if (hasView()) {
            viewRef.get().onStartDriving();
        }
    }

    public void observeUiEvents(@NotNull LifecycleOwner holder, @NotNull Function1<? super PlaceholderBase, Unit> callback) {
        observePlaceholder(holder, callback);
    }

    public void observeButton(@NotNull LifecycleOwner holder, @NotNull Function0<Unit> callback) {
        observeActions(holder, callback);
    }

    /** The pickup stations: the address of the first one. */
    public void setStopRides(List<PickupInfo> stations) {
        updateAddress(stations);
    }

    /** The pickup stations: the riders of the first one and the stations bar. */
    public void setRides(List<PickupInfo> stations) {
        updateStations(stations);
    }

    public final boolean hasView() {
        return viewRef != null && viewRef.get() != null;
    }

    public final boolean hasListView() {
        return listViewRef.get() != null;
    }
}
