package unnamed

import android.content.Context
import com.veldevia.dbx_lib.model.PlanRideData

object PlanRideUtils {
    /** The going-home data kept from the last answer, if any. */
    fun getPlanRideData(context: Context): PlanRideData? = PrefsHelper.getPlanRideData(context)
}
