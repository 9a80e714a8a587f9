/*
 * Stand-in for the app's backend (not the real service, which can't be had here): a small HTTP server on
 * localhost that answers the GTServiceApi paths of the start and login jobs. It keeps drivers, login codes and
 * tokens in memory and builds each answer from the request: passwordless/start makes a code (printed, as the SMS
 * would bring it), oauth/token trades that code or a refresh token for tokens, and every other path wants a
 * current access token ("Authorization: Bearer <token>"). The app is pointed at it by its own server setting
 * (SERVER_URL in GT_DRIVER_BOX_PREF), see README's start command. The paths of each group of jobs are answered by a
 * Part in a file of its own beside this one, added with with().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BackendStandIn {
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();        // phone -> pending code
    private final Map<String, String> accessTokens = new HashMap<>(); // access token -> phone
    private final Map<String, String> refreshTokens = new HashMap<>();// refresh token -> phone
    private final Map<String, JsonObject> drivers = new HashMap<>();  // phone -> driver
    /** The paths of each group of jobs, answered in a file of its own beside this one. */
    private final List<Part> parts = new ArrayList<>();

    /** One group of jobs' paths: answers a request of the logged-in driver, or returns false if the path isn't its. */
    public interface Part {
        boolean handle(Request request) throws IOException;

        /** A path asked before login (no access token; request.driver is null), or false if the path isn't its. */
        default boolean handlePublic(Request request) throws IOException {
            return false;
        }

        /** Adds this part's fields to the driver's record when the app reads it (api/dbx/drivers/self). */
        default void addDriverFields(JsonObject driver) {
        }
    }

    /** A request of a logged-in driver, with what a part needs to answer it. */
    public static final class Request {
        public final String path;
        public final String method;
        public final String body;
        public final String query;
        public final JsonObject driver;
        private final HttpExchange exchange;
        private final BackendStandIn backend;

        Request(BackendStandIn backend, HttpExchange exchange, String path, String method, String body, JsonObject driver) {
            this.backend = backend;
            this.exchange = exchange;
            this.path = path;
            this.method = method;
            this.body = body;
            this.query = exchange.getRequestURI().getRawQuery();
            this.driver = driver;
        }

        public boolean is(String method, String path) {
            return this.method.equals(method) && this.path.equals(path);
        }

        public JsonObject json() {
            return BackendStandIn.json(body);
        }

        /** Another part of the stand-in, for an answer that changes its state too (a charge completes the ride). */
        public <T extends Part> T part(Class<T> type) {
            return backend.part(type);
        }

        public Map<String, String> form() {
            return BackendStandIn.form(body);
        }

        public Map<String, String> queryParams() {
            return BackendStandIn.form(query == null ? "" : query);
        }

        public void reply(int code, JsonElement body) throws IOException {
            BackendStandIn.reply(exchange, code, body);
        }

        /** Answers with plain text (a file the app downloads). */
        public void replyText(String text) throws IOException {
            replyText(200, text);
        }

        /** A plain text answer (a file's content). */
        public void replyText(int code, String text) throws IOException {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }

        /** A refusal with its error_message at the top level, where the app's BaseResponse reads it (only the token's refusal nests it). */
        public void fail(int code, String message) throws IOException {
            JsonObject refused = new JsonObject();
            refused.addProperty("error_message", message);
            BackendStandIn.reply(exchange, code, refused);
        }
    }

    private BackendStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    /** Adds a group of jobs' paths. */
    public BackendStandIn with(Part part) {
        parts.add(part);
        return this;
    }

    /** Starts the server on a free port of this machine. */
    public static BackendStandIn start() throws IOException {
        BackendStandIn backend = new BackendStandIn();
        // Each group of jobs adds its paths here: backend.with(new XxxPaths());
        backend.with(new MainScreenPaths()); // before RidePaths and AccountPaths: it answers the orders still offered
        backend.with(new ServicePaths(backend)); // before RidePaths too: it answers the offers made on the push channel
        backend.with(new RidePaths());
        backend.with(new PaymentPaths());
        backend.with(new DestinationPaths());
        backend.with(new AccountPaths());
        backend.with(new CourierPaths());
        backend.with(new DrawerPaths());
        backend.with(new StatsPaths(backend));
        backend.with(new BrazePaths());
        backend.with(new CreateOrderPaths());
        backend.with(new PerkPaths());
        backend.server.start();
        return backend;
    }

    /** The added part of the given class (for tests that look at a part's state). */
    public <T extends Part> T part(Class<T> type) {
        return parts.stream().filter(type::isInstance).map(type::cast).findFirst().orElse(null);
    }

    /** The base URL the app's server setting takes. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String method = exchange.getRequestMethod();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (path.equals("global_auth_service/passwordless/start")) {
                passwordlessStart(exchange, json(body));
            } else if (path.equals("global_auth_service/oauth/token")) {
                token(exchange, json(body));
            } else if (path.equals("global_auth_service/oauth/revoke")) {
                String phone = refreshTokens.remove(json(body).get("token").getAsString());
                accessTokens.values().removeIf(p -> p.equals(phone));
                reply(exchange, 200, new JsonObject());
            } else if (handlePublic(new Request(this, exchange, path, method, body, null))) {
                return;
            } else {
                String phone = accessTokens.get(bearer(exchange));
                if (phone == null && !ServicePaths.isChannelPath(path)) {
                    reply(exchange, 401, error("Not logged in"));
                } else if (path.equals("api/dbx/drivers/self") && method.equals("GET")) {
                    JsonObject holder = new JsonObject();
                    holder.add("result", drivers.get(phone));
                    parts.forEach(part -> part.addDriverFields(drivers.get(phone)));
                    reply(exchange, 200, holder);
                } else if (path.equals("api/dbx/drivers/self") && method.equals("PUT")) {
                    JsonObject device = new JsonObject();
                    form(body).forEach(device::addProperty);
                    drivers.get(phone).add("device", device);
                    reply(exchange, 200, new JsonObject());
                } else {
                    Request request = new Request(this, exchange, path, method, body, phone == null ? null : drivers.get(phone));
                    for (Part part : parts) {
                        if (part.handle(request)) {
                            return;
                        }
                    }
                    reply(exchange, 404, error("No such path: " + path));
                }
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, error("Bad request: " + e.getMessage()));
        }
    }

    private boolean handlePublic(Request request) throws IOException {
        for (Part part : parts) {
            if (part.handlePublic(request)) {
                return true;
            }
        }
        return false;
    }

    private void passwordlessStart(HttpExchange exchange, JsonObject request) throws IOException {
        String phone = request.get("username").getAsString();
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("[backend] login code for " + phone + ": " + code);
        JsonObject metadata = new JsonObject();
        metadata.addProperty("code_ttl", 60);
        JsonObject response = new JsonObject();
        response.add("metadata", metadata);
        reply(exchange, 200, response);
    }

    private void token(HttpExchange exchange, JsonObject request) throws IOException {
        String phone;
        if (request.get("grant_type").getAsString().equals("refresh_token")) {
            phone = refreshTokens.get(request.get("refresh_token").getAsString());
            if (phone == null) {
                // A refused grant: 400 with the error body the app's TokenResponse reads, on which it ends the session.
                reply(exchange, 400, error("The session has ended"));
                return;
            }
        } else {
            phone = request.get("username").getAsString();
            if (!request.get("code").getAsString().equals(codes.get(phone))) {
                phone = null;
            }
        }
        if (phone == null) {
            // The refusal the login screen shows in its dialog: message, title, button and what the button does.
            JsonObject refusal = error("Wrong code");
            refusal.getAsJsonObject("error").addProperty("error_message_dialog_title", "Login failed");
            refusal.getAsJsonObject("error").addProperty("error_dialog_button_text", "Try again");
            refusal.getAsJsonObject("error").addProperty("button_action", "retry");
            reply(exchange, 401, refusal);
            return;
        }
        codes.remove(phone);
        drivers.computeIfAbsent(phone, this::newDriver);
        reply(exchange, 200, tokens(phone));
    }

    /** The login code last sent to this phone (printed above, as the SMS would bring it), for tests; null if none. */
    public synchronized String loginCode(String phone) {
        return codes.get(phone);
    }

    /** Ends the driver's session here (signed out elsewhere, or blocked), for tests: its tokens no longer count. */
    public synchronized void endSession(String phone) {
        accessTokens.values().removeIf(p -> p.equals(phone));
        refreshTokens.values().removeIf(p -> p.equals(phone));
    }

    /** Signs a driver in as a finished phone-and-code login would (for tests): returns the token answer. */
    public synchronized JsonObject signIn(String phone) {
        drivers.computeIfAbsent(phone, this::newDriver);
        return tokens(phone);
    }

    private JsonObject tokens(String phone) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, phone);
        refreshTokens.put(refresh, phone);
        JsonObject response = new JsonObject();
        response.addProperty("access_token", access);
        response.addProperty("refresh_token", refresh);
        response.addProperty("expires_in", 3600);
        return response;
    }

    private JsonObject newDriver(String phone) {
        JsonObject driver = new JsonObject();
        driver.addProperty("id", drivers.size() + 1);
        driver.addProperty("unified_driver_id", 1000L + drivers.size() + 1);
        driver.addProperty("name", "Driver " + (drivers.size() + 1));
        driver.addProperty("phone", phone);
        return driver;
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
    }

    private static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static JsonObject error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error_message", message);
        JsonObject response = new JsonObject();
        response.add("error", body);
        return response;
    }

    private static void reply(HttpExchange exchange, int code, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
