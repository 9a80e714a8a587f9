package unnamed;

import com.google.gson.annotations.SerializedName;

import com.veldevia.dbx_lib.model.StatisticsPie;

public class StatisticsPieResponse extends BaseResponse {
    /**
     * Bound to the "data" member of the response body: the pies of the requested type.
     */
    @SerializedName(value = "data")
    private StatisticsPie statistics;

    public StatisticsPie getStatistics() {
        return this.statistics;
    }
}
