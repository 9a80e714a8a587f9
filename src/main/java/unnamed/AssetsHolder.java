package unnamed;

import com.veldevia.dbx_lib.model.Assets;

public class AssetsHolder extends BaseResponse {
    /** The media assets the startup flow stores (AssetsSaver). */
    @com.google.gson.annotations.SerializedName("result")
    private Assets assets;

    public Assets getAssets() {
        return assets;
    }
}
