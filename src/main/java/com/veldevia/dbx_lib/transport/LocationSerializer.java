package com.veldevia.dbx_lib.transport;

import android.location.Location;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Writes an android Location as an object with its provider, coordinates, time and the optional
 * accuracy, speed, bearing and altitude it carries (LocationDeserializer reads it back).
 */
public class LocationSerializer implements JsonSerializer<Location> {

    @Override
    public JsonElement serialize(Location location, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject object = new JsonObject();
        object.addProperty("provider", location.getProvider());
        object.addProperty("latitude", location.getLatitude());
        object.addProperty("longitude", location.getLongitude());
        object.addProperty("time", location.getTime());
        if (location.hasAccuracy()) {
            object.addProperty("accuracy", location.getAccuracy());
        }
        if (location.hasSpeed()) {
            object.addProperty("speed", location.getSpeed());
        }
        if (location.hasBearing()) {
            object.addProperty("bearing", location.getBearing());
        }
        if (location.hasAltitude()) {
            object.addProperty("altitude", location.getAltitude());
        }
        return object;
    }
}
