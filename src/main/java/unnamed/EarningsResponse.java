/*
 * Gson fills summary from the answer's "data" field; it stays null when that field is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import com.veldevia.dbx_lib.model.EarningsWeekSummary;

public class EarningsResponse extends BaseResponse {
    @SerializedName("data")
    private EarningsWeekSummary summary;

    public EarningsWeekSummary getSummary() {
        return summary;
    }
}
