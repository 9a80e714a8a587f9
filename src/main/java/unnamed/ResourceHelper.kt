/*
 * Wraps a nullable Context to return its Application or null, and a resource's name.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.res.Resources

class ResourceHelper(val context: Context?) {

    fun getApplication(): Any? {
        val ctx = context?.applicationContext
        return if (ctx is Application) ctx else null
    }

    fun getResourceName2(id: Int): String {
        return try {
            context!!.resources.getResourceName(id)
        } catch (ex: Resources.NotFoundException) {
            // An id with no resource becomes its decimal text, e.g. 42 gives "42".
            id.toString()
        }
    }
}
