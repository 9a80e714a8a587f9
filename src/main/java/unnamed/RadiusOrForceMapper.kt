/*
 * Gives true if the Float is at most the Int or the flag is set; for example, 250, 200 and false
 * give false.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

object RadiusOrForceMapper : Function<Triple<Float, Int, Boolean>, Boolean> {
    override fun apply(it: Triple<Float, Int, Boolean>): Boolean = it.first <= it.second || it.third
}
