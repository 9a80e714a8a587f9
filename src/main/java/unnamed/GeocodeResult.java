package unnamed;

import com.veldevia.dbx_lib.model.PlaceDetails;

import java.util.List;

/**
 * Response of the geocoding calls: the places found, best first.
 */
public class GeocodeResult {
    private List<PlaceDetails> results;

    /** The best match, or null when nothing was found. */
    public PlaceDetails getPlaceDetails() {
        return results == null || results.isEmpty() ? null : results.get(0);
    }
}
