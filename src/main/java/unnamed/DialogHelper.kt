package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Shows the courier screens' dialogs; the answer goes to the hosting activity when it is a Listener. An info
 * dialog's one button answers as the negative one (it closes the matter).
 */
object DialogHelper {

    interface Listener {
        fun onDialogDismissed(requestCode: Int?)
        fun onPositiveClick(requestCode: Int?)
        fun onNegativeClick(requestCode: Int?)
    }

    @JvmStatic
    fun show(fragmentManager: FragmentManager, data: DialogData) {
        DataDialog().apply { arguments = Bundle().apply { putSerializable(ARG_DATA, data) } }
            .show(fragmentManager, DataDialog.TAG)
    }

    @JvmStatic
    fun showProgressDialog(fragmentManager: FragmentManager) {
        if (fragmentManager.findFragmentByTag(ProgressDialogFragment.TAG) == null) {
            ProgressDialogFragment.newInstance(null, 0, false, false).show(fragmentManager, ProgressDialogFragment.TAG)
        }
    }

    private const val ARG_DATA = "data"

    class DataDialog : DialogFragment() {
        private val data get() = requireArguments().getSerializable(ARG_DATA) as DialogData
        private val listener get() = activity as? Listener

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            isCancelable = data.cancelable
            val builder = AlertDialog.Builder(requireContext()).setTitle(data.title).setMessage(data.message)
            if (data.type == DialogData.DialogType.InfoDialog) {
                builder.setNegativeButton(data.positiveButtonText) { _, _ -> listener?.onNegativeClick(data.requestCode) }
            } else {
                builder.setPositiveButton(data.positiveButtonText) { _, _ -> listener?.onPositiveClick(data.requestCode) }
                data.negativeButtonText?.let { builder.setNegativeButton(it) { _, _ -> listener?.onNegativeClick(data.requestCode) } }
            }
            return builder.create()
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            listener?.onDialogDismissed(data.requestCode)
        }

        companion object {
            const val TAG = "DialogHelper"
        }
    }
}
