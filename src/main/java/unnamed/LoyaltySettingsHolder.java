/*
 * Adds to BaseResponse only the loyalty settings Gson maps from "loyalty_settings"; the getter
 * returns null when that key is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.model.DriverLoyalSettings;

public class LoyaltySettingsHolder extends BaseResponse {

    @SerializedName("loyalty_settings")
    private DriverLoyalSettings loyaltySettings;

    public DriverLoyalSettings getLoyaltySettings() {
        return loyaltySettings;
    }
}
