package unnamed;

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
}
