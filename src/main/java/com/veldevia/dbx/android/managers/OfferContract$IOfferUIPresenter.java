package com.veldevia.dbx.android.managers;

import android.content.Context;
import android.os.Parcelable;

import com.veldevia.dbx_lib.features.location.ILocationTracker;
import com.veldevia.dbx_lib.model.TripRoute;

import java.io.Serializable;

import unnamed.AdvertisingIdRepository;
import unnamed.AnalyticsTracker;
import unnamed.AppConfig;
import unnamed.Dismissible;
import unnamed.DirectionManager;
import unnamed.DriverNotMovingSharedPref;
import unnamed.FeatureHubRepository;
import unnamed.MaliciousAppsRepository;
import unnamed.MediaRepository2;
import unnamed.OfferEventsSender;
import unnamed.OfferFeature;
import unnamed.OfferRole;
import unnamed.RideDataStorageRepository;
import unnamed.ResourceFetcher;

/**
 * Extends both Serializable and Parcelable, so an implementation must satisfy both, including the
 * CREATOR field Parcelable needs.
 */
public interface OfferContract$IOfferUIPresenter extends Serializable, Parcelable {
    void showOffer(Context context, OfferRole role, boolean isShowEarnings, Parcelable rideParam, TripRoute driverLocation, OfferFeature feature);

    void startOfferWithRefresh(Context context, boolean isShowEarnings);

    void onOfferStart();

    void onOfferShown();

    void onOfferTimeout();

    void onOfferHidden();

    void onOfferSelected();

    void onOfferRejected();

    void onOfferAccepted();

    void stopOffer();

    void cancelOffer();

    String getOfferId();

    boolean isOfferActive();

    void clearOffer();

    /**
     * Pairs with attachContext; a caller that detaches must attach a new context before any call
     * that needs one.
     */
    void detachContext(Context ctx);

    void attachContext(Context context);

    /**
     * Takes the maximum offer timeout, the time left on the offer and a start timestamp, and
     * derives a delay from them.
     */
    long calculateOfferDelay(int maxOfferTimeout, long offerTimeLeft, long startTs);

    void setOfferCallback(OfferEventsSender sender);

    void setOfferSource(AdvertisingIdRepository source);

    void setOfferStatus(DriverNotMovingSharedPref status);

    void setOfferRequest(MaliciousAppsRepository request);

    void setOfferPrice(MediaRepository2 prices);

    void setOfferDetails(DirectionManager details);

    long getOfferTimeout();

    boolean isOfferExpired();

    void bindOfferRoute(RideDataStorageRepository route);

    void addOfferListener(ResourceFetcher listener);

    void setEventTracker(AnalyticsTracker tracker);

    void setOfferData(FeatureHubRepository data);

    void setLocationTracker(ILocationTracker tracker);

    void setOfferFilter(AppConfig filter);

    void setOfferListener(Dismissible listener);

    void pauseOffer();

    void resumeOffer();

    void refreshOffer();

    void dismissOffer();
}
