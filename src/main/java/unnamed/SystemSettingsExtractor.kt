/*
 * RxJava function that takes a pair of Unit and SystemSettings and returns only the
 * SystemSettings, discarding the Unit half.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import com.veldevia.dbx_lib.model.SystemSettings

object SystemSettingsExtractor : Function<Pair<Unit, SystemSettings>, SystemSettings> {
    override fun apply(t: Pair<Unit, SystemSettings>): SystemSettings = extractSystemSettings(t)
    fun extractSystemSettings(it: Pair<Unit, SystemSettings>) = it.second
}
