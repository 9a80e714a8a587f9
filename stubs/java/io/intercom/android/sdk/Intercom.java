package io.intercom.android.sdk;

import android.app.Application;

/**
 * Stand-in for the Intercom chat SDK (io.intercom.android:intercom-sdk-base), whose POM imports a
 * Compose BOM that Maven Central doesn't serve, and whose chat host isn't reachable here.
 * It holds the one call the app makes: the SDK remembers the application so that it can be
 * initialised later, once a driver logs in.
 */
public final class Intercom {

    private static Application application;

    private Intercom() {
    }

    public static void registerForLaterInitialisation(Application application) {
        Intercom.application = application;
    }
}
