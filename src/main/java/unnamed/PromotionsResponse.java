package unnamed;

import com.veldevia.dbx_lib.features.promotions.IPromotionsModelCallbacks;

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

    /** Who asked for this answer; not part of the server's answer. */
    private transient IPromotionsModelCallbacks callbacks;

    public IPromotionsModelCallbacks getCallbacks() {
        return callbacks;
    }

    public void setCallbacks(IPromotionsModelCallbacks callbacks) {
        this.callbacks = callbacks;
    }
}
