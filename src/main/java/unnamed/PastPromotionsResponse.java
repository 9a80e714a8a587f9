package unnamed;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.model.PastPromotions;

public class PastPromotionsResponse extends BaseResponse {

    @SerializedName("data")
    private PastPromotions promotions;

    /**
     * Returns the stored promotions object itself, without copying it.
     */
    public PastPromotions getPromotions() {
        return promotions;
    }
}
