/*
 * Drops any Stop whose isEmpty() is true; all others pass.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate
import com.veldevia.dbx_lib.model.Stop

object NonEmptyStopFilter : Predicate<Stop> {
    override fun test(stop: Stop): Boolean = !stop.isEmpty()
}
