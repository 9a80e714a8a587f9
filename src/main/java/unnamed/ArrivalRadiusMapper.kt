package unnamed

import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.ObservableSource as pO1
import io.reactivex.rxjava3.core.Observable as QN1
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.StopsSettings

/**
 * The radius comes from the system setting selected by the boolean flag.
 */
object ArrivalRadiusMapper : Function<Pair<StopsSettings, Boolean>, pO1<out Float>> {
    override fun apply(it: Pair<StopsSettings, Boolean>): pO1<out Float> =
        QN1.just(
            DataManager.getInstance().systemSetting.getRadiusForEnablingArrived(it.second)
        )
}
