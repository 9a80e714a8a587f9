package com.appboy;

import android.content.Context;
import com.appboy.models.outgoing.AppboyProperties;
import com.braze.Braze;

/**
 * Stand-in for com.appboy.Appboy of the legacy Appboy SDK, which the served Braze SDK (33.1.0,
 * package com.braze) no longer has and no served artifact provides beside it. It keeps the calls
 * AppboyBroadcastReceiver makes and hands them on to the real com.braze.Braze.
 */
public final class Appboy {

    private final Braze braze;

    private Appboy(Braze braze) {
        this.braze = braze;
    }

    public static Appboy getInstance(Context context) {
        return new Appboy(Braze.getInstance(context));
    }

    public void logCustomEvent(String eventName, AppboyProperties properties) {
        braze.logCustomEvent(eventName, properties.toBrazeProperties());
    }
}
