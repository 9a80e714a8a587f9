/*
 * Part of the backend stand-in (see BackendStandIn): the courier paths. The supply pool's buckets
 * (the slots a courier can book a shift in: the next three days, a morning and an afternoon slot each) are made
 * when the stand-in starts; each driver's shifts are kept in memory, booked with POST courier_scheduling_service/
 * v1/shifts and released with DELETE .../shifts/{bucketUuid}. Each driver's cash: the cash of deliveries paid in
 * cash at the door, received; the balance is deposits less cash received, and POST delivery_cash_service/.../tx makes
 * a pending deposit of the cash held, with an ATM code. A delivery a dispatcher assigns (assignDelivery) gives the
 * driver its actions in order (drive to the pickup, collect, drive to the drop-off, deliver); GET delivery_service/
 * api/v1/actions lists them and complete_action marks the first one not done as done. The deliver action's flow asks
 * for proof: handed to the recipient (the code sent to the recipient's phone, then a signature) or left in a safe
 * place (a photo); delivery_verification_service keeps the proofs each delivery got, and the deliver action is done
 * only with one of them, or with the reason the delivery could not be made (not_delivered_reasons lists them per
 * step); what was not delivered, or removed from the delivery (partial delivery), goes back (a drive to the return
 * and a return action follow). perform_now puts a delivery's actions not done before the others. A delivery to be
 * paid (assignDelivery with its price) first asks for it: the payment link sent to the recipient's phone (its status
 * shown in the action's step), then cash or a provider's payment at the door (delivery_post_payment_service makes the
 * provider's payment, its transaction and status); the payment provider is not here: a payment is unpaid until the
 * recipient pays (recipientPays), and the deliver action is done only with its payments paid.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class CourierPaths implements BackendStandIn.Part {
    private static final String SHIFTS = "courier_scheduling_service/v1/shifts";
    private static final String CASH = "delivery_cash_service/api/v1/driver/";
    private static final String ACTIONS = "delivery_service/api/v1/actions";
    private static final String DELIVERY = "delivery_service/api/v1/";
    private static final String VERIFICATION = "delivery_verification_service/v1/";
    private static final String PAYMENT = "delivery_post_payment_service/api/v1/";

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    private final Map<String, JsonObject> buckets = new LinkedHashMap<>();      // bucket uuid -> bucket
    private final Map<Integer, Map<String, JsonObject>> shifts = new HashMap<>(); // driver id -> bucket uuid -> shift
    private final Map<Integer, List<JsonObject>> cash = new HashMap<>();          // driver id -> transactions, newest first
    private final Map<Integer, List<JsonObject>> actions = new HashMap<>();       // driver id -> delivery actions in order
    private final Map<String, String> codes = new HashMap<>();                 // delivery uuid -> code sent to its recipient
    private final Map<String, List<String>> proofs = new HashMap<>();          // delivery uuid -> proofs received
    private final Map<String, Map<String, JsonObject>> payments = new HashMap<>(); // delivery uuid -> provider -> payment
    private final Map<String, Double> prices = new HashMap<>();                // delivery uuid -> what its recipient pays
    private final SecureRandom random = new SecureRandom();

    CourierPaths() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        for (int d = 1; d <= 3; d++) {
            day.add(Calendar.DAY_OF_MONTH, 1);
            for (int hour : new int[] {9, 14}) {
                day.set(Calendar.HOUR_OF_DAY, hour);
                JsonObject bucket = bucket(hour < 12 ? "Morning deliveries" : "Afternoon deliveries", day.getTime());
                buckets.put(bucket.getAsJsonObject("identity").get("uuid").getAsString(), bucket);
            }
        }
    }

    @Override
    public boolean handle(BackendStandIn.Request request) throws IOException {
        int driverId = request.driver.get("id").getAsInt();
        if (request.path.startsWith(DELIVERY) || request.path.startsWith(VERIFICATION) || request.path.startsWith(PAYMENT)) {
            return handleActions(request, driverId);
        }
        Map<String, JsonObject> mine = shifts.computeIfAbsent(driverId, id -> new LinkedHashMap<>());
        List<JsonObject> transactions = cash.computeIfAbsent(driverId, id -> new ArrayList<>());
        if (request.is("GET", CASH + "balance")) {
            JsonObject balance = new JsonObject();
            balance.addProperty("amount", balance(transactions));
            balance.addProperty("currency", "ILS");
            request.reply(200, balance);
        } else if (request.is("GET", CASH + "tx")) {
            Map<String, String> query = request.queryParams();
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            int perPage = Integer.parseInt(query.getOrDefault("per_page", "10"));
            JsonArray list = new JsonArray();
            transactions.stream().skip((long) (page - 1) * perPage).limit(perPage).forEach(list::add);
            JsonObject body = new JsonObject();
            body.add("transactions", list);
            body.addProperty("total", transactions.size());
            request.reply(200, body);
        } else if (request.is("POST", CASH + "tx")) {
            double held = -balance(transactions);
            JsonObject body = new JsonObject();
            if (held > 0) {
                JsonObject deposit = transaction("deposit", "pending", held);
                transactions.add(0, deposit);
                body.addProperty("transaction_id", deposit.get("id").getAsString());
                body.addProperty("atm_code", String.format(Locale.US, "%06d", random.nextInt(1_000_000)));
                body.addProperty("expires_in", 300);
            }
            request.reply(200, body);
        } else if (request.is("GET", "courier_scheduling_service/v1/buckets")) {
            request.reply(200, data(new ArrayList<>(buckets.values())));
        } else if (request.is("GET", SHIFTS)) {
            request.reply(200, data(new ArrayList<>(mine.values())));
        } else if (request.is("POST", SHIFTS)) {
            JsonObject shift = request.json().getAsJsonObject("shift");
            String bucketUuid = shift.getAsJsonObject("info").getAsJsonObject("bucket").get("uuid").getAsString();
            if (!buckets.containsKey(bucketUuid)) {
                request.fail(404, "No such bucket: " + bucketUuid);
            } else if (mine.containsKey(bucketUuid)) {
                request.fail(409, "Shift already booked");
            } else {
                mine.put(bucketUuid, shift(driverId, bucketUuid, shift.get("status").getAsString()));
                request.reply(200, new JsonObject());
            }
        } else if (request.method.equals("DELETE") && request.path.startsWith(SHIFTS + "/")) {
            if (mine.remove(request.path.substring(SHIFTS.length() + 1)) == null) {
                request.fail(404, "No such shift");
            } else {
                request.reply(200, new JsonObject());
            }
        } else {
            return false;
        }
        return true;
    }

    /** Completed deposits less cash received: negative while the courier holds cash. */
    private double balance(List<JsonObject> transactions) {
        double balance = 0;
        for (JsonObject t : transactions) {
            if (t.get("type").getAsString().equals("received")) {
                balance -= t.get("amount").getAsDouble();
            } else if (t.get("status").getAsString().equals("completed")) {
                balance += t.get("amount").getAsDouble();
            }
        }
        return balance;
    }

    private JsonObject transaction(String type, String status, double amount) {
        JsonObject transaction = new JsonObject();
        transaction.addProperty("id", UUID.randomUUID().toString());
        transaction.addProperty("type", type);
        transaction.addProperty("status", status);
        transaction.addProperty("amount", amount);
        transaction.addProperty("currency", "ILS");
        transaction.addProperty("created_at", dateFormat.format(new Date()));
        return transaction;
    }

    private JsonObject data(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        JsonObject body = new JsonObject();
        body.add("data", array);
        return body;
    }

    private JsonObject identity(String uuid) {
        JsonObject identity = new JsonObject();
        identity.addProperty("uuid", uuid);
        return identity;
    }

    private JsonObject capacity(int reserved, int standBy) {
        JsonObject capacity = new JsonObject();
        capacity.addProperty("reserved", reserved);
        capacity.addProperty("stand_by", standBy);
        return capacity;
    }

    private JsonObject bucket(String title, Date from) {
        JsonObject range = new JsonObject();
        range.addProperty("from", dateFormat.format(from));
        range.addProperty("to", dateFormat.format(new Date(from.getTime() + 3600_000L)));
        JsonObject areaInfo = new JsonObject();
        areaInfo.addProperty("env", "il");
        areaInfo.addProperty("title", "Central depot");
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", "Polygon");
        geometry.add("coordinates", new JsonArray());
        areaInfo.add("geometry", geometry);
        JsonObject areaIdentity = new JsonObject();
        areaIdentity.addProperty("id", 1);
        JsonObject area = new JsonObject();
        area.add("identity", areaIdentity);
        area.add("info", areaInfo);
        JsonObject pickup = new JsonObject();
        pickup.add("time_range", range);
        pickup.add("area", area);
        JsonObject fare = new JsonObject();
        fare.addProperty("amount", "120");
        fare.addProperty("currency", "ILS");
        JsonObject info = new JsonObject();
        info.addProperty("env", "il");
        info.addProperty("title", title);
        info.addProperty("cutoff", dateFormat.format(from));
        info.addProperty("duration", "4h0m0s");
        info.addProperty("type", "shift");
        info.add("capacity_max", capacity(10, 2));
        info.add("min_base_fare", fare);
        info.add("pick_up", pickup);
        JsonObject bucket = new JsonObject();
        bucket.add("identity", identity(UUID.randomUUID().toString()));
        bucket.add("info", info);
        bucket.addProperty("created_at", dateFormat.format(new Date()));
        bucket.add("capacity_left", capacity(10, 2));
        return bucket;
    }

    private JsonObject shift(int driverId, String bucketUuid, String status) {
        JsonObject courier = new JsonObject();
        courier.addProperty("id", String.valueOf(driverId));
        JsonObject info = new JsonObject();
        info.add("courier", courier);
        info.add("bucket", identity(bucketUuid));
        JsonObject shift = new JsonObject();
        shift.add("identity", identity(UUID.randomUUID().toString()));
        shift.add("info", info);
        shift.addProperty("created_at", dateFormat.format(new Date()));
        shift.addProperty("status", status);
        return shift;
    }

    /** A dispatcher assigns the driver a delivery: its four actions follow the driver's actions not yet done. */
    public synchronized void assignDelivery(int driverId) {
        assignDelivery(driverId, 0);
    }

    /**
     * A delivery to be paid, at the price the dispatcher gives it (none when 0): its payment link sent to the
     * recipient, then payment at the door, before the proof.
     */
    public synchronized void assignDelivery(int driverId, double price) {
        List<JsonObject> mine = actions.computeIfAbsent(driverId, id -> new ArrayList<>());
        String delivery = UUID.randomUUID().toString();
        String task = UUID.randomUUID().toString();
        codes.put(delivery, String.format(Locale.US, "%04d", random.nextInt(10000)));
        for (String type : new String[] {"drive_to_pickup", "collect", "drive_to_drop_off", "deliver"}) {
            mine.add(action(type, mine.size(), delivery, task));
        }
        JsonObject deliver = mine.get(mine.size() - 1);
        JsonObject contact = new JsonObject();
        contact.addProperty("name", "Robin");
        contact.addProperty("phone_number", "+44700900" + codes.get(delivery));
        deliver.add("contact", contact);
        JsonObject features = new JsonObject();
        features.addProperty("cannot_deliver", true);
        features.addProperty("deliver_now", true);
        features.addProperty("partial_delivery", true);
        deliver.add("features", features);
        JsonObject flow = new JsonObject();
        JsonObject navigation = new JsonObject();
        JsonObject next = new JsonObject();
        next.add("recipient", node("single_node", "code", "next", node("single_node", "signature", null, null)));
        next.add("safe_place", node("single_node", "photo", null, null));
        navigation.add("root", node("selection_node", "options", "handed", null));
        navigation.getAsJsonObject("root").add("next", next);
        flow.add("navigation", navigation);
        JsonObject steps = new JsonObject();
        steps.add("options", step("delivery_options", "options", new JsonArray()));
        steps.getAsJsonObject("options").getAsJsonObject("input").getAsJsonArray("options").add("recipient");
        steps.getAsJsonObject("options").getAsJsonObject("input").getAsJsonArray("options").add("safe_place");
        steps.add("code", step("verification_code", "delivery_uuid", delivery));
        steps.getAsJsonObject("code").getAsJsonObject("input").add("recipient_phone", contact.get("phone_number"));
        steps.add("signature", step("recipient_signature", "delivery_uuid", delivery));
        steps.add("photo", step("safe_place_photo", "delivery_uuid", delivery));
        flow.add("steps", steps);
        deliver.add("flow", flow);
        if (price > 0) {
            prices.put(delivery, price);
            JsonObject options = navigation.getAsJsonObject("root");
            navigation.add("root", node("single_node", "link", "next", node("single_node", "payment", "next", options)));
            steps.add("link", step("payment_link", "delivery_uuid", delivery));
            steps.getAsJsonObject("link").getAsJsonObject("input").add("recipient_phone", contact.get("phone_number"));
            steps.getAsJsonObject("link").getAsJsonObject("input").addProperty("status", "unpaid");
            steps.add("payment", step("post_payment", "delivery_uuid", delivery));
            steps.getAsJsonObject("payment").getAsJsonObject("input").addProperty("cash", true);
            steps.getAsJsonObject("payment").getAsJsonObject("input").add("providers", new JsonArray());
            steps.getAsJsonObject("payment").getAsJsonObject("input").getAsJsonArray("providers").add("card");
            payments.computeIfAbsent(delivery, d -> new LinkedHashMap<>()).put("link", steps.getAsJsonObject("link").getAsJsonObject("input"));
        }
    }

    /** The recipient pays what the delivery's payments ask (the payment provider records it): they are paid. */
    public synchronized void recipientPays(String delivery) {
        payments.getOrDefault(delivery, Map.of()).values().forEach(p -> p.addProperty("status", "paid"));
    }

    /** The code the recipient of a delivery was sent (on the recipient's phone). */
    public synchronized String codeSentFor(String delivery) {
        return codes.get(delivery);
    }

    /** The proofs of delivery a delivery got: code, signature, photo. */
    public synchronized List<String> proofsOf(String delivery) {
        return proofs.getOrDefault(delivery, List.of());
    }

    private JsonObject action(String type, int index, String delivery, String task) {
        JsonObject action = new JsonObject();
        JsonArray deliveries = new JsonArray();
        deliveries.add(delivery);
        action.addProperty("type", "delivery:" + type);
        action.addProperty("uuid", UUID.randomUUID().toString());
        action.addProperty("sort_index", index);
        action.addProperty("state", "active");
        action.addProperty("task_id", task);
        action.add("delivery_uuids", deliveries);
        if (type.equals("deliver") || type.equals("return")) {
            JsonObject item = new JsonObject();
            JsonObject exemplar = new JsonObject();
            exemplar.addProperty("uuid", UUID.randomUUID().toString());
            item.addProperty("name", "Parcel");
            item.addProperty("quantity", 1);
            item.add("exemplars", new JsonArray());
            item.getAsJsonArray("exemplars").add(exemplar);
            JsonObject entry = new JsonObject();
            entry.addProperty("uuid", delivery);
            entry.addProperty("display_identifier", "Delivery " + delivery.substring(0, 4));
            entry.add("parcels", new JsonArray());
            for (int p = 1; p <= 2; p++) {
                JsonObject parcel = new JsonObject();
                parcel.addProperty("uuid", UUID.randomUUID().toString());
                parcel.addProperty("display_identifier", "Parcel " + p);
                parcel.add("items", new JsonArray());
                parcel.getAsJsonArray("items").add(item.deepCopy());
                entry.getAsJsonArray("parcels").add(parcel);
            }
            action.add("deliveries", new JsonArray());
            action.getAsJsonArray("deliveries").add(entry);
        }
        return action;
    }

    private JsonObject node(String type, String step, String nextKey, JsonObject next) {
        JsonObject node = new JsonObject();
        node.addProperty("type", type);
        node.addProperty("step", step);
        node.addProperty("visited", false);
        if (next != null) {
            JsonObject map = new JsonObject();
            map.add(nextKey, next);
            node.add("next", map);
        }
        return node;
    }

    private JsonObject step(String type, String key, Object value) {
        JsonObject input = new JsonObject();
        if (value instanceof JsonArray) {
            input.add(key, (JsonArray) value);
        } else {
            input.addProperty(key, (String) value);
        }
        JsonObject step = new JsonObject();
        step.addProperty("type", type);
        step.add("input", input);
        return step;
    }

    private synchronized boolean handleActions(BackendStandIn.Request request, int driverId) throws IOException {
        List<JsonObject> mine = actions.computeIfAbsent(driverId, id -> new ArrayList<>());
        if (request.is("GET", ACTIONS)) {
            JsonArray list = new JsonArray();
            mine.forEach(list::add);
            request.reply(200, list);
        } else if (request.is("POST", ACTIONS + "/complete_action")) {
            JsonObject body = request.json();
            String uuid = body.get("uuid").getAsString();
            JsonObject next = mine.stream().filter(a -> !a.get("state").getAsString().equals("done")).findFirst().orElse(null);
            String reason = notDelivered(body);
            if (mine.stream().noneMatch(a -> a.get("uuid").getAsString().equals(uuid))) {
                request.fail(404, "No such action: " + uuid);
            } else if (next == null || !next.get("uuid").getAsString().equals(uuid)) {
                request.fail(409, "Not the action to do now");
            } else if (next.has("flow") && reason == null && proofsOf(delivery(next)).isEmpty()) {
                request.fail(409, "No proof of delivery");
            } else if (next.has("flow") && reason == null && payments.getOrDefault(delivery(next), Map.of()).values().stream().anyMatch(p -> !p.get("status").getAsString().equals("paid"))) {
                request.fail(409, "Not paid");
            } else {
                next.addProperty("state", "done");
                if (reason == null && paidInCash(body)) { // the courier holds the cash the recipient paid
                    cash.computeIfAbsent(driverId, id -> new ArrayList<>()).add(0, transaction("received", "completed", prices.get(delivery(next))));
                }
                if (reason != null || removed(body)) {
                    next.addProperty("not_delivered_reason", reason == null ? "removed" : reason);
                    int at = mine.indexOf(next) + 1;
                    mine.add(at, action("drive_to_return", 0, delivery(next), next.get("task_id").getAsString()));
                    mine.add(at + 1, action("return", 0, delivery(next), next.get("task_id").getAsString()));
                    reindex(mine);
                }
                request.reply(200, new JsonObject());
            }
        } else if (request.method.equals("GET") && request.path.startsWith(DELIVERY + "deliveries/")
                && request.path.endsWith("/not_delivered_reasons")) {
            String delivery = request.path.split("/")[4];
            String step = request.queryParams().getOrDefault("step", "");
            if (!codes.containsKey(delivery)) {
                request.fail(404, "No such delivery: " + delivery);
                return true;
            }
            JsonArray reasons = new JsonArray();
            reasons.add("Recipient not available");
            reasons.add("Address not found");
            if (step.equals("code")) {
                reasons.add("Recipient has no code");
            } else if (step.equals("signature")) {
                reasons.add("Recipient refused to sign");
            }
            request.reply(200, reasons);
        } else if (request.method.equals("POST") && request.path.startsWith(DELIVERY + "tasks/")
                && request.path.endsWith("/perform_now")) {
            String task = request.path.split("/")[4];
            List<JsonObject> now = mine.stream().filter(a -> a.get("task_id").getAsString().equals(task)
                    && !a.get("state").getAsString().equals("done")).collect(java.util.stream.Collectors.toList());
            if (now.isEmpty()) {
                request.fail(404, "No such task: " + task);
                return true;
            }
            mine.removeAll(now);
            int first = (int) mine.stream().filter(a -> a.get("state").getAsString().equals("done")).count();
            mine.addAll(first, now);
            reindex(mine);
            request.reply(200, new JsonObject());
        } else if (request.path.startsWith(VERIFICATION)) {
            return prove(request);
        } else if (request.method.equals("GET") && request.path.startsWith(PAYMENT)) {
            String[] at = request.path.substring(PAYMENT.length()).split("/");
            if (at.length != 2 || !payments.containsKey(at[1])) {
                request.fail(404, "No payment asked for this delivery");
                return true;
            }
            JsonObject payment = payments.get(at[1]).computeIfAbsent(at[0], provider -> {
                JsonObject made = new JsonObject();
                made.addProperty("provider", provider);
                made.addProperty("delivery_uuid", at[1]);
                made.addProperty("transaction_id", UUID.randomUUID().toString());
                made.addProperty("status", "unpaid");
                return made;
            });
            request.reply(200, payment);
        } else {
            return false;
        }
        return true;
    }

    /** A proof of delivery: the recipient's code, which must be the one sent, or a signature or photo image. */
    private boolean prove(BackendStandIn.Request request) throws IOException {
        JsonObject body = request.json();
        String delivery = request.path.endsWith("/code") ? body.get("delivery_uuid").getAsString()
                : request.queryParams().get("delivery_uuid");
        String proof = request.path.substring(request.path.lastIndexOf('/') + 1);
        if (delivery == null || !codes.containsKey(delivery)) {
            request.fail(404, "No such delivery: " + delivery);
        } else if (proof.equals("code") && !codes.get(delivery).equals(body.get("code").getAsString())) {
            request.fail(422, "Wrong code");
        } else if (!proof.equals("code") && (!body.has("image") || java.util.Base64.getDecoder().decode(body.get("image").getAsString()).length == 0)) {
            request.fail(422, "No image");
        } else {
            proofs.computeIfAbsent(delivery, d -> new ArrayList<>()).add(proof);
            request.reply(200, new JsonObject());
        }
        return true;
    }

    /** The reason the app gives for a delivery not made: set on its parcels' exemplars. */
    private static String notDelivered(JsonObject body) {
        if (!body.has("deliveries")) {
            return null;
        }
        for (var delivery : body.getAsJsonArray("deliveries")) {
            for (var parcel : delivery.getAsJsonObject().getAsJsonArray("parcels")) {
                for (var item : parcel.getAsJsonObject().getAsJsonArray("items")) {
                    for (var exemplar : item.getAsJsonObject().getAsJsonArray("exemplars")) {
                        JsonObject cannot = exemplar.getAsJsonObject().getAsJsonObject("cannot_deliver");
                        if (cannot != null && !cannot.get("description").getAsString().isEmpty()) {
                            return cannot.get("description").getAsString();
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Whether the deliver action's payment at the door was made in cash (its post payment step's output). */
    private static boolean paidInCash(JsonObject body) {
        if (!body.has("steps")) {
            return false;
        }
        for (var step : body.getAsJsonObject("steps").entrySet()) {
            JsonObject output = step.getValue().getAsJsonObject().getAsJsonObject("output");
            if (output != null && output.has("payment_method") && output.get("payment_method").getAsString().equals("cash")) {
                return true;
            }
        }
        return false;
    }

    /** Whether a delivery or parcel was removed from the deliver action (a partial delivery). */
    private static boolean removed(JsonObject body) {
        if (!body.has("deliveries")) {
            return false;
        }
        for (var delivery : body.getAsJsonArray("deliveries")) {
            if (delivery.getAsJsonObject().has("removed_at")) {
                return true;
            }
            for (var parcel : delivery.getAsJsonObject().getAsJsonArray("parcels")) {
                if (parcel.getAsJsonObject().has("removed_at")) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String delivery(JsonObject action) {
        return action.getAsJsonArray("delivery_uuids").get(0).getAsString();
    }

    private static void reindex(List<JsonObject> actions) {
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).addProperty("sort_index", i);
        }
    }
}
