package unnamed;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.model.EarningsDaysBreakdownList;

public class EarningsDaysBreakdownResponse extends BaseResponse {
    /**
     * The payload is read from the "data" key of the response.
     */
    @SerializedName("data")
    private EarningsDaysBreakdownList daysBreakdown;

    public EarningsDaysBreakdownList getDaysBreakdown() {
        return daysBreakdown;
    }
}
