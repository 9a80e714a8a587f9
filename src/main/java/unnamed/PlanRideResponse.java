/*
 * Gson fills data from the answer's "result" object; getData() returns it, alongside what
 * BaseResponse holds.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.model.PlanRideData;

public class PlanRideResponse extends BaseResponse {

    /** The driver's plan-ride state. */
    @SerializedName("result")
    private PlanRideData data;

    public PlanRideData getData() {
        return data;
    }
}
