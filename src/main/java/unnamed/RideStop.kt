package unnamed

import com.veldevia.dbx_lib.composeables.RoutePoint
import com.veldevia.dbx_lib.utils.NativeText

/** One stop of a ride's route as the ride screens show it: its place on the route, title and subtitle. */
data class RideStop(
    val point: RoutePoint,
    val title: NativeText,
    val subtitleText: NativeText? = null,
)
