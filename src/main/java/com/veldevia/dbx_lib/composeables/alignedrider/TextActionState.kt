/*
 * Describes the app bar's text button: none, or a label with enabled and highlight flags and a
 * click callback.
 */
package com.veldevia.dbx_lib.composeables.alignedrider

import com.veldevia.dbx_lib.utils.NativeText

sealed class TextActionState {

	data object EmptyTextAction : TextActionState() {
		override fun toString(): String = "Empty"
	}

	class TextAction(
		val actionName: NativeText,
		val isEnable: Boolean = true,
		val isBlueAction: Boolean = false,
		val onAction: () -> Unit = {}
	) : TextActionState()
}
