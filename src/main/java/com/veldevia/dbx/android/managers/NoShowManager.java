/*
 * Runs a driver's no-show flow for one ride. Handler messages on the main looper first enable the
 * ping option and later, after a ping, the cancel option. The timings come from the Cancellation
 * settings, from timestamps and flags persisted through PrefsHelper, and from "be right there"
 * offsets. The constructor fixes these timings and calls updateTimers, which starts either the
 * cancel timer or the ping timer. Server results return through onPingResponse and
 * onCancelResponse, and a failure sets enabled to false. View, service and context are held
 * weakly, and release drops them along with every pending message.
 */
package com.veldevia.dbx.android.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veldevia.dbx_lib.model.Cancellation;

import java.lang.ref.WeakReference;
import java.util.Date;

import unnamed.AnalyticsTracker;
import unnamed.ApiResponse;
import unnamed.Clock3;
import unnamed.DistanceFormatter;
import unnamed.AppLogger;
import unnamed.DriverActionCallback;
import unnamed.PrefsHelper;
import unnamed.QueueActionHandler;
import unnamed.RideStatus;

public class NoShowManager implements DriverActionCallback, Handler.Callback {
    public final int rideId;
    public final RideStatus ride;
    public final int pingEnabledTimerSecs;
    public final int cancellationEnabledTimerSecs;
    public final int illBeRightThereAfterPingTimerSecs;
    public final int illBeRightThereBeforePingTimerSecs;

    public Handler handler;
    public WeakReference<NoShowView> viewRef;
    public WeakReference<QueueActionHandler> ridesServiceRef;
    public WeakReference<Context> contextRef;

    /**
     * Turned off by a failed ping or cancel response; updateTimers then schedules nothing.
     */
    public boolean enabled = true;
    public String rideToken;

    /**
     * Holds seconds, not milliseconds: it is built from the secs arguments and compared with
     * currentTimeSeconds.
     */
    public long cancelTimeMs;
    public NoShowState state = NoShowState.Initial;
    public AnalyticsTracker eventTracker;
    /**
     * Fixed once in the constructor; when true, the cancel path starts with zero wait.
     */
    public boolean shouldCancelImmediately;

    public NoShowManager(NoShowView view, QueueActionHandler ridesService, Cancellation cancellation, long pingTimeInSecs, long arrivalTimeInSecs, int rideId, String token, RideStatus ride, AnalyticsTracker tracker) {
        this.rideId = rideId;
        this.eventTracker = tracker;
        pingEnabledTimerSecs = cancellation.getPingEnabledTimerSecs();
        cancellationEnabledTimerSecs = cancellation.getCancellationEnabledTimerSecs();
        illBeRightThereAfterPingTimerSecs = cancellation.getIllBeRightThereAfterPingTimerSecs();
        illBeRightThereBeforePingTimerSecs = cancellation.getIllBeRightThereBeforePingTimerSecs();

        viewRef = new WeakReference<>(view);
        ridesServiceRef = new WeakReference<>(ridesService);
        // ridesService must be non-null here, since its application context is read at once.
        contextRef = new WeakReference<>(ridesServiceRef.get().getApplicationContext());
        rideToken = token;

        this.ride = ride;

        // For a future ride or no ride, the later of the two times is used: ping 1000 and arrival
        // 1200 give 1200. A current ride uses the ping time alone.
        cancelTimeMs = (hasNoRide() || isFutureRide()) ? Math.max(pingTimeInSecs, arrivalTimeInSecs) : pingTimeInSecs;

        // The handler and shouldCancelImmediately must be set before updateTimers, which sends
        // messages and reads that flag.
        handler = createHandler();

        shouldCancelImmediately = shouldEnableCancelImmediately(cancellation);
        updateTimers();
    }

    public interface NoShowView {
        void setPingEnabled(boolean isEnabled);

         /*
          NoShow Ping has been enabled
          (should display the "No Show" option to the driver)
         */
        void onPingEnabled();

         /*
        The user pressed on the "No Show" button and the cancel timer should appear
         */
        void showCancelTimer(String token, boolean forceReload);

        void showLoading();

        /*
      Called when an http error occurs during No Show
      ex: ping / cancel
       */
        void showError();

        /*
        Shows the CancelCount down
         */
        void showCancelCountdown(long timeUntilCancel, long delay);

