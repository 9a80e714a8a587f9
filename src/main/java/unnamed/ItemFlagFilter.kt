package unnamed

import io.reactivex.rxjava3.functions.Predicate

object ItemFlagFilter : Predicate<AcceptParams> {

    /**
     * Passes a tap on an offer whose accept is blocked (malicious apps found), which the
     * can't-accept dialog answers.
     */
    override fun test(it: AcceptParams): Boolean = it.isBlocked
}
