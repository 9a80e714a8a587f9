package io.intercom.android.sdk;

import android.app.Application;
import android.content.Intent;

/**
 * Stand-in for the Intercom chat SDK (io.intercom.android:intercom-sdk-base), whose POM imports a
 * Compose BOM that Maven Central doesn't serve, and whose chat host isn't reachable here.
 * It holds the calls IntercomSessionManager makes: the SDK remembers the application so that it can
 * be initialised later, is initialised with the workspace's keys, logs the driver in with his user
 * id and identity-verification hash, and presents the messenger: MessengerActivity, the driver's
 * conversation. Before a user is logged in, present() shows nothing.
 */
public final class Intercom {

    private static Application application;
    private static final Intercom CLIENT = new Intercom();

    private String apiKey;
    private String appId;
    private String userHash;
    private Registration user;

    private Intercom() {
    }

    public static void registerForLaterInitialisation(Application application) {
        Intercom.application = application;
    }

    public static void initialize(Application application, String apiKey, String appId) {
        Intercom.application = application;
        CLIENT.apiKey = apiKey;
        CLIENT.appId = appId;
    }

    public static Intercom client() {
        return CLIENT;
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public void loginIdentifiedUser(Registration registration) {
        if (apiKey != null && appId != null) {
            user = registration;
        }
    }

    /** Opens the messenger on the logged-in user's conversation. */
    public void present() {
        if (user == null) {
            return;
        }
        application.startActivity(new Intent(application, MessengerActivity.class)
                .putExtra(MessengerActivity.EXTRA_USER_ID, user.getUserId())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
