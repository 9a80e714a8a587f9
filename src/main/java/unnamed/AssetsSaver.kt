/*
 * Logs a startup-flow event for the assets step, then stores the holder's assets on the shared
 * DataManager instance.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import com.veldevia.dbx_lib.model.DataManager

object AssetsSaver :
    ActionConsumer<AssetsHolder> {
    override fun accept(t: AssetsHolder) {
        AppLogger.logEvent("startup-flow get assets executed")
        DataManager.getInstance().assets = t.assets
    }
}
