/*
 * Builds and caches one MapsApi that runs map service calls over a shared OkHttp client. These are
 * directions from Google, MapBox, HERE and 2GIS, plus Google geocoding and place autocomplete.
 * getMapsApi creates the HttpMapsApi lazily, and setGoogleKey stores the key that its getToken
 * later returns. Each request method collects its parameters in insertion order and hands them to
 * get, which builds the query URL and calls execute. execute blocks on the network, parses the
 * body with Gson and stamps BaseResponse results. A failed call returns the caller's fallback
 * object, or null for the calls that pass none.
 */
package unnamed;

import com.google.gson.Gson;
import com.veldevia.dbx_lib.features.directions.google.model.GoogleDirectionsResponse;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Hands out the one client for the external map services (Google, MapBox, HERE, 2GIS). Calls are
 * synchronous; callers run them off the main thread.
 */
public final class ExternalProtocolFactory {
    /**
     * Volatile, so a thread reading it outside the lock sees a fully built instance.
     */
    private static volatile MapsApi mapsApi;
    /** The Google key the server handed out at startup; null until then. */
    private static volatile String googleKey;

    private ExternalProtocolFactory() {
    }

    /**
     * getToken reads the field on every call, so a new key applies to an instance that is already
     * built. Passing null clears the key.
     */
    public static void setGoogleKey(String key) {
        googleKey = key;
    }

    public static MapsApi getMapsApi() {
        // Reads the volatile field once into a local, so the common path costs a single read. The
        // second null check inside the lock stops two threads that both saw null from building two
        // instances.
        MapsApi result = mapsApi;
        if (result == null) {
            synchronized (ExternalProtocolFactory.class) {
                if (mapsApi == null) {
                    mapsApi = new HttpMapsApi(HttpClientProvider.INSTANCE.getClient(), new Gson());
                }
                result = mapsApi;
            }
        }
        return result;
    }

    /** MapsApi over OkHttp; answers are parsed with Gson. */
    static final class HttpMapsApi implements MapsApi {
        static final String GOOGLE_BASE_URL = "https://maps.googleapis.com/maps/api";
        /** The setting that points the Google maps calls at another host (a stand-in on this machine). */
        static final String GOOGLE_BASE_URL_SETTING = "maps.api.url";
        static final String HERE_ROUTE_URL = "https://route.api.here.com/routing/7.2/calculateroute.json";
        static final String TWO_GIS_ROUTE_URL = "https://routing.api.2gis.com/carrouting/6.0.0/global";
        static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        final OkHttpClient client;
        final Gson gson;

        HttpMapsApi(OkHttpClient client, Gson gson) {
            this.client = client;
            this.gson = gson;
        }

        @Override
        public String getBaseUrl() {
            // Falls back to Google's base URL when the system property is unset, so this never
            // returns null.
            return System.getProperty(GOOGLE_BASE_URL_SETTING, GOOGLE_BASE_URL);
        }

        /** The Google key the app was given at startup, if any. */
        @Override
        public String getToken() {
            return googleKey;
        }

        @Override
        public MapBoxDirectionsResponse getMapBoxDirections(String profile, String coordinateList, String token) {
            // The caller (MapBoxEtaProvider) hands the whole route URL with its points first, then the geometry format.
            Map<String, String> params = new LinkedHashMap<>();
            params.put("geometries", coordinateList);
            params.put("access_token", token);
            // On failure the caller gets this fresh empty response instead of null.
            return get(profile, params, MapBoxDirectionsResponse.class, new MapBoxDirectionsResponse());
        }

        @Override
        public HereDirectionsResponse getHereDirections(String waypoint0, String waypoint1, String appId, String appCode, String mode) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("waypoint0", waypoint0);
            params.put("waypoint1", waypoint1);
            params.put("app_id", appId);
            params.put("app_code", appCode);
            params.put("mode", mode);
            // The fallback here is null, so a failed HERE call returns null.
            return get(HERE_ROUTE_URL, params, HereDirectionsResponse.class, null);
        }

        /** The caller's URL on Google's host (GoogleDirectionsManager's base URL) goes to the host the setting names. */
        @Override
        public GoogleDirectionsResponse getGoogleDirections(String url, Map<String, String> params) {
            // String replace swaps the Google base URL for the configured host. A Google base plus
            // /directions/json becomes the configured host plus /directions/json, and a URL on any
            // other host passes through unchanged.
            return get(url.replace(GOOGLE_BASE_URL, getBaseUrl()), params, GoogleDirectionsResponse.class, new GoogleDirectionsResponse());
        }

