/*
 * Serializes a DriverStop through a Gson of its own whose one rule drops every field marked
 * @Exclude.
 */
package com.veldevia.dbx_lib.transport;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.veldevia.dbx_lib.model.DriverStop;

import java.lang.reflect.Type;

import unnamed.Exclude;

/**
 * Writes a DriverStop without its fields marked @Exclude (the planned position, which stays on the
 * device).
 */
public class DriverStopSerializer implements JsonSerializer<DriverStop> {

    /**
     * Built once and shared. None of the settings or adapters of the Gson that calls this
     * serializer apply here, so nested values are written with Gson's defaults.
     */
    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(Exclude.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    // No class is skipped as a whole; only annotated fields are.
                    return false;
                }
            })
            .create();

    @Override
    public JsonElement serialize(DriverStop src, Type typeOfSrc, JsonSerializationContext context) {
        // typeOfSrc and context are ignored; the tree is built from the runtime class of src.
        return GSON.toJsonTree(src);
    }
}
