package com.torvero.delivery.driverActions

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.torvero.delivery.data.DataResult
import com.torvero.delivery.data.SuccessDataResult
import com.torvero.delivery.driverActions.ui.DriverActionsActivity
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ActionsDataSource

/**
 * Watches whether the user should be sent to the Driver Actions screen.
 */
class DriverActionsWatcher(private val actionsDataSource: ActionsDataSource) :
    LifecycleEventObserver {

    private var collectJob: Job? = null

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // The collection runs in lifecycleScope, so it lasts until the next resume or until the owner is destroyed.
                collectJob?.cancel()
                collectJob = source.lifecycleScope.launch {
                    actionsDataSource.observeActionsRequired()
                        .collect(ActionsCollector(this@DriverActionsWatcher, source))
                }
            }
            else -> {
            }
        }
    }

    private fun launchActivity(context: Context) {
        Intent(context, DriverActionsActivity::class.java).apply {
            // NEW_TASK with CLEAR_TASK removes the current task's activities, so the actions
            // screen is left alone on its task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }.also { context.startActivity(it) }
    }

    /**
     * Privately listens changes in action requirements. When it's necessary to show them - it opens actions screen.
     */
    private class ActionsCollector(
        private val watcher: DriverActionsWatcher,
        private val source: LifecycleOwner
    ) : FlowCollector<DataResult<Boolean>> {

        /**
         * Only a successful result holding true opens the screen, while failures and false are
         * ignored.
         */
        override suspend fun emit(value: DataResult<Boolean>) {
            (value as? SuccessDataResult<Boolean>)?.takeIf { it.data }?.let {
                // The cast needs the lifecycle owner to be a Context such as an Activity, and any
                // other owner throws ClassCastException.
                watcher.launchActivity(source as Context)
            }
        }

    }
}
