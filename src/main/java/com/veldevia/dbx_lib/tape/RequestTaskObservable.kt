/*
 * Gives RequestTask an RxJava Observable path through executeObservable, while the synchronous
 * execute here just returns true.
 */
package com.veldevia.dbx_lib.tape

import unnamed.ApiProtocol
import io.reactivex.rxjava3.core.Observable as Observable2

abstract class RequestTaskObservable : RequestTask() {

    abstract fun executeObservable(protocol: ApiProtocol): Observable2<Boolean>

    override fun execute(protocol: ApiProtocol): Boolean = true

}
