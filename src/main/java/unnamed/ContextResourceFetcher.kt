package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.veldevia.dbx_lib.model.DataManager
import java.text.DateFormat

/** The app's resources for screens and presenters (ResourceFetcher), read from the application context. */
class ContextResourceFetcher(private val context: Context) : ResourceFetcher {

    override fun getString(resId: Int): String = context.getString(resId)

    /** The action header keeps its own background: no tint drawable. */
    override fun getHeaderTint(): Int = 0

    override fun getTimeFormat(): DateFormat = android.text.format.DateFormat.getTimeFormat(context)

    override fun formatDistance(distance: Double): String =
        DistanceFormatter.formatDistance(context, distance.toFloat(), DataManager.getInstance().serverRegionId ?: 0)

    override fun getDimension(resId: Int): Float = context.resources.getDimension(resId)

    override fun getColor(resId: Int): Int = ContextCompat.getColor(context, resId)
}
