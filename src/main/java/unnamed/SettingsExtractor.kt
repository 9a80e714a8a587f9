/*
 * Unwraps a SettingsHolder into the SystemSettings it carries, so later stages work with the
 * settings directly.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function as MapFunction
import com.veldevia.dbx_lib.model.SystemSettings

object SettingsExtractor :
    MapFunction<SettingsHolder, SystemSettings> {
    override fun apply(t: SettingsHolder): SystemSettings {
        return t.settings
    }
}
