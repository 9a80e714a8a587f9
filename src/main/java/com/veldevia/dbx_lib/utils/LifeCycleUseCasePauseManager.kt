/*
 * Drives the held use cases from a lifecycle owner's events once registered as its observer:
 * resume on start, pause on stop, close on destroy.
 */
package com.veldevia.dbx_lib.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.io.IOException
import unnamed.UseCaseHolder

class LifeCycleUseCasePauseManager : UseCaseHolder(), LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun resumeUseCase() {
        // A null list from useCases() skips the loop.
        useCases()?.forEach {
            it.resume()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun pauseUseCase() {
        useCases()?.forEach {
            it.pause()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    @Throws(IOException::class)
    fun cancelUseCase() {
        useCases()?.forEach {
            // An IOException from one close stops the loop before the remaining use cases close.
            it.close()
        }
    }
}
