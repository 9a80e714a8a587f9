/*
 * Background loader that fetches promotions for one city and region through the API protocol, then
 * attaches the model callbacks to the response before returning it.
 */
package unnamed;

import android.content.Context;

import com.veldevia.dbx_lib.features.promotions.IPromotionsModelCallbacks;

public class PromotionsLoader extends BaseLoader<PromotionsResponse> {
    public ApiProtocol protocol;
    public IPromotionsModelCallbacks callbacks;
    public String cityId;
    public String regionId;

    public PromotionsLoader(Context context, ApiProtocol protocol, IPromotionsModelCallbacks promotionsCallbacks, String cityId, String regionId) {
        super(context);
        this.protocol = protocol;
        this.callbacks = promotionsCallbacks;
        this.cityId = cityId;
        this.regionId = regionId;
    }

    @Override
    public PromotionsResponse loadInBackground() {
        // Runs in loadInBackground, off the main thread; the callbacks are set before the response
        // is handed on, so its receiver can reach them.
        PromotionsResponse response = this.protocol.getPromotions(this.cityId, this.regionId);
        response.setCallbacks(this.callbacks);
        return response;
    }
}
