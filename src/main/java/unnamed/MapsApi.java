/*
 * Declares the remote calls used for routes and places: accessors for a base URL and token, three
 * directions lookups that each take their own parameters and return their own response type,
 * geocoding by address, place id or coordinates, place autocomplete around a location and radius,
 * and a request that sends a JSON body with a language and access key.
 */
package unnamed;

import com.veldevia.dbx_lib.features.directions.google.model.GoogleDirectionsResponse;

import java.util.Map;

import org.json.JSONObject;

public interface MapsApi {
    String getBaseUrl();

    String getToken();

    /**
     * Tokens, keys and app credentials are explicit parameters of each call.
     */
    MapBoxDirectionsResponse getMapBoxDirections(
            String profile,
            String coordinateList,
            String token);

    HereDirectionsResponse getHereDirections(
            String waypoint0,
            String waypoint1,
            String appId,
            String appCode,
            String mode);

    GoogleDirectionsResponse getGoogleDirections(
            String placeId,
            Map<String, String> waypointsParams);


    GeocodeResult getGeocode(
            String address,
            String language,
            String components,
            String key);

    GeocodeResult getGeocodeByPlaceId(String placeId, String language, String key);

    GeocodeResult getGeocodeByLatlng(
            String latlng,
            String language,
            String resultType,
            String key);

    AutocompleteResponse getAutocomplete(
            String place,
            String components,
            String key,
            String location,
            String radius);


    TwoGisDirectionsResponse sendRequest(String language, String accessKey, JSONObject requestBody);
}
