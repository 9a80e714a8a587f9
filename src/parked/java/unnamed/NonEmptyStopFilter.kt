package unnamed

import com.veldevia.dbx_lib.model.Stop

/**
 * Rejects stops whose isEmpty is true.
 */
object NonEmptyStopFilter : a42<Stop> {
    override fun d(stop: Stop): Boolean = !stop.isEmpty
}
