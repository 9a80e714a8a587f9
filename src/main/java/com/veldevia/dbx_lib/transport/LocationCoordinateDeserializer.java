package com.veldevia.dbx_lib.transport;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.veldevia.dbx_lib.model.LocationCoordinate;

import java.lang.reflect.Type;

/**
 * Reads a LocationCoordinate from an object holding the latitude under "lat" or "latitude" and the
 * longitude under "lng", "lon" or "longitude"; a missing value reads as 0.
 */
public class LocationCoordinateDeserializer implements JsonDeserializer<LocationCoordinate> {

    @Override
    public LocationCoordinate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || !json.isJsonObject()) {
            return null;
        }
        JsonObject object = json.getAsJsonObject();
        return new LocationCoordinate(read(object, "lat", "latitude"), read(object, "lng", "lon", "longitude"));
    }

    private static double read(JsonObject object, String... keys) {
        for (String key : keys) {
            JsonElement value = object.get(key);
            if (value != null && !value.isJsonNull()) {
                return value.getAsDouble();
            }
        }
        return 0;
    }
}
