/*
 * Maps a DriverHolder to the Driver it carries, unwrapping it for the next stage of a stream.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.model.Driver

object DriverExtractor :
    MapFunction<DriverHolder, Driver> {
    override fun apply(t: DriverHolder): Driver {
        return t.driver
    }
}
