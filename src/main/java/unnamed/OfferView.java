/*
 * Abstracts the offer screen's widgets so the presenter can drive them without touching views. It
 * covers the offer texts and extra details, the ETA variants, the map and route, the accept timer
 * and countdown, and the connectivity and warning bars and dialogs.
 */
package unnamed;

import com.google.android.gms.maps.model.Polyline;
import com.veldevia.dbx_lib.model.Commission;
import com.veldevia.dbx_lib.model.SystemSettings;
import com.veldevia.dbx_lib.model.TitledLocation;

import java.util.ArrayList;

/**
 * The views of the offer screen, as OfferUiPresenter drives them (OfferActivity implements it).
 */
public interface OfferView {
    void closeScreen();

    void resetEtaViews();

    /**
     * Takes all the offer texts and display flags in one call. The four booleans at the end are
     * positional, so their order matters.
     */
    void setOfferInfo(String offerId, String serviceClass,
                      String pickupPrimary, String pickupSecondary, String pickupBackupPrimary,
                      String priceText, String prefix, String price,
                      boolean hideRejectButton, boolean isAcceptingInProgress, boolean isShowFutureEta, boolean isScheduledOffer);

    void showOfferList(ArrayList<OfferExtraData> offerMetaList);

    void showDivider();

    void showEtaProgress();

    void showEta(String text);

    void showFutureEta(String text);

    void showFromDropOff();

    void showBlackLine();

    void showCommission(Commission commission);

    void showOfferOnMap(SystemSettings.OfferMapDisplay offerMapDisplay, double driverLatitude, double driverLongitude,
                        float driverAngle, TitledLocation pickupLocation, int driverMarkerRes, int pickupMarkerRes,
                        String routeEncoded, boolean isCollapsed, boolean hasStops);

    /**
     * Returns the Polyline that was drawn so the caller can keep a reference to it.
     */
    Polyline drawRoute(String routeEncoded);

    void showNoteFromPassenger(String noteText);

    void setPriorityIconVisible(boolean visible);

    void showAcceptProgress();

    void startAcceptTimer(long progressDuration);

    void hideAcceptProgressLayout();

    void stopAcceptAnimation();

    /** Starts the ticking sound of the countdown after the delay given (milliseconds). */
    void startCountdown(long delayMillis);

    void createCountdownTimer();

    void stopCountdownTimer();

    void showMaliciousAppDialog();

    void showNoNetworkDialog();

    void showNoConnectionBar();

    void hideNoConnectionBar();

    void showAccessTokenExpiredBar();

    void hideAccessTokenExpiredBar();
}
