/*
 * Stand-in for the backend paths of the drawer destinations and settings (not the real service): the help center
 * tree, quests (conditional promotions), classic promotions, the boost forecast, passenger invites and the driver
 * portal links, the support chat's conversation tokens and the Intercom chat's credentials. It keeps what these
 * services would hold in memory (the help center's articles, the quests and promotions of the week, the invites each
 * driver sent, the chats opened) and builds each answer from the request and that state.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class DestinationPaths implements BackendStandIn.Part {
    private static final String HELP_CENTER = "driversselfservice/api/v1/helpcenter/tree";
    private static final String QUESTS = "quests/api/v1/quests/";
    private static final String DRIVER_PORTAL = "driver-portal/v2/path";
    private static final String PORTAL = "https://portal.example/drivers/";
    private static final String INVITES = "api/dbx/drivers/self/invites";
    private static final String PROMOTIONS = "promotions/driver_promotions";
    private static final String EVDEDEX_TOKEN = "evdedex/api/v1/driver/token";
    private static final String INTERCOM_CREDENTIALS = "intercom/api/v1/driver/get_credentials";
    /** The Intercom chat's workspace, and the secret its identity verification signs each user id with. */
    private static final String INTERCOM_APP_ID = "driver-support";
    private static final String INTERCOM_SECRET = "driver-support-identity-secret";

    /** Help center: category -> subcategory -> question -> article body. */
    private final Map<String, Map<String, Map<String, String>>> articles = new LinkedHashMap<>();
    /** Quests of the current week and of the last one, by id. */
    private final Map<Integer, Quest> quests = new LinkedHashMap<>();
    /** Driver portal sessions opened, by driver id: each portal link carries a session of its own. */
    private final Map<String, Integer> portalSessions = new LinkedHashMap<>();
    /** Classic promotions (last week's, this week's, next week's), each a quest with a cash incentive. */
    private final List<Quest> promotions = new ArrayList<>();
    /** Invites sent, by inviting driver's phone. */
    private final Map<String, List<JsonObject>> invites = new LinkedHashMap<>();
    /** EvdeDex support chat conversations opened, by driver id: each token names a conversation of its own. */
    private final Map<String, Integer> chatConversations = new LinkedHashMap<>();

    private static final class Quest {
        final int id;
        final String name;
        final int goal;
        final long start;
        final long end;
        int rides;

        Quest(int id, String name, int goal, long start, long end, int rides) {
            this.id = id;
            this.name = name;
            this.goal = goal;
            this.start = start;
            this.end = end;
            this.rides = rides;
        }
    }

    public DestinationPaths() {
        // Titles and bodies are media keys: the app shows the media service's text for each.
        article("driver.help_center.rides", "driver.help_center.rides.payments", "driver.help_center.rides.payments.cash",
                "driver.help_center.rides.payments.cash.body");
        article("driver.help_center.rides", "driver.help_center.rides.payments", "driver.help_center.rides.payments.card",
                "driver.help_center.rides.payments.card.body");
        article("driver.help_center.rides", "driver.help_center.rides.cancellations", "driver.help_center.rides.cancellations.cancel",
                "driver.help_center.rides.cancellations.cancel.body");
        article("driver.help_center.account", "driver.help_center.account.documents", "driver.help_center.account.documents.licence",
                "driver.help_center.account.documents.licence.body");
        long now = System.currentTimeMillis();
        long week = TimeUnit.DAYS.toMillis(7);
        quests.put(1, new Quest(1, "Weekend rides", 10, now - week / 2, now + week / 2, 4));
        quests.put(2, new Quest(2, "Airport runs", 5, now - week - week / 2, now - week / 2, 5));
        promotions.add(new Quest(11, "Weekday rides", 20, now - week - week / 2, now - week / 2, 20));
        promotions.add(new Quest(12, "Rush hour bonus", 8, now - week / 2, now + week / 2, 3));
        promotions.add(new Quest(13, "Night shift", 6, now + week / 2, now + week + week / 2, 0));
    }

    private void article(String category, String subcategory, String question, String body) {
        articles.computeIfAbsent(category, k -> new LinkedHashMap<>())
                .computeIfAbsent(subcategory, k -> new LinkedHashMap<>()).put(question, body);
    }

    @Override
    public boolean handle(BackendStandIn.Request request) throws IOException {
        if (request.is("GET", HELP_CENTER)) {
            request.reply(200, helpCenter());
        } else if (request.is("GET", DRIVER_PORTAL)) {
            // The driver's portal link, opening a new portal session for the driver asking.
            String id = request.driver.get("id").getAsString();
            int session = portalSessions.merge(id, 1, Integer::sum);
            JsonObject links = new JsonObject();
            links.addProperty("url", PORTAL + id + "?session=" + session);
            request.reply(200, links);
        } else if (request.is("POST", INVITES)) {
            request.reply(200, invite(request.driver.get("phone").getAsString(), request.json()));
        } else if (request.is("GET", EVDEDEX_TOKEN)) {
            // The support chat's conversation token for the driver asking.
            String id = request.driver.get("id").getAsString();
            JsonObject token = new JsonObject();
            token.addProperty("token", "evdedex-" + id + "-" + chatConversations.merge(id, 1, Integer::sum));
            request.reply(200, token);
        } else if (request.is("POST", INTERCOM_CREDENTIALS)) {
            // The Intercom chat's credentials for the driver asking: the workspace's key for the app's platform, the
            // driver's id as the chat's user and its identity-verification hash.
            String id = request.driver.get("id").getAsString();
            JsonObject credentials = new JsonObject();
            credentials.addProperty("app_id", INTERCOM_APP_ID);
            // The SDK key is built here from the request's platform and the workspace id. A real
            // Intercom workspace instead issues its own key for each mobile platform.
            credentials.addProperty("api_key", request.json().get("platform").getAsString() + "_sdk-" + INTERCOM_APP_ID);
            credentials.addProperty("user_id", id);
            credentials.addProperty("user_hash", userHash(id));
            request.reply(200, credentials);
        } else if (request.is("GET", PROMOTIONS)) {
            request.reply(200, promotions("past".equals(request.queryParams().get("period"))));
        } else if (request.method.equals("GET") && request.path.startsWith(QUESTS)) {
            quests(request, request.path.substring(QUESTS.length()));
        } else {
            return false;
        }
        return true;
    }

    /** The HMAC-SHA256 of a chat user's id under the workspace's identity-verification secret, in hex. */
    private static String userHash(String userId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(INTERCOM_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return HexFormat.of().formatHex(mac.doFinal(userId.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A driver invites a passenger by phone: a number that is no phone number is refused (code 6),
     * one already invited is a passenger already on board (code 1), else the invite is kept (code 0).
     */
    private synchronized JsonObject invite(String driverPhone, JsonObject body) {
        String phone = body.get("user_phone").getAsString();
        JsonObject data = new JsonObject();
        if (!phone.matches("\\+?[0-9]{7,15}")) {
            data.addProperty("code", "6");
            data.addProperty("title", "Invalid number");
            data.addProperty("message", phone + " is not a phone number");
        } else if (invites.values().stream().flatMap(List::stream)
                .anyMatch(sent -> sent.get("user_phone").getAsString().equals(phone))) {
            data.addProperty("code", "1");
            data.addProperty("title", "Already invited");
            data.addProperty("message", phone + " has already been invited");
        } else {
            body.addProperty("sent_at", System.currentTimeMillis());
            invites.computeIfAbsent(driverPhone, k -> new ArrayList<>()).add(body);
            data.addProperty("code", "0");
            data.addProperty("title", "Invitation sent");
            data.addProperty("message", "We sent an invitation to " + phone);
        }
        data.addProperty("button", "OK");
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** The invites the driver with [phone] sent, oldest first. */
    public synchronized List<JsonObject> invitesOf(String phone) {
        return invites.getOrDefault(phone, new ArrayList<>());
    }

    private JsonObject helpCenter() {
        JsonArray categories = new JsonArray();
        int count = 0;
        for (Map.Entry<String, Map<String, Map<String, String>>> category : articles.entrySet()) {
            JsonArray subcategories = new JsonArray();
            for (Map.Entry<String, Map<String, String>> subcategory : category.getValue().entrySet()) {
                JsonArray questions = new JsonArray();
                for (Map.Entry<String, String> question : subcategory.getValue().entrySet()) {
                    JsonObject q = new JsonObject();
                    q.addProperty("title", question.getKey());
                    q.addProperty("body", question.getValue());
                    questions.add(q);
                    count++;
                }
                subcategories.add(node(subcategory.getKey(), questions));
            }
            categories.add(node(category.getKey(), subcategories));
        }
        JsonObject texts = new JsonObject();
        texts.addProperty("articles_count", String.valueOf(count));
        JsonObject tree = new JsonObject();
        tree.add("texts", texts);
        tree.add("categories", categories);
        return tree;
    }

    private static JsonObject node(String title, JsonArray items) {
        JsonObject node = new JsonObject();
        node.addProperty("title", title);
        node.add("items", items);
        return node;
    }

    private void quests(BackendStandIn.Request request, String which) throws IOException {
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        if (which.startsWith("details/")) {
            Quest quest;
            try {
                quest = quests.get(Integer.parseInt(which.substring("details/".length())));
            } catch (NumberFormatException e) {
                quest = null;
            }
            if (quest == null) {
                request.fail(404, "No such quest");
                return;
            }
            JsonObject answer = new JsonObject();
            answer.add("data", quest(quest, now));
            request.reply(200, answer);
            return;
        }
        boolean past = which.equals("past");
        if (!past && !which.equals("current") && !which.equals("init")) {
            return404(request);
            return;
        }
        for (Quest quest : quests.values()) {
            if ((quest.end < now) == past) {
                list.add(quest(quest, now));
            }
        }
        JsonObject data = new JsonObject();
        data.add("quests", list);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        if (which.equals("init")) {
            answer.addProperty("channel", "quests_" + request.driver.get("id").getAsString());
        }
        request.reply(200, answer);
    }

    private static void return404(BackendStandIn.Request request) throws IOException {
        request.fail(404, "Unknown path " + request.path);
    }

    private static JsonObject quest(Quest quest, long now) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US);
        JsonObject goal = new JsonObject();
        goal.addProperty("start", 0);
        goal.addProperty("end", quest.goal);
        goal.addProperty("current", quest.rides);
        JsonArray goals = new JsonArray();
        goals.add(goal);
        JsonObject primary = new JsonObject();
        primary.addProperty("label", "Rides");
        primary.add("goals", goals);
        JsonObject conditions = new JsonObject();
        conditions.add("primary", primary);
        JsonObject reward = new JsonObject();
        reward.addProperty("type", "free_text");
        reward.addProperty("description", "Bonus for " + quest.goal + " rides");
        JsonObject schedule = new JsonObject();
        schedule.addProperty("type", "weekly");
        schedule.addProperty("iteration_start", format.format(new Date(quest.start)));
        schedule.addProperty("iteration_end", format.format(new Date(quest.end)));
        schedule.add("timeframes", new JsonArray());
        JsonObject json = new JsonObject();
        json.addProperty("instance_id", quest.id);
        json.addProperty("id", quest.id);
        json.addProperty("display_name", quest.name);
        boolean reached = quest.rides >= quest.goal;
        json.addProperty("status", reached ? "rewarded" : quest.end < now ? "missed" : "active");
        json.add("conditions", conditions);
        json.add("reward", reward);
        json.add("schedule", schedule);
        return json;
    }

    /** The promotions now running and those to come, or (past) those over, with whether any is over. */
    private synchronized JsonObject promotions(boolean past) {
        long now = System.currentTimeMillis();
        JsonArray current = new JsonArray();
        JsonArray upcoming = new JsonArray();
        JsonArray over = new JsonArray();
        for (Quest promotion : promotions) {
            (promotion.end < now ? over : promotion.start > now ? upcoming : current).add(promotion(promotion, now));
        }
        JsonObject data = new JsonObject();
        if (past) {
            data.add("past_promotions", over);
        } else {
            data.add("current_promotions", current);
            data.add("upcoming_promotions", upcoming);
            data.addProperty("show_past", over.size() > 0);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private static JsonObject promotion(Quest promotion, long now) {
        SimpleDateFormat format = new SimpleDateFormat("d MMM", Locale.US);
        String period = format.format(new Date(promotion.start)) + " - " + format.format(new Date(promotion.end));
        boolean reached = promotion.rides >= promotion.goal;
        boolean running = promotion.start <= now && now <= promotion.end;
        JsonObject item = new JsonObject();
        item.addProperty("condition_title", "Rides");
        item.addProperty("condition_goal", String.valueOf(promotion.goal));
        item.addProperty("condition_current_status", String.valueOf(promotion.rides));
        item.addProperty("ratio", (double) promotion.rides / promotion.goal);
        item.addProperty("is_goal_reached", reached);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject condition = new JsonObject();
        condition.addProperty("condition_period", period);
        condition.add("conditions_list", items);
        condition.addProperty("is_active", running);
        JsonObject incentive = new JsonObject();
        int amount = promotion.goal * 5;
        incentive.addProperty("amount_earned", reached ? amount : 0);
        incentive.addProperty("condition_achieved_status", reached ? "Goal reached" : promotion.rides + " of " + promotion.goal);
        incentive.addProperty("incentive_period", period);
        incentive.addProperty("incentive_status", reached ? "Earned" : "Not earned yet");
        incentive.addProperty("view_type", reached ? "completed" : running ? "active" : "inactive");
        JsonObject json = new JsonObject();
        json.addProperty("promotion_id", promotion.id);
        json.addProperty("promotion_name", promotion.name);
        json.addProperty("incentive_title", amount + " for " + promotion.goal + " rides");
        json.addProperty("default_view_type", promotion.start > now ? "upcoming" : "condition");
        json.add("condition", condition);
        json.add("incentive", incentive);
        return json;
    }
}
