package unnamed;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.model.StatisticsBar;

public class StatisticsResponse extends BaseResponse {
    /**
     * Bound to the "data" member of the response body.
     */
    @SerializedName(value = "data")
    private StatisticsBar statistics;

    public StatisticsBar getStatistics() {
        return this.statistics;
    }
}
