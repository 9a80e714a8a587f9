/*
 * Records a formatted event stating whether the given update type is StoreMandatory, filling true
 * or false into the placeholder.
 */
package unnamed

import io.reactivex.rxjava3.functions.Consumer as ActionConsumer
import com.veldevia.dbx_lib.features.login.UpdateType

object StoreMandatoryLogger : ActionConsumer<UpdateType> {
    override fun accept(t: UpdateType) {
        AppLogger.logFormatEvent(
            "UpdateType.StoreMandatory - {}",
            t == UpdateType.StoreMandatory
        )
    }
}
