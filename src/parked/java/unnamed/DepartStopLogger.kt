package unnamed

import com.veldevia.dbx_lib.model.Stop

object DepartStopLogger : YX<Stop> {
    override fun accept(stop: Stop) = log("departStopPointDPubSub {}", stop)
}