        void hidePingDialog();

        boolean hasBeRightThereOffer();

        void showPingDialog();

        void setBeRightThere(boolean set);
    }

    /**
     * Total seconds from arrival until cancel is allowed: ping time plus cancel time, plus one "be
     * right there" offset (the after-ping one wins), plus any future-ride extra. Null fees give 5.
     * For example, 300 + 120 + 60 after-ping, not future, gives 480.
     */
    public static long getCancelDelaySecs(Context context, int rideId, boolean isFutureRide,
                                          Cancellation fees) {
        if (fees == null) return 5;
        int pingEnabledTimerSecs = fees.getPingEnabledTimerSecs();
        int cancellationEnabledTimerSecs = fees.getCancellationEnabledTimerSecs();
        int illBeRightThereAfterPingTimerSecs = fees.getIllBeRightThereAfterPingTimerSecs();
        int illBeRightThereBeforePingTimerSecs = fees.getIllBeRightThereBeforePingTimerSecs();

        Long delay = (long) (pingEnabledTimerSecs + cancellationEnabledTimerSecs);

        if (isBeRightThereAfterPing(context, rideId)) {
            delay += illBeRightThereAfterPingTimerSecs;
        } else if (isBeRightThereBeforePing(context, rideId)) {
            delay += illBeRightThereBeforePingTimerSecs;
        }

        return delay + getExtraDelaySecs(context, rideId, isFutureRide);
    }

    public static boolean isBeRightThereAfterPing(Context context, int rideId) {
        return PrefsHelper.isPassengerComingWithinCancelTimer(context, rideId);
    }

    public static boolean isBeRightThereBeforePing(Context context, int rideId) {
        return PrefsHelper.isPassengerComingWithinPingTimer(context, rideId);
    }

    /**
     * Only a future ride with a context gets an extra; it is the difference updateCancelTimer
     * stored, otherwise 0.
     */
    public static long getExtraDelaySecs(Context context, int rideId, boolean isFutureRide) {
        if (isFutureRide && context != null)
            return PrefsHelper.getTimeDifferenceForFutureRide(context, rideId);
        return 0;
    }

    @Override
    public void onCancelResponse(ApiResponse response) {
        // Success only tracks the event; a failure shows the error and disables further timers.
        if(viewRef != null && viewRef.get() != null){
            if (response.ok()) {
               trackEvent("Cancel ride by driver");
            } else {
                NoShowView view = viewRef.get();
                if (view != null) {
                    view.showError();
                    enabled = false;
                    trackEvent("Cancel ride by driver - Network error");
                }
            }
        }
    }

    @Override
    public void onPingResponse(ApiResponse response) {
        if (viewRef != null) {
            NoShowView view = viewRef.get();
            if (view != null) {
                if (response.ok()) {
                    view.showCancelTimer(rideToken, true);
                    startCancelTimer();
                    trackEvent("Passenger No Show");
                } else {
                    view.showError();
                    enabled = false;
                    trackEvent("Passenger No Show - Network error");
                }
            }
        }
    }

    public Handler createHandler() {
        // The main looper makes handleMessage run on the UI thread, where it calls the view.
        return new Handler(Looper.getMainLooper(), this);
    }

    public Context getContext() {
        return (contextRef != null) ? contextRef.get() : null;
    }

