/*
 * Shows snackbars from the given scope and keeps the latest launch in job, so a new request
 * cancels the previous coroutine before launching its own.
 */
package com.veldevia.dbx_lib.composeables.alignedrider

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SnackbarController(
	private val scope: CoroutineScope
) {
	private var job: Job? = null

	/**
	 * job is still null here, so this leaves it null and the first showSnackbar takes the direct
	 * branch.
	 */
	init {
		resetJob()
	}

	// Cancels the current job, if any, and replaces it with a fresh one
	private fun resetJob() {
		if (job != null) {
			job?.cancel()
			job = Job()
		}
	}

	private fun launchSnackbar(
		state: SnackbarHostState,
		message: String,
		actionLabel: String?
	) {
		job =
			scope.launch {
				state.showSnackbar(
					message = message,
					actionLabel = actionLabel
				)
				// Runs once the snackbar is dismissed, leaving job non-null for later calls.
				resetJob()
			}
	}

	fun showSnackbar(
		state: SnackbarHostState,
		message: String,
		actionLabel: String?
	) {
		if (job == null) {
			launchSnackbar(
				state = state,
				message = message,
				actionLabel = actionLabel
			)
		} else {
			// Cancels the earlier launch so only the newest snackbar's coroutine runs.
			resetJob()
			launchSnackbar(
				state = state,
				message = message,
				actionLabel = actionLabel
			)
		}
	}

}
