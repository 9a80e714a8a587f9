package unnamed;

import com.veldevia.dbx_lib.model.Trip;
public class ActiveTripResponse extends BaseResponse {
    /** The driver's trip; null when there is none. */
    @com.google.gson.annotations.SerializedName("data")
    private Trip data;

    public Trip getData() {
        return data;
    }
}
