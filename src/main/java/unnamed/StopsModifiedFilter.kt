package unnamed

import io.reactivex.rxjava3.functions.Predicate

/**
 * Passes a stops change only when it is the Modified subtype. Other subtypes are dropped.
 */
object StopsModifiedFilter : Predicate<MultipleRideRepository.StopsChange> {
    override fun test(it: MultipleRideRepository.StopsChange): kotlin.Boolean {
        return it is MultipleRideRepository.StopsChange.Modified
    }
}
