/*
 * Holds whether a dialog is cancelable and its dismiss callback.
 */
package unnamed

import kotlin.Function0 as ActionCallback

data class AppDialogCancelableParams(
  val isCancelable: Boolean = true,
  val onDismissRequest: ActionCallback<Unit> = {},
)
