package unnamed;

import com.veldevia.dbx_lib.model.PastPromotions;

public class PastPromotionsResponse extends BaseApiResponse {

    @ln2("data")
    private PastPromotions promotions;

    /**
     * Returns the stored promotions object itself, without copying it.
     */
    public PastPromotions getPromotions() {
        return promotions;
    }
}
