package unnamed

import com.veldevia.dbx_lib.model.Stop
import unnamed.StopPointManager.TrackedStop

/**
 * Matches by uuid only; other stop fields may differ.
 */
object SameStopFilter : a42<Pair<Stop, TrackedStop>> {
    override fun d(it: Pair<Stop, TrackedStop>): Boolean = it.first.uuid == it.second.stop.uuid
}
