package com.appboy.models.outgoing;

import com.braze.models.outgoing.BrazeProperties;

/**
 * Stand-in for com.appboy.models.outgoing.AppboyProperties of the legacy Appboy SDK (gone from the
 * served Braze SDK 33.1.0): the properties of a custom event, kept in a real
 * com.braze.models.outgoing.BrazeProperties that com.appboy.Appboy hands to Braze.
 */
public final class AppboyProperties {

    private final BrazeProperties properties = new BrazeProperties();

    public AppboyProperties addProperty(String key, String value) {
        properties.addProperty(key, value);
        return this;
    }

    public BrazeProperties toBrazeProperties() {
        return properties;
    }
}
