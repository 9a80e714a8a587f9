/*
 * Part of the backend stand-in (see BackendStandIn): the main screen's paths. The location service's heart-beat
 * (PUT location_service/<env>/heart_beat) keeps each driver's last beat (status, order, fixes) in memory and answers
 * with the status it holds for the driver, the one the beat sent.
 */
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class MainScreenPaths implements BackendStandIn.Part {
    private final Map<String, JsonObject> beats = new HashMap<>(); // driver phone -> last heart-beat

    @Override
    public boolean handle(BackendStandIn.Request request) throws IOException {
        if (request.method.equals("PUT") && request.path.matches("location_service/[^/]+/heart_beat")) {
            JsonObject beat = request.json();
            beats.put(request.driver.get("phone").getAsString(), beat);
            JsonObject data = new JsonObject();
            data.addProperty("status", beat.get("status").getAsString());
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            request.reply(200, answer);
            return true;
        }
        return false;
    }
}
