package unnamed;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.model.EarningsWeekRanges;

public class EarningsWeekRangesResponse extends BaseResponse {

    /**
     * Maps the JSON "data" field onto the earnings week ranges.
     */
    @SerializedName("data")
    private EarningsWeekRanges earningsWeekRanges;

    public EarningsWeekRanges getEarningsWeekRanges() {
        return earningsWeekRanges;
    }
}
