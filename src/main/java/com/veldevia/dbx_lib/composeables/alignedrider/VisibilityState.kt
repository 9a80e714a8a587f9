/*
 * Three app bar visibility modes, each with a short toString name, such as "Shown" for ShownState.
 */
package com.veldevia.dbx_lib.composeables.alignedrider

sealed class VisibilityState {
	data object ShownState : VisibilityState() {
		override fun toString(): String = "Shown"
	}

	data object OnlyStatusState : VisibilityState() {
		override fun toString(): String = "OnlyStatus"
	}

	data object GoneState : VisibilityState() {
		override fun toString(): String = "Gone"
	}
}
