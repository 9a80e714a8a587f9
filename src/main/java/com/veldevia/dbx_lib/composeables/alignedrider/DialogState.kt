/*
 * Models which overlay to show: none, a dialog of a given type, or a bottom sheet. Only Dialog
 * carries cancel parameters; the two derived properties read them and fall back to no callback and
 * cancelable otherwise.
 */
package com.veldevia.dbx_lib.composeables.alignedrider

import com.veldevia.dbx_lib.composeables.oldcomposestate.DialogType
import kotlin.random.Random
import unnamed.AppDialogCancelableParams
import unnamed.BottomSheetContent

sealed class DialogState {
	data object EmptyDialog : DialogState() {
		override fun toString(): String = "Empty"
	}

	data class Dialog(
		val type: DialogType,
		val cancelableParams: AppDialogCancelableParams = AppDialogCancelableParams(true),
		val id: Long = Random.nextLong()
	) : DialogState()

	/** A bottom sheet showing [content]. */
	data class BottomSheet(val content: BottomSheetContent) : DialogState()

	@Suppress("unused")
	val onCancel: (() -> Unit)? get() =
		if (this is Dialog) this.cancelableParams.onDismissRequest else null

	@Suppress("unused")
	val isCancelable: Boolean get() =
		if (this is Dialog) this.cancelableParams.isCancelable else true

}
