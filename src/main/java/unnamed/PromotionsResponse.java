package unnamed;

import com.google.gson.annotations.SerializedName;

import com.veldevia.dbx_lib.model.Promotions;

/**
 * Answer of promotions/driver_promotions: the current and upcoming promotions.
 */
public class PromotionsResponse extends BaseResponse {

    @SerializedName("data")
    private Promotions promotions;

    public Promotions getPromotions() {
        return promotions;
    }
}
