/*
 * Turns queued RequestTask objects into JSON bytes and back for Tape's file-backed queue. One Gson
 * instance handles both directions. A runtime type adapter factory records each task's concrete
 * class, so from can rebuild the right subclass. A custom adapter stores JSONObject fields as
 * plain strings.
 */
package com.veldevia.dbx_lib.tape;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import com.squareup.tape.FileObjectQueue;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

public class RequestTaskConverter implements FileObjectQueue.Converter<RequestTask> {
    public final Gson gson;

    public RequestTaskConverter() {
        RuntimeTypeAdapterFactory<RequestTask> rta = createTypeFactory();

        gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .registerTypeAdapterFactory(rta)
                .registerTypeAdapter(JSONObject.class, new JSONObjectSerializerDeserializer())
                .create();
    }

    @Override
    public RequestTask from(byte[] bytes) throws IOException {
        // Decodes with the platform default charset, matching the writer in toStream.
        InputStreamReader is = new InputStreamReader(new ByteArrayInputStream(bytes));
        return gson.fromJson(is, RequestTask.class);
    }

    /**
     * Every concrete task class must be registered here; a task whose class is missing from this
     * list can't be written to or read back from the queue.
     */
    public RuntimeTypeAdapterFactory<RequestTask> createTypeFactory() {
        RuntimeTypeAdapterFactory<RequestTask> rta = RuntimeTypeAdapterFactory.of(RequestTask.class);
        rta.registerSubtype(SetOrderStatusRequestTask.class);
        rta.registerSubtype(ChargeOrderRequestTask.class);
        rta.registerSubtype(AcceptOrderRequestTask.class);
        rta.registerSubtype(ArrivedAtRequestTask.class);
        rta.registerSubtype(PassengerPickedRequestTask.class);
        rta.registerSubtype(PassengerDroppedOffRequestTask.class);
        rta.registerSubtype(DispatchShuttleRequestTask.class);
        rta.registerSubtype(DropOffAllRequestTask.class);
        rta.registerSubtype(PingAllRequestTask.class);
        return rta;
    }

    @Override
    public void toStream(RequestTask task, OutputStream outputStream) throws IOException {
        Writer writer = new OutputStreamWriter(outputStream);
        gson.toJson(task, writer);
        // Closing flushes the writer's buffered characters into outputStream and closes that
        // stream too; without it the encoded bytes may never reach the stream.
        writer.close();
    }

    /**
     * Lets ChargeOrderRequestTask's meterParameters round-trip: the object is written as one JSON
     * string holding its text, so {"a":1} becomes "{\"a\":1}", and it is parsed back on read.
     */
    public static class JSONObjectSerializerDeserializer
            implements JsonDeserializer<JSONObject>, JsonSerializer<JSONObject> {
        private JSONObjectSerializerDeserializer() {
        }

        @Override
        public JSONObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            try {
                return new JSONObject(json.getAsString());
            } catch (JSONException e) {
                // Stored text that isn't valid JSON surfaces as Gson's JsonParseException.
                throw new JsonParseException(e);
            }
        }

        @Override
        public JsonElement serialize(JSONObject src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }
}
