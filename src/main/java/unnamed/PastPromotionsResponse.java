/*
 * Gson model whose data field holds past promotions. It also carries the requester's callbacks,
 * which are transient, so Gson neither reads nor writes them.
 */
package unnamed;

import com.veldevia.dbx_lib.features.promotions.IPromotionsModelCallbacks;

import com.google.gson.annotations.SerializedName;

import com.veldevia.dbx_lib.model.PastPromotions;

public class PastPromotionsResponse extends BaseResponse {

    @SerializedName("data")
    private PastPromotions promotions;

    public PastPromotions getPromotions() {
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
