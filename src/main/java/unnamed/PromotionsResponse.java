package unnamed;

import com.google.gson.annotations.SerializedName;

import com.veldevia.dbx_lib.model.Promotions;

/**
 * Answer of promotions/driver_promotions: the driver's current promotions, as
 * PastPromotionsResponse holds the past ones.
 */
public class PromotionsResponse extends BaseResponse {

    @SerializedName("data")
    private Promotions promotions;

    public Promotions getPromotions() {
        return promotions;
    }
}
