/*
 * Holds the driver app's configuration as one object graph, with Gson SerializedName annotations
 * mapping input keys onto top-level fields and onto nested groups such as Features, Navigation,
 * LocationService, FutureBooking, RideFlowSettings and Intervals. Callers read flat getters: some
 * return a top-level field, and many delegate into a nested group so that callers never handle the
 * groups themselves. For Features, FocusOnPickupSettings, LocationService, Navigation and
 * RideFlowSettings, the group getter first replaces a null group with a fresh instance, so the
 * delegating getters and setters write into a stored object rather than failing. The enum getters
 * and the two minute-option getters substitute defaults when the stored value is null or, for the
 * arrays, too short. FutureBooking, Intervals and the heatmap refresh interval have no such
 * fallback, so their accessors need that group to be non-null.
 */
package com.veldevia.dbx_lib.model;

import com.veldevia.dbx_lib.features.directions.google.GoogleDirectionsManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.RuntimeFieldAnnotation;
import com.google.gson.annotations.SerializedName;

/**
 * Field initializers give every group and string a non-null starting value, so a freshly
 * constructed instance answers every getter, including those without null checks, until a setter
 * or deserialization puts a null in.
 */
public class SystemSettings {

    /**
     * Public and left to callers: it starts false, and nothing in this class reads it or changes
     * it afterwards.
     */
    public boolean isInitialized = false;
    private boolean isOtDriver;
    private String customerCare = "";
    // Intervals options in minutes AS STRING!
    private String[] willArriveAtOptions = new String[0];
    /**
     * Starts empty for the same reason; getXMinLateOptions replaces any array shorter than five
     * with the six built-in values on first read.
     */
    private String[] xMinLateOptions = new String[0];
    private String currencySymbol = "";
    private int regionId;
    private int driverInfoPollingIntervalInSeconds;
    private int driverResponsivenessThreshold;
    private int driverRatingLastRides;
    private boolean shouldBlockNetworkManipulationDuringOffer;
    private String aboutUrl = "";
    private boolean showCompanyNameInOrderDetails;
    /**
     * A fresh object reports Google, but if a null reaches this field, getEtaSourceToPickup
     * reports Server instead, so the two defaults differ by path.
     */
    private EtaSourceToPickup etaSourceToPickup = EtaSourceToPickup.Google;
    /**
     * Starts as Account; getGoogleMapsApiMode falls back to Public, not Account, when the field
     * has become null.
     */
    private GoogleDirectionsManager.GoogleMapsApiMode googleMapsApiMode = GoogleDirectionsManager.GoogleMapsApiMode.Account;
    private String analyticsToken = "";
    private TripSettings trip = new TripSettings();
    /**
     * Starts as PickupAndDriver, but getOfferMapDisplay answers Pickup for a null without storing
     * it, so the field itself stays null.
     */
    private OfferMapDisplay offerMapDisplay = OfferMapDisplay.PickupAndDriver;
    private Tolls tolls = new Tolls();
    private String referDriverUrl = "";
    private Invitation invitation = new Invitation();
    private int maximumAcceptClickTimeSeconds;
    private boolean useFutureorderService;
    private RideFlowSettings rideFlowSettings = new RideFlowSettings();
    private List<String> trackedInstalledApps = new ArrayList<String>() {
    };
    private List<String> blockedInstalledApps = new ArrayList<>();
    private String legalContractLink = "";
    private boolean rateRiderNotMatchAgainEnabled;
    /**
     * The explicit key is needed because the field name carries an is prefix that the input key
     * lacks.
     */
    @SerializedName("show_ride_type")
    private boolean isShowRideType;
    private int offlineNotificationDelaySeconds;
    private int activeInBackgroundMinutes;
    private int brightnessLevelPercent;
    private int brightnessTimeoutSeconds;
    @SerializedName("consider_as_late_if_greater_sec")
    private long mConsiderAsLateIfGreaterSec;
    @SerializedName("distance_meter_filter_accuracy_threshold_in_meter")
    private int mDistanceMeterFilterAccuracyThresholdInMeter;
    private int logMaxFileSizeMb;
    private int logNumOfFiles;
    @SerializedName("recalculate_eta_before_arrival_sec")
    private long mRecalculateEtaBeforeArrivalSec;
    private int validateChargeAmount;
    /**
     * Polling and publish intervals live in this group; getIntervals returns it as is, so the
     * three interval getters need it non-null.
     */
    @SerializedName("intervals")
    private Intervals mIntervals = new Intervals();
    /**
     * The input key is private_channel, while the field and its accessors call the value a prefix.
     */
    @SerializedName("private_channel")
    private String privateChannelPrefix = "";
    private String privateChannelPending = "";
    private String privatePerksChannel = "";
    private String privateQueueIaaNotificationChannel = "";
    private String privateChannelUpcoming = "";
    @SerializedName("payment")
    private Payment mPayment = new Payment();
    @SerializedName("street_hail")
    private StreetHailSettings mStreetHail = new StreetHailSettings();
    /**
     * Public and also reachable through a getter and setter, so it can be replaced from either
     * route; it starts with three empty strings.
     */
    public CustomerCareDetails customerCareDetails = new CustomerCareDetails("", "", "");
    @SerializedName("realtime_db_env")
    private String realTimeDbEnv = "";
    @SerializedName("realtime_db_url")
    private String realTimeDbUrl = "";

    public String getAboutUrl() {
        return aboutUrl;
    }

    public int getActiveInBackgroundMinutes() {
        return activeInBackgroundMinutes;
    }

    public String getAnalyticsToken() {
        return analyticsToken;
    }

    /**
     * Returns the Features array itself, not a copy, so changes a caller makes to its elements are
     * seen by every later reader.
     */
    public int[] getAutoAcceptDistances() {
        return getFeaturesSettings().autoAcceptDistances;
    }

    public List<String> getBlockedInstalledApps() {
        return blockedInstalledApps;
    }

    public int getBrightnessLevelPercent() {
        return brightnessLevelPercent;
    }

    public int getBrightnessTimeoutSeconds() {
        return brightnessTimeoutSeconds;
    }

    /**
     * Goes through getFeaturesSettings, so a missing Features group yields the int default 0
     * instead of throwing.
     */
    public int getCancellationRestoringPeriod() {
        return getFeaturesSettings().cancellationRestoringPeriod;
    }

    public long getConsiderAsLateIfGreaterSec() {
        return mConsiderAsLateIfGreaterSec;
    }

