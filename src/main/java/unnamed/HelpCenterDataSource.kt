package unnamed

import androidx.lifecycle.MutableLiveData
import com.veldevia.dbx_lib.model.HelpCenterCategory

/**
 * The help center tree and its texts, loaded from the server.
 */
interface HelpCenterDataSource {

    fun hasCategories(): Boolean

    val categoriesLiveData: MutableLiveData<List<HelpCenterCategory>>

    fun getText(key: String?): String

    fun loadData()

    fun findItem(key: String?): Any?
}
