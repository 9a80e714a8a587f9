/*
 * Keeps only the first element of a triple of settings, Unit and string, and discards the other
 * two values.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.model.SystemSettings

object SettingsFromTripleExtractor :
    MapFunction<Triple<SystemSettings, Unit, String>, SystemSettings> {
    override fun apply(t: Triple<SystemSettings, Unit, String>): SystemSettings {
        return t.first
    }
}
