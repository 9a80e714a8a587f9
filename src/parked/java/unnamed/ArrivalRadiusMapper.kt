package unnamed

import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.StopsSettings

/**
 * The radius comes from the system setting selected by the boolean flag.
 */
object ArrivalRadiusMapper : FH0<Pair<StopsSettings, Boolean>, pO1<out Float>> {
    override fun apply(it: Pair<StopsSettings, Boolean>): pO1<out Float> =
        QN1.S(
            DataManager.getInstance().systemSetting.getRadiusForEnablingArrived(it.second)
        )
}
