/*
 * Logs the start of loading loyalty settings from the server; the settings passed in are not read.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import com.veldevia.dbx_lib.model.SystemSettings

object LoyaltySettingsServerLogger :
    ActionConsumer<SystemSettings> {
    override fun accept(t: SystemSettings) {
        AppLogger.log("startup-flow load loyalty settings from server")
    }
}
