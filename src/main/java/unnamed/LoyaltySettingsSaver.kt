/*
 * Logs the loyalty settings step, then copies the holder's settings onto the shared DataManager
 * instance.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.DriverLoyalSettings

object LoyaltySettingsSaver :
    ActionConsumer<LoyaltySettingsHolder> {
    override fun accept(t: LoyaltySettingsHolder) {
        AppLogger.logEvent("startup-flow get loyalty settings executed")
        val driverLoyalSetting: DriverLoyalSettings? = t.loyaltySettings
        // A null setting is skipped, so the value already stored stays as it was.
        driverLoyalSetting?.let { DataManager.getInstance().driverLoyaltySetting = it }
    }
}
