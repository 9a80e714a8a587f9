package unnamed

import com.veldevia.dbx_lib.model.Driver

object DriverExtractor :
    MapFunction<DriverHolder, Driver> {
    override fun apply(t: DriverHolder): Driver {
        // Unwraps the driver from its holder; the holder itself is discarded.
        return t.driver
    }
}