    public long getContinuousEtaDistanceThresholdMeters() {
        return getNavigationSettings().continuousEtaDistanceThresholdMeters;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * Returns the stored Date object itself; since Date is mutable, a caller that changes it
     * changes the value held here.
     */
    public Date getCurrentTime() {
        return currentTime;
    }

    public String getCustomerCare() {
        return customerCare;
    }

    public CustomerCareDetails getCustomerCareDetails() {
        return customerCareDetails;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getDateTimeFormat() {
        return dateTimeFormat;
    }

    /**
     * Reads futureBookingSettings directly without the lazy fallback the other groups have, so the
     * group must be non-null when this and the other future-booking getters run.
     */
    public double getDestinationToFutureBookingBundelRadiusMeters() {
        return futureBookingSettings.bundelRadiusMeters;
    }

    /**
     * Same precondition as the radius getter; the value is a long from the bundled_time_frame_sec
     * key.
     */
    public long getDestinationToFutureBookingBundelTimeFrameSec() {
        return futureBookingSettings.bundledTimeFrameSec;
    }

    public int getDistanceMeterFilterAccuracyThresholdInMeter() {
        return mDistanceMeterFilterAccuracyThresholdInMeter;
    }

    /**
     * When getFocusOnPickupSettings has to create the group, this reads the field default of 20;
     * the distance counter getter below likewise gets 200.
     */
    public int getDistanceValueToPulsingAcceptButton() {
        return getFocusOnPickupSettings().distanceValueToPulsingAcceptButton;
    }

    public int getDistanceValueToShowDistanceCounter() {
        return getFocusOnPickupSettings().distanceValueToShowDistanceCounter;
    }

    public int getDriverInfoPollingIntervalInSeconds() {
        return driverInfoPollingIntervalInSeconds;
    }

    public String getDriverPerksChannel() {
        return privatePerksChannel;
    }

    public int getDriverRatingLastRides() {
        return driverRatingLastRides;
    }

    public int getDriverResponsivenessThreshold() {
        return driverResponsivenessThreshold;
    }

    public long getDriverSegmentsPullerIntervalInMinutes() {
        return getFeaturesSettings().driverSegmentsPullerIntervalInMinutes;
    }

    /**
     * Reads the value from the driver_tip_percents key; the field name is singular while the key
     * is plural.
     */
    public double getDriverTipPercent() {
        return mDriverTipPercent;
    }

    public boolean getEnableOfferAcceptByDefault() {
        return getFeaturesSettings().enableOfferAcceptByDefault;
    }

    public long getEtaDeviation() {
        return getNavigationSettings().etaDeviation;
    }

    /**
     * The Server fallback is written back into the field, so every later call returns the same
     * value without re-checking and the setter can still override it.
     */
    public EtaSourceToPickup getEtaSourceToPickup() {
        if (etaSourceToPickup == null) {
            etaSourceToPickup = EtaSourceToPickup.Server;
        }

        return etaSourceToPickup;
    }

    /**
     * Central lazy fallback for the many feature flags: a null group is replaced with a new
     * Features whose booleans are false, ints 0 and distances an empty array. Because the new
     * group is stored, setters that write through this getter keep their values.
     */
    public Features getFeaturesSettings() {
        if (featuresSettings == null) {
            featuresSettings = new Features();
        }

        return featuresSettings;
    }

    /**
     * A group created here carries the field defaults of 200 and 20 metres for the two distance
     * triggers and false for the foreground flag.
     */
    public FocusOnPickupSettings getFocusOnPickupSettings() {
        if (focusOnPickupSettings == null) {
            focusOnPickupSettings = new FocusOnPickupSettings();
        }

        return focusOnPickupSettings;
    }

    /**
     * Needs futureBookingSettings to be non-null; there is no lazy creation for this group.
     */
    public int getFutureBookingNonBundleTimeFrameSec() {
        return futureBookingSettings.nonBundleTimeFrameSec;
    }

    public int getFutureBookingServiceTimeRefreshInterfaceSec() {
        return futureBookingSettings.serviceTimeRefreshInterfaceSec;
    }

    /**
     * Returns the group that the flat future-booking getters read from, so changes made to it show
     * up in them.
     */
    public FutureBooking getFutureBookingSettings() {
        return futureBookingSettings;
    }

    /**
     * The timeout is read from google_direction_api_timeout_ms in the Navigation group, which
     * getNavigationSettings creates if it is missing.
     */
    public int getGoogleDirectionApiTimeoutMs() {
        return getNavigationSettings().mGoogleDirectionApiTimeoutMs;
    }

    public int getGoogleEtaMaxValueInMinutes() {
        return getNavigationSettings().googleEtaMaxValueInMinutes;
    }

    public int getGoogleEtaValueToDisplayIfBiggerThanMax() {
        return getNavigationSettings().googleEtaValueToDisplayIfBiggerThanMax;
    }

    /**
     * As with the ETA source, the fallback is stored, so a null is corrected only once and later
     * reads return Public.
     */
    public GoogleDirectionsManager.GoogleMapsApiMode getGoogleMapsApiMode() {
        if (googleMapsApiMode == null) {
            googleMapsApiMode = GoogleDirectionsManager.GoogleMapsApiMode.Public;
        }

        return googleMapsApiMode;
    }

    public GoogleRouteType getGoogleRouteType() {
        return getNavigationSettings().mGoogleRouteType;
    }

    public int getGtLocationPublishInterval() {
        return getIntervals().mGtLocationPublishInterval;
    }

    /**
     * Answers null instead of throwing when the heatmap group is missing.
     */
    public String getHeatMapsPubnubChannelLive() {
        return mHeatmapFeatures != null ? mHeatmapFeatures.getHeatMapUpdatedChannelLive() : null;
    }

    /**
     * Unlike the channel and enabled getters beside it, this dereferences mHeatmapFeatures without
     * a null check, so the group must be present.
     */
    public int getHeatmapRefreshIntervalSeconds() {
        return mHeatmapFeatures.getHeatmapRefreshIntervalSeconds();
    }

    /**
     * Navigation's field initializer makes GoogleMaps the value for a freshly created group.
     */
    public InAppNavigationMode getInAppNavigationMode() {
        return getNavigationSettings().inAppNavigationMode;
    }

    public int getInstantCancellationAttempts() {
        return getFeaturesSettings().instantCancellationAttempts;
    }

    /**
     * No null fallback here, unlike getFeaturesSettings; getGtLocationPublishInterval,
     * getNoticesPollingInterval and getOrdersPollingInterval all go through it.
     */
    public Intervals getIntervals() {
        return mIntervals;
    }

    public Invitation getInvitation() {
        return invitation;
    }

    public String getLegalContractLink() {
        return legalContractLink;
    }

    public long getLiveBoostPromotionPullerIntervalInMinutes() {
        return getFeaturesSettings().liveBoostPromotionPullerIntervalInMinutes;
    }

    public int getLocationDistanceThresholdToIncreaseFrequencyMeters() {
        return getFeaturesSettings().locationDistanceThresholdToIncreaseFrequencyMeters;
    }

    public String getLocationServiceEnv() {
        return getLocationServiceSettings().locationServiceEnv;
    }

    public int getLocationServiceInterval() {
        return getLocationServiceSettings().locationServiceInterval;
    }

    public int getLocationServiceMaxPublishLocations() {
        return getLocationServiceSettings().locationServiceMaxPublishLocations;
    }

    /**
     * Stores the new LocationService so that the four location-service setters and getters share
     * one instance.
     */
    public LocationService getLocationServiceSettings() {
        if (locationServiceSettings == null) {
            locationServiceSettings = new LocationService();
        }

        return locationServiceSettings;
    }

    public int getLocationUpdatesFrequencyNearPickupSec() {
        return getFeaturesSettings().locationUpdatesFrequencyNearPickupSec;
    }

    public String getLogEncryptionKey() {
        return logEncryptionKey;
    }

    public int getLogMaxFileSizeMb() {
        return logMaxFileSizeMb;
    }

    public int getLogNumOfFiles() {
        return logNumOfFiles;
    }

    public double getMaxPaymentAmount() {
        return maxPaymentAmount;
    }

    public double getMaxTollsAmount() {
        return maxTollsAmount;
    }

    public int getMaximumAcceptClickTimeSeconds() {
        return maximumAcceptClickTimeSeconds;
    }

    /**
     * Returns the Navigation list itself, so a caller that adds to it changes the stored
     * configuration.
     */
    public ArrayList<String> getNavigationExternalApps() {
        return getNavigationSettings().navigationExternalApps;
    }

    /**
     * Lazy creation used by every navigation getter and setter; a new group has
     * GoogleRouteType.None, GoogleMaps mode, empty lists and zero thresholds.
     */
    public Navigation getNavigationSettings() {
        if (navigationSettings == null) {
            navigationSettings = new Navigation();
        }
        return navigationSettings;
    }

    public int getNoticesPollingInterval() {
        return getIntervals().mNoticesPollingInterval;
    }

    /**
     * Unlike the other enum getters, this fallback is only returned and never stored, so the field
     * stays null and the check repeats on each call.
     */
    public OfferMapDisplay getOfferMapDisplay() {
        return (offerMapDisplay == null) ? OfferMapDisplay.Pickup : offerMapDisplay;
    }

    public int getOfflineNotificationDelaySeconds() {
        return offlineNotificationDelaySeconds;
    }

    /**
     * Chains two lazy getters, RideFlowSettings then ForceOnBoard, so neither a missing outer
     * group nor a missing inner one can cause a null dereference.
     */
    public float getOnBoardRadius() {
        return getRideFlowSettings().getForceOnBoardSettings().mOnBoardRadius;
    }

    public int getOnBoardTimeOut() {
        return getRideFlowSettings().getForceOnBoardSettings().mOnBoardTimeOut;
    }

    /**
     * Reads from orders_polling_interval; the units are not stated in the key or the field.
     */
    public int getOrdersPollingInterval() {
        return getIntervals().mOrderPollingInterval;
    }

    public Payment getPaymentSettings() {
        return mPayment;
    }

    public String getPaymentTypeCreditCardOfflineMessage() {
        // Checks for null because mPayment can be replaced by deserialization and has no lazy
        // fallback.
        Payment payment = getPaymentSettings();
        return payment != null ? payment.paymentTypeCreditCardOfflineMessage : null;
    }

    public String getPlacesApi() {
        return placesApi;
    }

    public int getPriorityOfferOverlayShowingDurationInSeconds() {
        return priorityOfferOverlayShowingDurationInSeconds;
    }

    public String getPrivateChannelPending() {
        return privateChannelPending;
    }

    public String getPrivateChannelPrefix() {
        return privateChannelPrefix;
    }

    public String getPrivateChannelUpcoming() {
        return privateChannelUpcoming;
    }

    public String getPrivateQueueIaaNotificationChannel() {
        return privateQueueIaaNotificationChannel;
    }

    public String getPrivateTripChannel() {
        return privateTripChannel;
    }

    /**
     * Picks the delivery variant when the flag is true. For example, with radiusForEnablingArrived
     * 50 and deliveryRadiusForEnablingArrived 120, passing true returns 120 and false returns 50.
     */
    public float getRadiusForEnablingArrived(boolean isDelivery) {
        return isDelivery ? deliveryRadiusForEnablingArrived : radiusForEnablingArrived;
    }

    public String getRankingLimitationPopupMessage() {
        // Needs futureBookingSettings non-null, the same as setRankingLimitationPopupMessage.
        return futureBookingSettings.rankingLimitationPopupMessage;
    }

    public String getRealTimeDbEnv() {
        return realTimeDbEnv;
    }

    public String getRealTimeDbUrl() {
        return realTimeDbUrl;
    }

    public long getRecalculateEtaBeforeArrivalSec() {
        return mRecalculateEtaBeforeArrivalSec;
    }

    public String getReferDriverUrl() {
        return referDriverUrl;
    }

    public int getRegionID() {
        return regionId;
    }

    public int getRerouteDestinationThreshold() {
        return getNavigationSettings().mRerouteDestinationThreshold;
    }

    public int getRerouteDestinationThresholdInSeconds() {
        return getNavigationSettings().mRerouteThresholdToDestinationInSeconds;
    }

    public int getRerouteDistanceThresholdInMeter() {
        return getNavigationSettings().mRerouteDistanceThresholdInMeter;
    }

    public int getReroutePickupThreshold() {
        return getNavigationSettings().mReroutePickupThreshold;
    }

    public int getReroutePickupThresholdInSeconds() {
        return getNavigationSettings().mRerouteThresholdToPickupInSeconds;
    }

    /**
     * Stores the new group so the on-board setters write into the same ForceOnBoard the getters
     * later read.
     */
    public RideFlowSettings getRideFlowSettings() {
        if (rideFlowSettings == null) {
            rideFlowSettings = new RideFlowSettings();
        }
        return rideFlowSettings;
    }

    public int getRoadApiTimeoutMs() {
        return getNavigationSettings().mRoadApiTimeoutMs;
    }

    public boolean getRoadsApiEnabled() {
        return getNavigationSettings().mRoadsApiEnabled;
    }

    /**
     * Same selection as getRadiusForEnablingArrived but for route distance, as an int; for
     * example, route 300 and delivery route 500 return 500 when isDelivery is true.
     */
    public int getRouteDistanceForEnablingArrived(boolean isDelivery) {
        return isDelivery ? deliveryRouteDistanceForEnablingArrived : routeDistanceForEnablingArrived;
    }

    public String getStreetHailPubnubChannel() {
        StreetHailSettings streetHailSettings = getStreetHailSettings();
        // Null-checked because the setter accepts any value, null included.
        return streetHailSettings != null ? streetHailSettings.privateChannelStreetHail : null;
    }

    public StreetHailSettings getStreetHailSettings() {
        return mStreetHail;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public Tolls getTolls() {
        return tolls;
    }

    public List<String> getTrackedInstalledApps() {
        return trackedInstalledApps;
    }

    public TripSettings getTrip() {
        return trip;
    }

    public int getValidateChargeAmount() {
        return validateChargeAmount;
    }

    /**
     * Accepts the stored array only if it has at least six entries; otherwise it stores and
     * returns the six defaults. For example, a configured {"2","4"} of length 2 is discarded in
     * favour of {"1","3","5","7","10","15"}, while a seven-entry array is kept as given.
     */
    public String[] getWillArriveAtOptions() {
        if (willArriveAtOptions == null || willArriveAtOptions.length < 6) {
            willArriveAtOptions = new String[] {"1", "3", "5", "7", "10", "15"};
        }
        return willArriveAtOptions;
    }

    /**
     * The length threshold here is five, not six: a configured five-entry array is kept as is,
     * while a four-entry one or null is replaced by the six defaults and stored.
     */
    public String[] getXMinLateOptions() {
        if (xMinLateOptions == null || xMinLateOptions.length < 5) {
            xMinLateOptions = new String[] {"1", "3", "5", "7", "10", "15"};
        }
        return xMinLateOptions;
    }

    /**
     * Returns the Navigation list itself; setZoomBySpeeds replaces it wholesale.
     */
    public List<ZoomBySpeed> getZoomBySpeeds() {
        return getNavigationSettings().mZoomBySpeeds;
    }

    public boolean isAutoAcceptOfferForDriver() {
        return getFeaturesSettings().autoAcceptOfferForDriver;
    }

    public boolean isBoostPromotionsEnabled() {
        return getFeaturesSettings().isBoostPromotionsEnabled;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isDriverCancellationEnabled() {
        return getFeaturesSettings().mIsDriverCancellationEnabled;
    }

    public boolean isDriverEarningsEnabled() {
        return getFeaturesSettings().isDriverEarningsEnabled;
    }

    public boolean isDriverLoyaltyEnabled() {
        return getFeaturesSettings().isDriverLoyaltyEnabled;
    }

    public boolean isDriverPortalEnabled() {
        return getFeaturesSettings().isDriverPortalEnabled;
    }

    public boolean isDriverSurveyEnable() {
        return getFeaturesSettings().isDriverSurveyEnable;
    }

    public boolean isFusedLocationEnabled() {
        return getFeaturesSettings().isFusedLocationEnabled;
    }

    /**
     * Answers false when the heatmap group is absent, so callers can test this before using the
     * other heatmap getters.
     */
    public boolean isHeatMapsEnabled() {
        return mHeatmapFeatures != null && mHeatmapFeatures.isHeatmapEnabled();
    }

    public boolean isHelpCenterEnabled() {
        return getFeaturesSettings().isHelpCenterEnabled;
    }

    public boolean isHistoryEnabled() {
        return getFeaturesSettings().isHistoryEnabled;
    }

    public boolean isLocationServiceSendRoute() {
        return getLocationServiceSettings().locationServiceSendRoute;
    }

    /**
     * The backing Features field is spelled isMocLocationsAllowed and filled from the
     * mock_locations_allowed key.
     */
    public boolean isMockLocationsAllowed() {
        return getFeaturesSettings().isMocLocationsAllowed;
    }

    public boolean isNavigationExternalAppEnabled() {
        return getNavigationSettings().navigationExternalAppEnabled;
    }

    public boolean isNavigationExternalAppEnabledToDestination() {
        return getNavigationSettings().navigationExternalAppEnabledToDestination;
    }

    public boolean isNavigationExternalAppEnabledToPickup() {
        return getNavigationSettings().navigationExternalAppEnabledToPickup;
    }

    public boolean isNightModeEnabled() {
        return getFeaturesSettings().nightModeEnabled;
    }

    /**
     * Defaults to false whenever Features has to be created by the lazy getter.
     */
    public boolean isOfferExpirationTimeControlByDbxEnabled() {
        return getFeaturesSettings().isOfferExpirationTimeControlByDbxEnabled;
    }

    public boolean isOfflineNotificationEnabled() {
        return getFeaturesSettings().offlineNotificationEnabled;
    }

    public boolean isOrderMetricsEnabled() {
        return getFeaturesSettings().orderMetricsEnabled;
    }

    public boolean isOtDriver() {
        return isOtDriver;
    }

    public boolean isRateRiderNotMatchAgainEnabled() {
        return rateRiderNotMatchAgainEnabled;
    }

    public boolean isRidePathRecordEnabled() {
        return getFeaturesSettings().ridePathRecordEnabled;
    }

    public boolean isShowCompanyNameInOrderDetails() {
        return showCompanyNameInOrderDetails;
    }

    public boolean isShowRideType() {
        return isShowRideType;
    }

    public boolean isStopReceivingJobsEnabled() {
        return getFeaturesSettings().isStopReceivingJobsEnabled;
    }

    public boolean isUseFutureOrderService() {
        return useFutureorderService;
    }

    public boolean isVerifyAutoDateAndTime() {
        return getFeaturesSettings().verifyAutoDateAndTime;
    }

    public void setAboutUrl(String aboutUrl) {
        this.aboutUrl = aboutUrl;
    }

    public void setActiveInBackgroundMinutes(int activeInBackgroundMinutes) {
        this.activeInBackgroundMinutes = activeInBackgroundMinutes;
    }

    public void setAnalyticsToken(String analyticsToken) {
        this.analyticsToken = analyticsToken;
    }

    public void setBrightnessLevelPercent(int brightnessLevelPercent) {
        this.brightnessLevelPercent = brightnessLevelPercent;
    }

    public void setBrightnessTimeoutSeconds(int brightnessTimeoutSeconds) {
        this.brightnessTimeoutSeconds = brightnessTimeoutSeconds;
    }

    public void setConsiderAsLateIfGreaterSec(long mConsiderAsLateIfGreaterSec) {
        this.mConsiderAsLateIfGreaterSec = mConsiderAsLateIfGreaterSec;
    }

    /**
     * Writes through getNavigationSettings, so on a null group the value lands in a newly created
     * Navigation that is kept.
     */
    public void setContinuousEtaDistanceThresholdMeters(long continuousEtaDistanceThresholdMeters) {
        getNavigationSettings().continuousEtaDistanceThresholdMeters = continuousEtaDistanceThresholdMeters;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    /**
     * Holds the caller's Date object without copying it, so later changes to that object change
     * what getCurrentTime returns.
     */
    public void setCurrentTime(Date currentTime) {
        this.currentTime = currentTime;
    }

    public void setCustomerCare(String customerCare) {
        this.customerCare = customerCare;
    }

    public void setCustomerCareDetails(CustomerCareDetails customerCareDetails) {
        this.customerCareDetails = customerCareDetails;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setDateTimeFormat(String dateTimeFormat) {
        this.dateTimeFormat = dateTimeFormat;
    }

    public void setDistanceMeterFilterAccuracyThresholdInMeter(int mDistanceMeterFilterAccuracyThresholdInMeter) {
        this.mDistanceMeterFilterAccuracyThresholdInMeter = mDistanceMeterFilterAccuracyThresholdInMeter;
    }

    public void setDriverResponsivenessThreshold(int driverResponsivenessThreshold) {
        this.driverResponsivenessThreshold = driverResponsivenessThreshold;
    }

    /**
     * Writes through the lazy Features getter, so the value is kept even if Features was null
     * before the call.
     */
    public void setDriverSurveyEnable(boolean isDriverSurveyEnable) {
        getFeaturesSettings().isDriverSurveyEnable = isDriverSurveyEnable;
    }

    public void setDriverTipPercent(double driverTipPercent) {
        this.mDriverTipPercent = driverTipPercent;
    }

    /**
     * A null is accepted here; getEtaSourceToPickup then reports Server and stores that value.
     */
    public void setEtaToPickupSource(EtaSourceToPickup etaSourceToPickup) {
        this.etaSourceToPickup = etaSourceToPickup;
    }

    /**
     * Replaces the whole Features group; passing null drops every feature flag, and the next
     * access creates a fresh group with all flags off.
     */
    public void setFeaturesSettings(Features featuresSettings) {
        this.featuresSettings = featuresSettings;
    }

    /**
     * No fallback exists for this group, so passing null makes the future-booking getters and
     * setRankingLimitationPopupMessage fail until a non-null group is set.
     */
    public void setFutureBookingSettings(FutureBooking futureBookingSettings) {
        this.futureBookingSettings = futureBookingSettings;
    }

    public void setGoogleEtaMaxValueInMinutes(int googleEtaMaxValueInMinutes) {
        getNavigationSettings().googleEtaMaxValueInMinutes = googleEtaMaxValueInMinutes;
    }

    public void setGoogleEtaValueToDisplayIfBiggerThanMax(int googleEtaValueToDisplayIfBiggerThanMax) {
        getNavigationSettings().googleEtaValueToDisplayIfBiggerThanMax = googleEtaValueToDisplayIfBiggerThanMax;
    }

    public void setGoogleMapsApiMode(GoogleDirectionsManager.GoogleMapsApiMode googleMapsApiMode) {
        this.googleMapsApiMode = googleMapsApiMode;
    }

    public void setGoogleRouteType(GoogleRouteType googleRouteType) {
        getNavigationSettings().mGoogleRouteType = googleRouteType;
    }

    public void setLocationServiceEnv(String locationServiceEnv) {
        getLocationServiceSettings().locationServiceEnv = locationServiceEnv;
    }

    public void setLocationServiceInterval(int locationServiceInterval) {
        getLocationServiceSettings().locationServiceInterval = locationServiceInterval;
    }

    public void setLocationServiceMaxPublishLocations(int locationServiceMaxPublishLocations) {
        getLocationServiceSettings().locationServiceMaxPublishLocations = locationServiceMaxPublishLocations;
    }

    public void setLocationServiceSendRoute(boolean locationServiceSendRoute) {
        getLocationServiceSettings().locationServiceSendRoute = locationServiceSendRoute;
    }

    /**
     * Passing null discards the location-service values; the next access creates an empty group
     * whose interval and maximum count are 0.
     */
    public void setLocationServiceSettings(LocationService locationServiceSettings) {
        this.locationServiceSettings = locationServiceSettings;
    }

    public void setLogMaxFileSizeMb(int logMaxFileSizeMb) {
        this.logMaxFileSizeMb = logMaxFileSizeMb;
    }

    public void setLogNumOfFiles(int logNumOfFiles) {
        this.logNumOfFiles = logNumOfFiles;
    }

    public void setMaxPaymentAmount(double maxPaymentAmount) {
        this.maxPaymentAmount = maxPaymentAmount;
    }

    public void setMaxTollsAmount(double maxTollsAmount) {
        this.maxTollsAmount = maxTollsAmount;
    }

    public void setMaximumAcceptClickTimeSeconds(int maximumAcceptClickTimeSeconds) {
        this.maximumAcceptClickTimeSeconds = maximumAcceptClickTimeSeconds;
    }

    /**
     * Passing null resets all navigation values to their initializer defaults on the next access.
     */
    public void setNavigationSettings(Navigation navigationSettings) {
        this.navigationSettings = navigationSettings;
    }

    /**
     * Takes an int that is widened to the float field, so fractional radii can come in only
     * through deserialization.
     */
    public void setOnBoardRadius(int onBoardRadius) {
        getRideFlowSettings().getForceOnBoardSettings().mOnBoardRadius = onBoardRadius;
    }

    public void setOnBoardTimeOut(int onBoardTimeOut) {
        getRideFlowSettings().getForceOnBoardSettings().mOnBoardTimeOut = onBoardTimeOut;
    }

    /**
     * Returns its own argument unchanged after storing it, so callers can use the call inside an
     * expression.
     */
    public boolean setOrderMetricsEnabled(boolean isOrderMetricsEnabled) {
        getFeaturesSettings().orderMetricsEnabled = isOrderMetricsEnabled;
        return isOrderMetricsEnabled;
    }

    public void setOtDriver(boolean isOtDriver) {
        this.isOtDriver = isOtDriver;
    }

    public void setPrivateChannelPrefix(String channelPrefix) {
        this.privateChannelPrefix = channelPrefix;
    }

    public void setPrivateQueueIaaNotificationChannel(String privateQueueIaaNotificationChannel) {
        this.privateQueueIaaNotificationChannel = privateQueueIaaNotificationChannel;
    }

    public void setRankingLimitationPopupMessage(String rankingLimitationPopupMessage) {
        // Dereferences futureBookingSettings directly, so the group must already exist.
        futureBookingSettings.rankingLimitationPopupMessage = rankingLimitationPopupMessage;
    }

    public void setRealTimeDbEnv(String realTimeDbEnv) {
        this.realTimeDbEnv = realTimeDbEnv;
    }

    public void setRealTimeDbUrl(String realTimeDbUrl) {
        this.realTimeDbUrl = realTimeDbUrl;
    }

    public void setRecalculateEtaBeforeArrivalSec(long mRecalculateEtaBeforeArrivalSec) {
        this.mRecalculateEtaBeforeArrivalSec = mRecalculateEtaBeforeArrivalSec;
    }

    public void setReferDriverUrl(String referDriverUrl) {
        this.referDriverUrl = referDriverUrl;
    }

    public void setRegionID(int regionId) {
        this.regionId = regionId;
    }

    public void setRerouteDestinationThreshold(int threshold) {
        getNavigationSettings().mRerouteDestinationThreshold = threshold;
    }

    public void setRerouteDestinationThresholdInSeconds(int rerouteDestinationThresholdInSeconds) {
        getNavigationSettings().mRerouteThresholdToDestinationInSeconds = rerouteDestinationThresholdInSeconds;
    }

    public void setRerouteDistanceThresholdInMeter(int distanceThresholdInMeter) {
        getNavigationSettings().mRerouteDistanceThresholdInMeter = distanceThresholdInMeter;
    }

    public void setReroutePickupThreshold(int threshold) {
        getNavigationSettings().mReroutePickupThreshold = threshold;
    }

    public void setReroutePickupThresholdInSeconds(int rerouteDestinationThresholdInSeconds) {
        getNavigationSettings().mRerouteThresholdToPickupInSeconds = rerouteDestinationThresholdInSeconds;
    }

    /**
     * The parameter name differs, but the value goes to the showRideEndPopUp flag read by
     * showRideEndPopUp().
     */
    public void setShowRideEndPopUp(boolean forceRateWhenOrderEnds) {
        getFeaturesSettings().showRideEndPopUp = forceRateWhenOrderEnds;
    }

    public void setShowRideType(boolean showRideType) {
        isShowRideType = showRideType;
    }

    /**
     * Accepts null; getStreetHailPubnubChannel then returns null instead of throwing.
     */
    public void setStreetHailSettings(StreetHailSettings streetHailSettings) {
        mStreetHail = streetHailSettings;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public void setTrip(TripSettings trip) {
        this.trip = trip;
    }

    public void setUseAnalytics(boolean bUseAnalytics) {
        getFeaturesSettings().useAnalytics = bUseAnalytics;
    }

    public void setUseTollsFeature(boolean useTollsFeature) {
        getFeaturesSettings().useTollsFeature = useTollsFeature;
    }

    /**
     * Stored without checks; the matching getter replaces it on the next read if it has fewer than
     * six entries.
     */
    public void setWillArriveAtOptions(String[] optionsArrayInMinutes) {
        willArriveAtOptions = optionsArrayInMinutes;
    }

    /**
     * Stored without checks; getXMinLateOptions replaces it on the next read if it has fewer than
     * five entries.
     */
    public void setXMinLateOptions(String[] optionsArrayInMinutes) {
        xMinLateOptions = optionsArrayInMinutes;
    }

    /**
     * Replaces the list reference held by Navigation; a null stored here reaches callers of
     * getZoomBySpeeds as is.
     */
    public void setZoomBySpeeds(List<ZoomBySpeed> zoomBySpeeds) {
        getNavigationSettings().mZoomBySpeeds = zoomBySpeeds;
    }

    public boolean shouldBlockNetworkManipulationDuringOffer() {
        return shouldBlockNetworkManipulationDuringOffer;
    }

    public boolean shouldPoppingAppToForegroundOnDriverArriving() {
        return getFocusOnPickupSettings().shouldPoppingAppToForegroundOnDriverArriving;
    }

    public boolean showRideEndPopUp() {
        return getFeaturesSettings().showRideEndPopUp;
    }

    public boolean useAnalytics() {
        return getFeaturesSettings().useAnalytics;
    }

    public boolean useTollsFeature() {
        return getFeaturesSettings().useTollsFeature;
    }

    @SerializedName("dbx_google_places_apikey")
    private String placesApi = "";

    @SerializedName("private_gett_together_channel")
    private String privateTripChannel = "";

    @SerializedName("perk_screen_alerted_offer_in_seconds")
    private int priorityOfferOverlayShowingDurationInSeconds;

    @SerializedName("features")
    private Features featuresSettings = new Features();

    @SerializedName("focus_on_pickup")
    private FocusOnPickupSettings focusOnPickupSettings = new FocusOnPickupSettings();

    /**
     * Set to the moment this object is constructed, not to any server time, until setCurrentTime
     * or deserialization replaces it.
     */
    private Date currentTime = new Date();
    private String timeFormat = "";
    private String dateFormat = "";
    private String dateTimeFormat = "";

    /**
     * The only nested group that is both read directly by many getters and never lazily recreated.
     */
    @SerializedName("future_booking")
    private FutureBooking futureBookingSettings = new FutureBooking();

    private boolean debugMode;

    @SerializedName("radius_for_enabling_arrived")
    private float radiusForEnablingArrived;

    @SerializedName("route_distance_for_enabling_arrived")
    private int routeDistanceForEnablingArrived;

    @SerializedName("delivery_radius_for_enabling_arrived")
    private float deliveryRadiusForEnablingArrived;

    @SerializedName("delivery_route_distance_for_enabling_arrived")
    private int deliveryRouteDistanceForEnablingArrived;

    @SerializedName("location_service")
    private LocationService locationServiceSettings = new LocationService();

    @SerializedName("navigation")
    private Navigation navigationSettings = new Navigation();

    @SerializedName("heatmap")
    private HeatmapFeatures mHeatmapFeatures = new HeatmapFeatures();
    private double maxPaymentAmount;
    private double maxTollsAmount;

    @SerializedName("driver_tip_percents")
    private double mDriverTipPercent;

    @SerializedName("log_key")
    @RuntimeFieldAnnotation
    private String logEncryptionKey = "";

    /**
     * Holds the single channel name that getStreetHailPubnubChannel returns; as an inner class,
     * each instance belongs to an enclosing SystemSettings.
     */
    public class StreetHailSettings implements Serializable {
        private String privateChannelStreetHail = "";
    }

    /**
     * Flag and tuning values filled from the features key. The outer class reads these private
     * fields directly, which Java allows between a class and its nested classes, so Features
     * exposes no accessors of its own.
     */
    public class Features {
        @SerializedName("analytics")
        private boolean useAnalytics;

        @SerializedName("mock_locations_allowed")
        private boolean isMocLocationsAllowed;

        @SerializedName("is_fused_location_enabled")
        private boolean isFusedLocationEnabled;

        @SerializedName("driver_survey")
        private boolean isDriverSurveyEnable;

        @SerializedName("boost_promotions_init_poller_interval_in_minutes")
        private long driverSegmentsPullerIntervalInMinutes;

        @SerializedName("boost_promotions_live_poller_interval_in_minutes")
        private long liveBoostPromotionPullerIntervalInMinutes;

        @SerializedName("supplier_cancellation_enabled")
        private boolean mIsDriverCancellationEnabled;

        @SerializedName("location_distance_threshold_to_increase_frequency")
        private int locationDistanceThresholdToIncreaseFrequencyMeters;

        @SerializedName("location_updates_frequency_near_pickup")
        private int locationUpdatesFrequencyNearPickupSec;

        @SerializedName("tolls")
        private boolean useTollsFeature;

        private boolean scrubAnticipation;
        private boolean verifyAutoDateAndTime;
        private boolean enableOfferAcceptByDefault;
        private boolean autoAcceptOfferForDriver;
        private boolean showRideEndPopUp;
        private boolean isOfferExpirationTimeControlByDbxEnabled;
        private boolean isDriverPortalEnabled;
        private boolean isStopReceivingJobsEnabled;
        @SerializedName("is_boost_promotions_enabled")
        private boolean isBoostPromotionsEnabled;
        private boolean isDriverLoyaltyEnabled;
        private boolean orderMetricsEnabled;
        private boolean offlineNotificationEnabled;
        private boolean isDriverEarningsEnabled;
        private boolean isHelpCenterEnabled;
        private boolean isHistoryEnabled;
        private boolean ridePathRecordEnabled;
        private boolean nightModeEnabled;

        private int instantCancellationAttempts;
        private int continuesLogMode;
        private int cancellationRestoringPeriod;
        /**
         * Starts as an empty array, so getAutoAcceptDistances never returns null unless input sets
         * it to null.
         */
        private int[] autoAcceptDistances = new int[0];

        /**
         * Private, so outside code cannot build this group; SystemSettings creates it in its
         * initializer and in getFeaturesSettings.
         */
        private Features() {}
    }

    /**
     * Fields are public and carry defaults, so a group created by getFocusOnPickupSettings starts
     * with the counter at 200 and the pulsing button at 20.
     */
    public class FocusOnPickupSettings {
        @SerializedName("android_app_to_foreground_when_arriving_enabled")
        public boolean shouldPoppingAppToForegroundOnDriverArriving;

        @SerializedName("distance_till_pickup_counter_enabling_distance")
        public int distanceValueToShowDistanceCounter = 200;

        @SerializedName("pulsing_button_on_arrival_enabling_distance")
        public int distanceValueToPulsingAcceptButton = 20;
    }

    /**
     * Bundling and display rules for future bookings; the outer class reads the timing and radius
     * fields directly, while display options are exposed through getters.
     */
    public class FutureBooking {
        @SerializedName("service_time_refresh_interface_sec")
        private int serviceTimeRefreshInterfaceSec;

        @SerializedName("non_bundle_time_frame_sec")
        private int nonBundleTimeFrameSec;

        @SerializedName("bundled_time_frame_sec")
        private long bundledTimeFrameSec;

        @SerializedName("bundel_radius_meters")
        private double bundelRadiusMeters;

        private boolean hideHouseNumber;
        private boolean showDestination;
        private int maxHoursToShowOrder;

        /**
         * Starts empty; getAreasFilter returns this list itself, so callers share and can change
         * it.
         */
        private ArrayList<AreaFilter> areasFilter = new ArrayList<>();

        private String rankingLimitationPopupMessage = "";

        public ArrayList<AreaFilter> getAreasFilter() {
            return areasFilter;
        }

        public int getMaxHoursToShowOrder() {
            return maxHoursToShowOrder;
        }

        public boolean isHideHouseNumber() {
            return hideHouseNumber;
        }

        public boolean isShowDestination() {
            return showDestination;
        }
    }

    /**
     * Trip timing and arrival radii, handed out whole through getTrip with plain getters and
     * setters and no fallbacks.
     */
    public class TripSettings {
        private boolean breakEnabled;
        private int tripPollerIntervalSeconds;
        private double distanceLeftRadiusMeter;
        private int radiusForPickupAutomaticArrival;
        private int radiusForDepotAutomaticArrival;
        private int radiusForFlippointAutomaticArrival;
        /**
         * Starts as an empty array; setBreakDurationSecs stores the caller's array without
         * copying.
         */
        private int[] breakDurationSecs = new int[0];

        public int[] getBreakDurationSecs() {
            return breakDurationSecs;
        }

        public double getDistanceLeftRadiusMeter() {
            return distanceLeftRadiusMeter;
        }

        public int getRadiusForDepotAutomaticArrival() {
            return radiusForDepotAutomaticArrival;
        }

        public int getRadiusForFlippointAutomaticArrival() {
            return radiusForFlippointAutomaticArrival;
        }

        public int getRadiusForPickupAutomaticArrival() {
            return radiusForPickupAutomaticArrival;
        }

        public int getTripPollerIntervalSeconds() {
            return tripPollerIntervalSeconds;
        }

        public boolean isBreakEnabled() {
            return breakEnabled;
        }

        public void setBreakDurationSecs(int[] breakDurationSecs) {
            this.breakDurationSecs = breakDurationSecs;
        }

        public void setBreakEnabled(boolean breakEnabled) {
            this.breakEnabled = breakEnabled;
        }

        public void setDistanceLeftRadiusMeter(double distanceLeftRadiusMeter) {
            this.distanceLeftRadiusMeter = distanceLeftRadiusMeter;
        }

        public void setRadiusForDepotAutomaticArrival(int radiusForDepotAutomaticArrival) {
            this.radiusForDepotAutomaticArrival = radiusForDepotAutomaticArrival;
        }

        public void setRadiusForFlippointAutomaticArrival(int radiusForFlippointAutomaticArrival) {
            this.radiusForFlippointAutomaticArrival = radiusForFlippointAutomaticArrival;
        }

        public void setRadiusForPickupAutomaticArrival(int radiusForPickupAutomaticArrival) {
            this.radiusForPickupAutomaticArrival = radiusForPickupAutomaticArrival;
        }

        public void setTripPollerIntervalSeconds(int tripPollerIntervalSeconds) {
            this.tripPollerIntervalSeconds = tripPollerIntervalSeconds;
        }
    }

    /**
     * Each constant is matched from the text in its annotation, so pickup_and_driver in the input
     * selects PickupAndDriver.
     */
    public enum OfferMapDisplay {
        @SerializedName("pickup")
        Pickup,
        @SerializedName("driver")
        Driver,
        @SerializedName("pickup_and_driver")
        PickupAndDriver

    }

    /**
     * Read-only from code: the values come from deserialization, and there are no setters.
     */
    public class Tolls {
        private int intervalSec;
        private int maxSpeedKph;
        private int segmentPointsAmount;

        public int getIntervalSec() {
            return intervalSec;
        }

        public int getMaxSpeedKph() {
            return maxSpeedKph;
        }

        public int getSegmentPointsAmount() {
            return segmentPointsAmount;
        }
    }

    /**
     * Defaults to the Both program and empty image links, so a new instance reports both
     * invitation routes before input changes it.
     */
    public class Invitation {
        private AffiliationProgramType affiliationProgramType = AffiliationProgramType.Both;
        private String passengerPromotionPhoneImageLink = "";
        private String passengerPromotionTabletImageLink = "";
        private int driverReward;
        private int passengerReward;
        private int staDefaultBusyScreen;
        private boolean showPassengerPromotionScreen;
        private boolean showPassengersInvites;

        public static final int STA = 0;

        public AffiliationProgramType getAffiliationProgramType() {
            return affiliationProgramType;
        }

        public int getDriverReward() {
            return driverReward;
        }

        public String getPassengerPromotionPhoneImageLink() {
            return passengerPromotionPhoneImageLink;
        }

        public String getPassengerPromotionTabletImageLink() {
            return passengerPromotionTabletImageLink;
        }

        public int getPassengerReward() {
            return passengerReward;
        }

        public int getStaDefaultBusyScreen() {
            return staDefaultBusyScreen;
        }

        public boolean isShowPassengerPromotionScreen() {
            return showPassengerPromotionScreen;
        }

        public void setShowPassengersInvites(boolean isEnabled) {
            showPassengersInvites = isEnabled;
        }

        public boolean showPassengersInvites() {
            return showPassengersInvites;
        }
    }

    /**
     * Constants are matched from the strings "0" through "3" in declaration order, ending with
     * Both for "3".
     */
    public enum AffiliationProgramType {
        @SerializedName("0")
        Off,
        @SerializedName("1")
        PayWithGett,
        @SerializedName("2")
        ShareTheApp,
        @SerializedName("3")
        Both
    }

    public class Payment {
        private String paymentTypeCreditCardOfflineMessage = "";

        private Payment() {}
    }

    public class LocationService {
        @SerializedName("env")
        private String locationServiceEnv = "";
        @SerializedName("interval_sec")
        private int locationServiceInterval;
        @SerializedName("location_service_dbx_max_publish_locations")
        private int locationServiceMaxPublishLocations;
        @SerializedName("send_route")
        private boolean locationServiceSendRoute;

        private LocationService() {}
    }

    /**
     * Matched from "0" for Server and "1" for Google.
     */
    public enum EtaSourceToPickup {
        @SerializedName("0")
        Server,
        @SerializedName("1")
        Google
    }

    /**
     * None has no annotation, so input text selects only the other three; None arises from the
     * Navigation default or from fromString.
     */
    public enum GoogleRouteType {
        None,
        @SerializedName("pickup")
        Pickup,
        @SerializedName("destination")
        Destination,
        @SerializedName("always")
        Always;

        /**
         * Compares case-insensitively by lowercasing the name first and returns None for anything
         * unmatched. For example, "PICKUP" gives Pickup and "sometimes" gives None; a null name
         * throws NullPointerException from toLowerCase.
         */
        public static GoogleRouteType fromString(String name) {
            GoogleRouteType type = None;

            switch (name.toLowerCase()) {
                case "pickup":
                    type = Pickup;
                    break;
                case "destination":
                    type = Destination;
                    break;
                case "always":
                    type = Always;
                    break;
            }
            return type;
        }
    }

    /**
     * A single constant, matched from "0", which Navigation also uses as its default.
     */
    public enum InAppNavigationMode {
        @SerializedName("0")
        GoogleMaps
    }

    /**
     * Navigation and rerouting settings; all outer accessors reach these private fields through
     * getNavigationSettings, which recreates the group when it is null.
     */
    public class Navigation {
        @SerializedName("in_app_navigation_mode")
        private InAppNavigationMode inAppNavigationMode = InAppNavigationMode.GoogleMaps;
        private int googleEtaMaxValueInMinutes;
        private int googleEtaValueToDisplayIfBiggerThanMax;
        @SerializedName("google_direction_api_timeout_ms")
        private int mGoogleDirectionApiTimeoutMs;
        @SerializedName("continuous_eta_distance_threshold_meters")
        private long continuousEtaDistanceThresholdMeters;
        private long etaDeviation;

        @SerializedName("google_route_type")
        private GoogleRouteType mGoogleRouteType = GoogleRouteType.None;

        @SerializedName("reroute_distance_threshold_in_meter")
        private int mRerouteDistanceThresholdInMeter;
        @SerializedName("reroute_pickup_threshold")
        private int mReroutePickupThreshold;
        @SerializedName("reroute_destination_threshold")
        private int mRerouteDestinationThreshold;

        @SerializedName("reroute_threshold_to_pickup_in_seconds")
        private int mRerouteThresholdToPickupInSeconds;
        @SerializedName("reroute_threshold_to_destination_in_seconds")
        private int mRerouteThresholdToDestinationInSeconds;

        @SerializedName("road_api_timeout_ms")
        private int mRoadApiTimeoutMs;

        @SerializedName("roads_api_enabled")
        private boolean mRoadsApiEnabled;

        @SerializedName("zoom_by_speed")
        private List<ZoomBySpeed> mZoomBySpeeds = new ArrayList<>();
        private boolean navigationExternalAppEnabled;
        private boolean navigationExternalAppEnabledToDestination;
        private boolean navigationExternalAppEnabledToPickup;
        private ArrayList<String> navigationExternalApps = new ArrayList<>();

        private Navigation() {}
    }

    /**
     * Unlike the other groups, the live channel field is public, so it can be changed without
     * going through the outer class.
     */
    public class HeatmapFeatures {
        private boolean heatmapEnabled;

        public String heatmapUpdatedChannelLive = "";

        private int heatmapRefreshIntervalSeconds;

        public String getHeatMapUpdatedChannelLive() {
            return heatmapUpdatedChannelLive;
        }

        public int getHeatmapRefreshIntervalSeconds() {
            return heatmapRefreshIntervalSeconds;
        }

        public boolean isHeatmapEnabled() {
            return heatmapEnabled;
        }

        private HeatmapFeatures() {}
    }

    /**
     * Wraps the force-on-board values; getForceOnBoardSettings recreates the inner group on null,
     * as getRideFlowSettings does for this one.
     */
    public class RideFlowSettings {
        @SerializedName("force_on_board")
        private ForceOnBoard forceOnBoardSettings = new ForceOnBoard();

        public ForceOnBoard getForceOnBoardSettings() {
            if (forceOnBoardSettings == null) {
                forceOnBoardSettings = new ForceOnBoard();
            }

            return forceOnBoardSettings;
        }

        private RideFlowSettings() {}

        /**
         * Filled from the radius and time_ms keys; the outer on-board getters and setters read and
         * write these fields directly.
         */
        public class ForceOnBoard {
            @SerializedName("radius")
            private float mOnBoardRadius;

            @SerializedName("time_ms")
            private int mOnBoardTimeOut;

            private ForceOnBoard() {}
        }
    }

    /**
     * Three intervals read through the outer getIntervals, which has no null fallback; the private
     * constructor limits creation to the outer class.
     */
    public class Intervals {
        @SerializedName("gt_location_publish_interval")
        private int mGtLocationPublishInterval;

        @SerializedName("orders_polling_interval")
        private int mOrderPollingInterval;

        @SerializedName("notices_polling_interval")
        private int mNoticesPollingInterval;

        private Intervals() {}
    }
}
