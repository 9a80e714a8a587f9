/*
 * Shows DialogData in a DialogFragment. show packs the data and an optional action into the
 * fragment's arguments, which the fragment framework restores when it recreates the dialog.
 * DataDialog builds the AlertDialog from those arguments and reports clicks and dismissal to a
 * Listener.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Shows the courier screens' dialogs; the answer goes to the hosting fragment or activity when it is a Listener. An
 * info dialog's one button answers as the negative one (it closes the matter). A dialog that carries an action
 * hands it on when the positive button confirms it.
 */
object DialogHelper {

    interface Listener {
        fun onDialogDismissed(requestCode: Int?)
        fun onPositiveClick(requestCode: Int?)
        fun onNegativeClick(requestCode: Int?)
        /**
         * Has an empty default, so listeners that never pass an action need not implement it.
         */
        fun onDialogAction(action: DialogAction) {}
    }

    @JvmStatic
    fun show(fragmentManager: FragmentManager, data: DialogData, action: DialogAction? = null) {
        // Each call adds a new dialog under the same tag, even when one is already showing.
        DataDialog().apply { arguments = Bundle().apply { putSerializable(ARG_DATA, data); putParcelable(ARG_ACTION, action) } }
            .show(fragmentManager, DataDialog.TAG)
    }

    @JvmStatic
    fun showProgressDialog(fragmentManager: FragmentManager) {
        // The tag lookup stops a second progress dialog being added while one is already present.
        if (fragmentManager.findFragmentByTag(ProgressDialogFragment.TAG) == null) {
            ProgressDialogFragment.newInstance(null, 0, false, false).show(fragmentManager, ProgressDialogFragment.TAG)
        }
    }

    private const val ARG_DATA = "data"
    private const val ARG_ACTION = "action"

    class DataDialog : DialogFragment() {
        /**
         * Read from the arguments on each access rather than stored, so the values are still there
         * after the fragment is recreated.
         */
        private val data get() = requireArguments().getSerializable(ARG_DATA) as DialogData
        /**
         * The parent fragment is tried before the activity. When neither implements Listener,
         * clicks and dismissal go unreported.
         */
        private val listener get() = parentFragment as? Listener ?: activity as? Listener
        private val action get() = requireArguments().getParcelable<DialogAction>(ARG_ACTION)

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            isCancelable = data.cancelable
            val builder = AlertDialog.Builder(requireContext()).setTitle(data.title).setMessage(data.message)
            if (data.type == DialogData.DialogType.InfoDialog) {
                // Labelled with positiveButtonText but set as the negative button, so its click
                // reaches onNegativeClick.
                builder.setNegativeButton(data.positiveButtonText) { _, _ -> listener?.onNegativeClick(data.requestCode) }
            } else {
                builder.setPositiveButton(data.positiveButtonText) { _, _ ->
                    listener?.onPositiveClick(data.requestCode)
                    // Runs after onPositiveClick, so the listener gets the answer before the
                    // action.
                    action?.let { listener?.onDialogAction(it) }
                }
                data.negativeButtonText?.let { builder.setNegativeButton(it) { _, _ -> listener?.onNegativeClick(data.requestCode) } }
            }
            return builder.create()
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            // Called on every dismissal, including after a button click, so a click callback is
            // followed by onDialogDismissed.
            listener?.onDialogDismissed(data.requestCode)
        }

        companion object {
            const val TAG = "DialogHelper"
        }
    }
}
