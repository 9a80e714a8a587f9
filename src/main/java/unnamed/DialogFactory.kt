package unnamed

import androidx.fragment.app.FragmentManager

/**
 * The courier screens' standard dialogs, shown through DialogHelper.
 */
object DialogFactory {

    /** A failure: its message and one button that closes it. */
    @JvmStatic
    fun showFailureByStatus(fragmentManager: FragmentManager, params: DialogParams) {
        DialogHelper.show(
            fragmentManager,
            DialogData("", params.errorMessage, params.positiveButton, type = DialogData.DialogType.InfoDialog)
        )
    }
}
