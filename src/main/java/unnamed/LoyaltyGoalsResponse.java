package unnamed;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.model.LoyaltyGoals;

public class LoyaltyGoalsResponse extends BaseResponse {

    /** The driver's loyalty goals; null when the driver has none. */
    @SerializedName("result")
    private LoyaltyGoals goals;

    public LoyaltyGoals getGoals() {
        return goals;
    }
}
