package unnamed

import io.reactivex.rxjava3.functions.Function
object SecondValueMapper : Function<Pair<Unit, Boolean>, Boolean> {
    /**
     * Drops the Unit half and keeps only the Boolean as output.
     */
    override fun apply(it: Pair<Unit, Boolean>): Boolean = it.second
}
