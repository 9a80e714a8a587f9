/*
 * Part of the backend stand-in (see BackendStandIn): the internal tools' promised perks. PUT promised_perks/orders/{id}
 * promises the perk the request carries (PromisedPerk's fields) on an order the stand-in holds (RidePaths' orders):
 * the order keeps it as its promised_perk, which the app reads with the order. An id that names no order held here
 * (or isn't a number) is refused with a 404 whose error_message the app shows.
 */
package backend;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PerkPaths implements BackendStandIn.Part {
    private static final Pattern PERK = Pattern.compile("promised_perks/orders/([^/]+)");

    @Override
    public boolean handle(BackendStandIn.Request request) throws IOException {
        Matcher m = PERK.matcher(request.path);
        if (!m.matches() || !request.method.equals("PUT")) {
            return false;
        }
        String id = m.group(1);
        JsonObject order = id.matches("\\d{1,9}") ? request.part(RidePaths.class).order(Integer.parseInt(id)) : null;
        if (order == null) {
            JsonObject refused = new JsonObject();
            refused.addProperty("error_message", "No such order: " + id);
            request.reply(404, refused);
            return true;
        }
        order.add("promised_perk", request.json());
        request.reply(200, new JsonObject());
        return true;
    }
}