    /**
     * Returns 0 when the ping was never clicked or the context is gone; onPingSent stores the
     * click in milliseconds.
     */
    public long getPingClickedTimeStamp(int rideId) {
        if (getContext() != null)
            return PrefsHelper.getPingClickedForOrder(getContext(), rideId);
        return 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for the four message ids used here and false otherwise, so other messages
        // stay unhandled.
        switch (msg.what) {
            case PING_ENABLED_MSG:
                AppLogger.log("On ping enabled");
                if (viewRef.get() != null) {
                    viewRef.get().onPingEnabled();
                    // The passenger-coming flag is cleared once the ping option appears.
                    PrefsHelper.removePassengerComing(getContext());
                }
                return true;

            case CANCEL_BUTTON_MSG_DELAYED:
                if (viewRef.get() != null) {
                    // Fires when the cancel wait ends: the button is enabled again and this ride
                    // is stored as cancelable after arrival.
                    viewRef.get().setPingEnabled(true);
                    PrefsHelper.setOrderCancelableForPostArrived(getContext(), rideId);
                }
                return true;

            case PING_BUTTON_DISABLED_MSG_DELAYED:
                // Acts only if the cancel message above already stored this ride; storing 0 then
                // clears that mark.
                if (viewRef.get() != null && PrefsHelper.isOrderCancelableForPostArrived(getContext(), rideId)) {
                    viewRef.get().setPingEnabled(false);
                    PrefsHelper.setOrderCancelableForPostArrived(getContext(), 0);
                }
                return true;

            case PING_BUTTON_DISABLE_IN_ONE_MIN_MSG:
                AppLogger.log("Send ping one minute before cancel shown");
                QueueActionHandler rideService = ridesServiceRef.get();
                // The automatic ping passes a null callback, so no onPingResponse follows it.
                if (rideService != null)
                    rideService.onPingClicked(rideId, null);
                else
                    AppLogger.log("mRidesServiceWeakReference is null. skip");
                return true;
        }

        return false;
    }

    public final long getTimeLeftTillCancel() {
        // For example, a ping clicked at 1,000,000 ms with a 120 s cancel timer, read at 1,050,000
        // ms, leaves 70,000 ms. With no click stored, the result is far below zero.
        long millis = getPingClickedTimeStamp(rideId) + (cancellationEnabledTimerSecs * 1000) - Clock3.currentTimeMillis();
        AppLogger.log("getTimeLeftTillCancel calculation: \n" +
                "getPingClickedTimeStamp = " + getPingClickedTimeStamp(rideId) + " mCancelEnableTimeSec = " + (cancellationEnabledTimerSecs * 1000) +
                "getTimeLeftTillCancel = " + millis / 1000);

        return millis;
    }

    public final boolean isFutureRide() {
        return ride != null && ride.getOrder() != null && ride.getOrder().isFutureRide();
    }

    public final boolean hasNoRide() {
        return ride == null;
    }

    public void onPingClicked() {
        if (getContext() != null) {
            // Hides the ping dialog only while the context is still held.
            viewRef.get().hidePingDialog();
        }
    }

    public void startNoShowFlow() {
        QueueActionHandler ridesService = ridesServiceRef.get();
        if (getContext() != null && ridesService != null) {
            // Shows loading and asks the service to cancel; the result comes back to
            // onCancelResponse.
            viewRef.get().showLoading();
            ridesService.onCancelButtonClicked(rideId, this);
        }
    }

    public void onPassengerIsComing() {
        // Both values are in seconds. If cancelTimeMs is 1000, now is 1030 and the ping timer is
        // 60, the diff is -30 and the sum is 30, so the passenger counts as coming within the ping
        // window.
        long timeDiffFromArrivalTimeInMs = cancelTimeMs - DistanceFormatter.currentTimeSeconds();
        long arrivaltimePlusPingEnabledTimerMs = timeDiffFromArrivalTimeInMs + pingEnabledTimerSecs;
        // Only the first call for the ride, until the flag is cleared, changes anything; state
        // goes back to Initial so updateTimers can restart the ping timer.
        if (!PrefsHelper.isPassengerComing(getContext(), rideId)) {
            state = NoShowState.Initial;
            AppLogger.log("onPassengerIsComing - updating timers");
            if (getPingClickedTimeStamp(rideId) == 0) {
                //The driver didn't click on the ping yet
                if (timeDiffFromArrivalTimeInMs <= 0 && arrivaltimePlusPingEnabledTimerMs > 0) {
                    PrefsHelper.setPassengerComingWithinPingTimer(getContext(), rideId);
                    // Queued messages are removed first so the rescheduling below is not skipped
                    // by the hasMessages guards.
                    cancelScheduledMessages();
                    updateTimers();
                }
            } else {
                //The driver already clicked on the ping
                long timeLeftTillCancel = getTimeLeftTillCancel();
                if (timeLeftTillCancel > 0) {
                    PrefsHelper.setPassengerComingWithinCancelTimer(getContext(), rideId);
                    cancelScheduledMessages();
                    updateTimers();
                }
            }
        }


        // Set in every case, so later calls skip the branch above.
        PrefsHelper.setPassengerComing(getContext(), rideId);
    }

