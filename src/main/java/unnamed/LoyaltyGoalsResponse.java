package unnamed;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.model.LoyaltyGoals;

public class LoyaltyGoalsResponse extends BaseResponse {

    @SerializedName("goals")
    private LoyaltyGoals goals;

    public LoyaltyGoals getGoals() {
        return goals;
    }
}
