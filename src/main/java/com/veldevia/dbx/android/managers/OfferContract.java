package com.veldevia.dbx.android.managers;

import android.content.Context;
import android.os.Parcelable;

import com.veldevia.dbx_lib.features.location.ILocationTracker;
import com.veldevia.dbx_lib.model.TripRoute;

import java.io.Serializable;

import unnamed.AdvertisingIdRepository;
import unnamed.AnalyticsTracker;
import unnamed.AppConfig;
import unnamed.DirectionManager;
import unnamed.NetworkChecker;
import unnamed.DriverNotMovingSharedPref;
import unnamed.FeatureHubRepository;
import unnamed.MaliciousAppsRepository;
import unnamed.MediaRepository2;
import unnamed.OfferDisplayCallback;
import unnamed.OfferEventsSender;
import unnamed.OfferScreen;
import unnamed.ResourceFetcher;
import unnamed.RideDataStorageRepository;

/**
 * The offer screen (OfferActivity) and its presenter (OfferUiPresenter).
 */
public interface OfferContract {

    /**
     * Extends both Serializable and Parcelable, so an implementation must satisfy both, including
     * the CREATOR field Parcelable needs.
     */
    interface IOfferUIPresenter extends Serializable, Parcelable {
        /**
         * Binds the screen and shows the offer; restoring tells whether the screen is coming back
         * from saved state.
         */
        void init(Context context, OfferScreen screen, boolean restoring, Parcelable offer, TripRoute route, OfferDisplayCallback displayCallback);

        void onStart();

        void onResume(Context context, boolean saveTimestamp);

        void onPause(Context context);

        void onStop();

        void release();

        void onServiceConnected();

        void onMapReady();

        void onOfferStart();

        void onOverlayClosed();

        void onNoteAccepted();

        void acceptOffer();

        void rejectOffer();

        void cancelOffer();

        void onOfferBlocked();

        void onOfferIgnored();

        void onMaliciousAppsLogout();

        String getOfferType();

        boolean isAcceptByDefaultEnabled();

        boolean isAcceptByDefaultStarted();

        /**
         * Stops the countdown or view timer the offer runs, once its outcome is decided.
         */
        void detachContext(Context context);

        long getOfferTimeout();

        /**
         * Takes the progress view width, the offer duration and the time already passed, and
         * derives the delay of the progress animation from them.
         */
        long calculateOfferDelay(int progressViewWidth, long offerDuration, long passedTime);

        void setAppConfig(AppConfig appConfig);

        void setNetworkChecker(NetworkChecker networkChecker);

        void setFeatureHubRepository(FeatureHubRepository featureHubRepository);

        void setLocationTracker(ILocationTracker locationTracker);

        void setAdvertisingIdRepository(AdvertisingIdRepository advertisingIdRepository);

        void setOfferEventsSender(OfferEventsSender offerEventsSender);

        void setResourceFetcher(ResourceFetcher resourceFetcher);

        void setRideDataStorageRepository(RideDataStorageRepository rideDataStorageRepository);

        void setAnalyticsTracker(AnalyticsTracker analyticsTracker);

        void setDirectionManager(DirectionManager directionManager);

        void setMediaRepository(MediaRepository2 mediaRepository);

        void setDriverNotMovingSharedPref(DriverNotMovingSharedPref driverNotMovingSharedPref);

        void setMaliciousAppsRepository(MaliciousAppsRepository maliciousAppsRepository);
    }
}