        @Override
        public GeocodeResult getGeocode(String address, String language, String components, String key) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("address", address);
            params.put("language", language);
            params.put("components", components);
            params.put("key", key);
            // The three geocode calls share this endpoint and differ only in their parameters.
            // Each returns null on failure.
            return get(getBaseUrl() + "/geocode/json", params, GeocodeResult.class, null);
        }

        @Override
        public GeocodeResult getGeocodeByPlaceId(String placeId, String language, String key) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("place_id", placeId);
            params.put("language", language);
            params.put("key", key);
            return get(getBaseUrl() + "/geocode/json", params, GeocodeResult.class, null);
        }

        @Override
        public GeocodeResult getGeocodeByLatlng(String latlng, String language, String resultType, String key) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("latlng", latlng);
            params.put("language", language);
            params.put("result_type", resultType);
            params.put("key", key);
            return get(getBaseUrl() + "/geocode/json", params, GeocodeResult.class, null);
        }

        @Override
        public AutocompleteResponse getAutocomplete(String place, String components, String key, String location, String radius) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("input", place);
            params.put("components", components);
            params.put("key", key);
            params.put("location", location);
            params.put("radius", radius);
            // get drops an empty or null location or radius, so a request without a location bias
            // sends only input, components and key.
            return get(getBaseUrl() + "/place/autocomplete/json", params, AutocompleteResponse.class, new AutocompleteResponse());
        }

        @Override
        public TwoGisDirectionsResponse sendRequest(String language, String accessKey, JSONObject requestBody) {
            HttpUrl url = HttpUrl.get(TWO_GIS_ROUTE_URL).newBuilder()
                    .addQueryParameter("key", accessKey)
                    .addQueryParameter("locale", language)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(requestBody.toString(), JSON))
                    .build();
            // The fallback is null, so a failed 2GIS route request returns null.
            return execute(request, TwoGisDirectionsResponse.class, null);
        }

        /** GET with the non-empty params as query; empty values are left out. */
        <T> T get(String baseUrl, Map<String, String> params, Class<T> type, T onFailure) {
            // HttpUrl.parse returns null for a string that is not an http or https URL. The
            // fallback then comes back with no network call, and without an HTTP code or error
            // being set on it.
            HttpUrl parsed = HttpUrl.parse(baseUrl);
            if (parsed == null) {
                return onFailure;
            }
            HttpUrl.Builder url = parsed.newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Null and empty values are skipped, so optional parameters can be passed
                    // either way. The LinkedHashMap fixes the query order. For example, {address=a
                    // b, language=, key=k} yields ?address=a%20b&key=k.
                    if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                        url.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
            }
            return execute(new Request.Builder().url(url.build()).get().build(), type, onFailure);
        }

        /**
         * Runs the call. A BaseResponse answer carries the HTTP code (0 when nothing came back) and
         * the failure; on failure {@code onFailure} is returned, filled in when it is a BaseResponse.
         */
        <T> T execute(Request request, Class<T> type, T onFailure) {
            // Declared outside the try so that the catch can still report the code of a response
            // whose body failed to parse.
            int httpCode = 0;
            // try-with-resources closes the response, and its body stream with it, on every path,
            // including the early return for an empty body.
            try (Response response = client.newCall(request).execute()) {
                httpCode = response.code();
                ResponseBody body = response.body();
                // Gson returns null for an empty body. A non-2xx response is parsed too, so an
                // error body that parses becomes the result, with its code set.
                T parsed = body != null ? gson.fromJson(body.charStream(), type) : null;
                if (parsed == null) {
                    return fail(onFailure, httpCode, new IOException("Empty body, http " + httpCode));
                }
                // Only BaseResponse subtypes receive the HTTP code and the parse time in epoch
                // milliseconds.
                if (parsed instanceof BaseResponse) {
                    ((BaseResponse) parsed).setHttpCode(httpCode);
                    ((BaseResponse) parsed).setRequestTimeStamp(System.currentTimeMillis());
                }
                return parsed;
            } catch (Exception e) {
                // Exception covers Gson parse errors as well as I/O errors. Only the encoded path
                // is logged, which leaves out the query and the keys it carries.
                AppLogger.warn("Map service call failed: {} {}", request.url().encodedPath(), e.getMessage());
                return fail(onFailure, httpCode, e);
            }
        }

        /**
         * Every caller shown builds a new fallback per call, so setting the code and error here
         * touches no other call's result. A null fallback, or one that is not a BaseResponse, is
         * returned unchanged.
         */
        static <T> T fail(T onFailure, int httpCode, Throwable cause) {
            if (onFailure instanceof BaseResponse) {
                ((BaseResponse) onFailure).setHttpCode(httpCode);
                ((BaseResponse) onFailure).setThrowable(cause);
            }
            return onFailure;
        }
    }
}
