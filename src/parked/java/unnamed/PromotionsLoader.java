package unnamed;

import android.content.Context;

import com.veldevia.dbx_lib.features.promotions.PromotionsContract$IPromotionsModelCallbacks;

public class PromotionsLoader extends BaseAsyncLoader<PromotionsModel> {
    public ApiProtocol repository;
    public PromotionsContract$IPromotionsModelCallbacks callbacks;
    public String cityId;
    public String regionId;

    public PromotionsLoader(Context context, ApiProtocol protocol, PromotionsContract$IPromotionsModelCallbacks promotionsCallbacks, String cityId, String regionId) {
        super(context);
        this.repository = protocol;
        this.callbacks = promotionsCallbacks;
        this.cityId = cityId;
        this.regionId = regionId;
    }

    @Override
    public PromotionsModel loadInBackground() {
        PromotionsModel model = this.repository.createPromotionsModel(this.cityId, this.regionId);
        model.setCallbacks(this.callbacks);
        return model;
    }
}
