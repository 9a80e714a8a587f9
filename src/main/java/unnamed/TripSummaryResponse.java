/*
 * Holds the trip summary that Gson reads from the response's "data" field.
 */
package unnamed;

import com.veldevia.dbx_lib.model.TripSummary;
public class TripSummaryResponse extends BaseResponse {
    @com.google.gson.annotations.SerializedName("data")
    private TripSummary data;

    public TripSummary getData() {
        return data;
    }
}