    public void onPingSent() {
        QueueActionHandler ridesService = ridesServiceRef.get();
        if (getContext() != null && ridesService != null) {
            // The click time is stored first because getTimeLeftTillCancel and the timers read it.
            PrefsHelper.setPingClickedForOrder(getContext(), rideId, Clock3.currentTimeMillis());
            viewRef.get().showPingDialog();
            ridesService.onPingClicked(rideId, this);
        }
    }

    public void release() {
        if (handler != null) {
            // Drops every pending message so none fires after release.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        contextRef = null;
        ridesServiceRef = null;
        viewRef = null;
    }

    public enum NoShowState {
        Initial,
        Ping,
        Cancel;

        public static NoShowState[] all() {
            // Builds a new array on each call.
            return new NoShowState[]{Initial, Ping, Cancel};
        }
    }

    /**
     * Distinct ids let removeMessages and hasMessages target each timer on its own.
     */
    private static final int PING_BUTTON_DISABLE_IN_ONE_MIN_MSG = 103;
    private static final int CANCEL_BUTTON_MSG_DELAYED = 102;
    private static final int PING_BUTTON_DISABLED_MSG_DELAYED = 104;
    private static final int PING_ENABLED_MSG = 101;

    public void cancelScheduledMessages() {
        // Needed before a restart: the start methods do not queue a message whose id is already
        // pending, so a new delay would be ignored.
        handler.removeMessages(PING_ENABLED_MSG);
        handler.removeMessages(CANCEL_BUTTON_MSG_DELAYED);
        handler.removeMessages(PING_BUTTON_DISABLED_MSG_DELAYED);
        handler.removeMessages(PING_BUTTON_DISABLE_IN_ONE_MIN_MSG);
    }

    public final void updateCancelTimer(long diffInMillis) {
        // Stores the difference once per future ride, only when none is stored yet and it is
        // positive; getExtraDelaySecs adds it later.
        long extraDelay = getExtraDelaySecs(getContext(), rideId, isFutureRide());
        if (isFutureRide() && extraDelay == 0 && diffInMillis > 0)
            PrefsHelper.setTimeDifferenceForFutureRide(getContext(), rideId, diffInMillis);
    }

    public void updateTimers() {
        if (!enabled) {
            return;
        }

        // The cancel path runs when a ping click is stored, or when immediate cancel applies and
        // the cancel timer is not yet running.
        boolean isCancelEnabled = getPingClickedTimeStamp(rideId) > 0 || (shouldCancelImmediately && state != NoShowState.Cancel);
        if (isCancelEnabled) {
            startCancelTimer();

            if(viewRef != null && viewRef.get() != null) {
                viewRef.get().showCancelTimer(rideToken, false);
            }

            return;
        }
        // Otherwise the ping timer starts unless it is already in the Ping state.
        if (state != NoShowState.Ping) {
            // Do not start the ping timer when the state is already Ping
            startPingTimer();
        }
    }

    public final void scheduleOneMinuteWarning(long timeMinusExtraDelay) {
        // Queues an automatic ping one minute before cancel: 180,000 ms fires it at 120,000;
        // 60,000 or less queues none.
        if (timeMinusExtraDelay > 60000) {
            handler.sendMessageDelayed(handler.obtainMessage(PING_BUTTON_DISABLE_IN_ONE_MIN_MSG),
                    timeMinusExtraDelay - 60000);
        }
    }

    public final void trackEvent(String eventName) {
        eventTracker.trackSimpleEvent(eventName);
    }

    public final void startCancelTimer() {
        state = NoShowState.Cancel;
        // A negative time left means the cancel wait is already over.
        long timeTillCancel = getTimeLeftTillCancel();

        if (shouldCancelImmediately) {
            AppLogger.log("setTimerToCancel mShouldCancelImmediately");
            timeTillCancel = 0;
        } else {
            long cancelTimerStartFrom = getPingClickedTimeStamp(rideId) + (cancellationEnabledTimerSecs * 1000);
            AppLogger.info("Sending show cancel event with timeStamp of {}", cancelTimerStartFrom);

            // The after-ping offset moves both the start time and the remaining time.
            boolean areRightThere = isBeRightThereAfterPing(getContext(), rideId);
            if (areRightThere) {
                cancelTimerStartFrom += illBeRightThereAfterPingTimerSecs * 1000;
                timeTillCancel += illBeRightThereAfterPingTimerSecs * 1000;
                AppLogger.info("Adding be right there offset {}", illBeRightThereAfterPingTimerSecs);
            }

            long cancelTimeLeftInMs = cancelTimerStartFrom - Clock3.currentTimeMillis();
            if (cancelTimeLeftInMs > 0 && viewRef != null && viewRef.get() != null) {
                //Let's show the count down, only if a "be right there" offer isn't visible
                if (!areRightThere || (areRightThere && !viewRef.get().hasBeRightThereOffer())) {
                    long customerArrivalInMs = cancelTimerStartFrom - getPingClickedTimeStamp(rideId);
                    viewRef.get().showCancelCountdown(timeTillCancel, customerArrivalInMs);
                }
            }

        }

        // The ping button is disabled at once only while cancel is still ahead and no disable
        // message is queued.
        if (timeTillCancel > 0 && handler != null && !handler.hasMessages(PING_BUTTON_DISABLED_MSG_DELAYED)) {
            //Cancel is not available yet, disable the ping
            handler.sendMessage(handler.obtainMessage(PING_BUTTON_DISABLED_MSG_DELAYED));
        }

        // This guard keeps one cancel message and one one-minute ping in the queue. A time at or
        // below zero makes the cancel message run at once.
        if (handler != null && !handler.hasMessages(CANCEL_BUTTON_MSG_DELAYED)) {
            scheduleOneMinuteWarning(timeTillCancel);
            handler.sendMessageDelayed(handler.obtainMessage(CANCEL_BUTTON_MSG_DELAYED), timeTillCancel);
        }
    }


    public final void startPingTimer() {
        state = NoShowState.Ping;
        // A current ride takes its own arrival time; a future ride or no ride uses cancelTimeMs.
        // Both are in seconds.
        long timeTillArrivalInSecs = (!hasNoRide() && !isFutureRide()) ? ride.getArrivalTime() : cancelTimeMs;
        long timeDiffInMillis = timeTillArrivalInSecs - DistanceFormatter.currentTimeSeconds();

        updateCancelTimer(timeDiffInMillis);

        // Arrival in 30 s with a 60 s ping timer gives 90,000 ms. A negative result makes Handler
        // run the message at once.
        long delay = (timeDiffInMillis + pingEnabledTimerSecs) * 1000;
        // With no arrival time known, only the ping timer's own length is waited.
        if (timeDiffInMillis <= 0 && (hasNoRide() || ride.getArrivalTime() <= 0)) {
            delay = pingEnabledTimerSecs * 1000L;
        }

        boolean areRightThere = isBeRightThereBeforePing(getContext(), rideId);
        if (areRightThere) {
            delay += illBeRightThereBeforePingTimerSecs * 1000;
            AppLogger.info("Adding be right there offset {}", illBeRightThereBeforePingTimerSecs);
        }
        if (viewRef != null && viewRef.get() != null) {
            // The view learns whether the before-ping offset applies.
            viewRef.get().setBeRightThere(areRightThere);
        }

        AppLogger.info("Sending show ping event with delay of {}", delay);

        if (handler != null && !handler.hasMessages(PING_ENABLED_MSG)) {
            handler.sendMessageDelayed(handler.obtainMessage(PING_ENABLED_MSG), delay);
        }
    }

    public final boolean shouldEnableCancelImmediately(Cancellation cancellation) {
        if (ride == null)
            return false;

        long delaySecs = getCancelDelaySecs(getContext(), rideId, isFutureRide(), cancellation);

        // Without an arrival time, the current time is used in its place.
        long arrivalTimeSecs
                = ride.getArrivalTime() > 0 ? ride.getArrivalTime() : Clock3.currentTimeMillis() / 1000;

        // Arrival at 1000 s with a 480 s delay gives 1,480,000 ms. A clock at 1,500,000 ms then
        // returns true.
        long cancelAvailableTimeMs = (arrivalTimeSecs * 1000) + (delaySecs * 1000);

        Date cancelDate = new Date(cancelAvailableTimeMs);
        AppLogger.debug("shouldEnableCancelImmediately, cancellation will be available on: {}", cancelDate.toString());

        Date now = new Date();
        now.setTime(Clock3.currentTimeMillis());

        return cancelDate.before(now);
    }
}
