package unnamed;

import com.veldevia.dbx_lib.model.EarningsDaysBreakdownList;

public class EarningsDaysBreakdownResponse extends BaseResponse {
    /**
     * The payload is read from the "data" key of the response.
     */
    @JsonName("data")
    private EarningsDaysBreakdownList daysBreakdown;

    public EarningsDaysBreakdownList getDaysBreakdown() {
        return daysBreakdown;
    }
}
