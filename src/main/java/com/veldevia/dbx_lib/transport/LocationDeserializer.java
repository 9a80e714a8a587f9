/*
 * Builds a Location from a JSON object one key at a time, passing each value to its own setter. A
 * key that is left out keeps the Location's default, so a missing key does not cause a failure.
 */
package com.veldevia.dbx_lib.transport;

import android.location.Location;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads an android Location from the object LocationSerializer writes; the optional values are
 * set only when present.
 */
public class LocationDeserializer implements JsonDeserializer<Location> {

    @Override
    public Location deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A JSON null or a value that is not an object, such as an array or a number, gives null
        // instead of throwing.
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        JsonElement provider = object.get("provider");
        // An absent or JSON-null provider is replaced with an empty name, so the Location can
        // still be built.
        Location location = new Location(provider == null || provider.isJsonNull() ? "" : provider.getAsString());
        // A missing latitude or longitude is set to 0 rather than left unset.
        location.setLatitude(object.has("latitude") ? object.get("latitude").getAsDouble() : 0);
        location.setLongitude(object.has("longitude") ? object.get("longitude").getAsDouble() : 0);
        // Time is checked for presence like the optional readings, even though LocationSerializer
        // always writes it.
        if (object.has("time")) {
            location.setTime(object.get("time").getAsLong());
        }
        if (object.has("accuracy")) {
            location.setAccuracy(object.get("accuracy").getAsFloat());
        }
        if (object.has("speed")) {
            location.setSpeed(object.get("speed").getAsFloat());
        }
        if (object.has("bearing")) {
            location.setBearing(object.get("bearing").getAsFloat());
        }
        if (object.has("altitude")) {
            location.setAltitude(object.get("altitude").getAsDouble());
        }
        return location;
    }
}
