/*
 * Routes each EtaResult by the success flag of its arrival. A success starts validation on the
 * repository's route monitor with the given settings and order, and a failure pushes true into the
 * repository's failure signal.
 */
package com.veldevia.dbx_lib.features.routing

import com.veldevia.dbx_lib.model.Order
import io.reactivex.rxjava3.functions.Consumer as ActionConsumer

/**
 * Starts route validation for a successful ETA result, otherwise signals the failure to the repository.
 */
class EtaResultHandler constructor(
    private val repository: ETARepository,
    private val settings: ETARepository.EtaSettings,
    private val order: Order?,
) : ActionConsumer<ETARepository.EtaResult> {

    fun handleResult(state: ETARepository.EtaResult) {
        // The order is force-unwrapped only on this branch, so a null order throws for successful
        // results but not for failed ones.
        if (state.arrival.isSuccess) {
            repository.etaRouteMonitor
                .startValidation(settings, order!!, state, repository.validationContext)
        } else {
            repository.etaFailureSignal.onNext(true)
        }
    }

    override fun accept(t: ETARepository.EtaResult) = handleResult(t)
}
