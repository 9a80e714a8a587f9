/*
 * Wraps in a one-item Observable, for flatMap-style operators, the radius the system setting
 * returns for the pair's Boolean; the StopsSettings half is ignored.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.core.ObservableSource
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.StopsSettings

object ArrivalRadiusMapper : Function<Pair<StopsSettings, Boolean>, ObservableSource<out Float>> {
    override fun apply(it: Pair<StopsSettings, Boolean>): ObservableSource<out Float> =
        io.reactivex.rxjava3.core.Observable.just(
            DataManager.getInstance().systemSetting.getRadiusForEnablingArrived(it.second)
        )
}
