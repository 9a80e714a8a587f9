/*
 * Logs "initApp", then reads the default locale's language code and hands it to the DataManager
 * from getInstance() through setLanguage.
 */
package unnamed

import android.app.Application
import com.veldevia.dbx_lib.model.DataManager
import java.util.Locale

open class AppInitializer(
    val application: Application,
    private val sslPinner: SslPinner
) {

    companion object

    fun initLanguage() {
        Logger.log("initApp")
        val locale = Locale.getDefault()
        val language = locale.language

        val dataManager = DataManager.getInstance()
        dataManager.setLanguage(language)
    }
}
