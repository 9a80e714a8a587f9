package unnamed;

import io.reactivex.rxjava3.core.Observable;

import android.app.Activity;

import com.braze.IBrazeDeeplinkHandler;

/**
 * Braze sessions and in-app messages of the activities, and the handler Braze's deep links go to.
 */
public interface BrazeRepository {
    void setDeeplinkHandler(IBrazeDeeplinkHandler handler);

    void startSession(Activity activity);

    void endSession(Activity activity);

    void registerInAppMessages(Activity activity);

    void unregisterInAppMessages(Activity activity);

    /** Unviewed content cards; emits on each content-cards update after subscribing. */
    Observable<Integer> getUnviewedCount();

    void refreshNewsFeed(boolean fromCache);

    /** Registers the Firebase push token with Braze, once a Braze user is set. */
    void registerPushMessages();

    /** A new push token was issued: it is registered again. */
    void onTokenRefreshed();

    /** Configures Braze for the environment and sets the driver as the Braze user. */
    void initBrazeUser(int regionId, boolean isProduction, int driverId, long driverUUID, String driverPhone);

    void initLocationService();

    /** URLs of the content cards the driver clicks. */
    Observable<String> getDeeplinks();

    void setCustomAttribute(String key, String value);

    void subscribeToContentCards();

    /** While blocked, in-app messages are not registered for display. */
    void setMessagesBlocked(boolean blocked);
}
