/*
 * Maps any OfferInfo to the fixed label "taken", whatever its fields hold.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

object TakenLabelMapper : Function<OfferInfo, String> {
    override fun apply(it: OfferInfo): String = "taken"
}
