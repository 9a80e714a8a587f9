/*
 * Stand-in for Braze's SDK service, the content-card service the news feed reads (not the real service, which can't
 * be had here). The Braze SDK the app runs (com.braze:android-sdk-base, from Maven Central) posts to it as it would to
 * Braze: the tests point the SDK's endpoint at this server (Braze.setEndpointProvider). It answers the SDK's data
 * flushes with the SDK's server config (content cards on), and its content-card syncs with the cards kept here, in
 * the card JSON the SDK parses (com.braze.enums.CardKey's names), as text announcements: title, description, link.
 * Cards are added by whoever plays Braze's dashboard (addCard); a card the driver has already seen goes out viewed.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class BrazePaths implements BackendStandIn.Part {
    private static final String DATA = "api/v3/data";
    private static final String CONTENT_CARDS = "api/v3/content_cards/sync";

    /** The content cards of the campaigns sent to every driver, in the order they were sent. */
    private final List<JsonObject> cards = new ArrayList<>();

    /** Sends a content card to every driver. */
    public synchronized void addCard(String title, String description, String url, boolean viewed) {
        JsonObject card = new JsonObject();
        card.addProperty("id", UUID.randomUUID().toString());
        card.addProperty("tp", "text_announcement");
        card.addProperty("tt", title);
        card.addProperty("ds", description);
        card.addProperty("u", url);
        card.addProperty("ca", now());
        card.addProperty("ea", -1);
        card.addProperty("v", viewed);
        card.addProperty("db", true);
        cards.add(card);
    }

    @Override
    public synchronized boolean handlePublic(BackendStandIn.Request request) throws IOException {
        if (!request.method.equals("POST") || !(request.path.equals(DATA) || request.path.equals(CONTENT_CARDS))) {
            return false;
        }
        if (!request.json().has("api_key")) {
            request.fail(401, "No api key");
            return true;
        }
        JsonObject response = new JsonObject();
        response.addProperty("message", "success");
        if (request.path.equals(DATA)) {
            // The app's server config: content cards are on.
            JsonObject contentCards = new JsonObject();
            contentCards.addProperty("enabled", true);
            JsonObject config = new JsonObject();
            config.addProperty("time", now());
            config.add("content_cards", contentCards);
            response.add("config", config);
        } else {
            JsonArray sent = new JsonArray();
            cards.forEach(card -> sent.add(card.deepCopy()));
            response.add("cards", sent);
            response.addProperty("full_sync", true);
            response.addProperty("last_full_sync_at", now());
            response.addProperty("last_card_updated_at", now());
        }
        request.reply(200, response);
        return true;
    }

    @Override
    public boolean handle(BackendStandIn.Request request) {
        return false;
    }

    private static long now() {
        return TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    }
}
