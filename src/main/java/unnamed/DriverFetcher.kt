/*
 * Ignores its Unit input and returns the driver currently held by the DataManager instance, so a
 * completion signal becomes a Driver.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Driver

object DriverFetcher :
    MapFunction<Unit, Driver> {
    override fun apply(t: Unit): Driver {
        return DataManager.getInstance().driver
    }
}
