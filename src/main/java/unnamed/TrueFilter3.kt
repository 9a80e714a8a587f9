package unnamed

import io.reactivex.rxjava3.functions.Predicate

internal object TrueFilter3 : Predicate<Boolean> {
    override fun test(t: Boolean) = isTrue(t)

    /**
     * Passes true values only; false is filtered out.
     */
    private fun isTrue(t: Boolean) = t
}
