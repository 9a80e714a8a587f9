/*
 * Each test parses an inline JSON string with a plain Gson and reads the title and subtitle
 * through the model's getters. The first test also writes the object back to a tree, showing that
 * the nested address keeps full_address as its key.
 */
package com.veldevia.dbx_lib.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * Kotlin models name their keys with ConfigKey (Gson's SerializedName); the title falls back to
 * the full address.
 */
public class LocationGsonTest {

    private final Gson gson = new Gson();

    @Test
    public void readsConfigKeyNamesAndPrefersMainText() {
        Location location = gson.fromJson("{\"lat\":51.5,\"lng\":-0.12,\"address\":{\"full_address\":"
                + "\"1 High St, London\",\"main_text\":\"1 High St\",\"secondary_text\":\"London\"}}", Location.class);

        assertEquals(51.5, location.getLat(), 0.0);
        assertEquals("1 High St", location.getTitle());
        assertEquals("London", location.getSubtitle());
        assertEquals("1 High St, London", gson.toJsonTree(location).getAsJsonObject()
                .getAsJsonObject("address").get("full_address").getAsString());
    }

    @Test
    public void titleFallsBackToFullAddress() {
        // The fallback is triggered by an empty main_text. With secondary_text absent, the
        // subtitle comes back as an empty string rather than null.
        Location location = gson.fromJson("{\"address\":{\"full_address\":\"Airport T5\",\"main_text\":\"\"}}",
                Location.class);

        assertEquals("Airport T5", location.getTitle());
        assertEquals("", location.getSubtitle());
    }
}
