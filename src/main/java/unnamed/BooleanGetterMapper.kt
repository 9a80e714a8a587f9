/*
 * Maps a FlagResult to its flag property so a stream can carry the plain Boolean.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

object BooleanGetterMapper : Function<FlagResult, Boolean> {

    override fun apply(flagResult: FlagResult): Boolean = flagResult.flag
}
