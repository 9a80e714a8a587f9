package unnamed

import com.veldevia.dbx_lib.model.SystemSettings

object SettingsFromTripleExtractor :
    MapFunction<Triple<SystemSettings, Unit, String>, SystemSettings> {
    override fun apply(t: Triple<SystemSettings, Unit, String>): SystemSettings {
        // Keeps only the settings; the Unit and String parts are dropped.
        return t.first
    }
}
