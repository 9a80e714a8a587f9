/*
 * Builds a one-choice list dialog from an intent list and a title, which newInstance packs into
 * the fragment arguments and onCreateDialog reads back. Row labels are made in the same order as
 * the intents, so a tapped row's index picks its intent.
 */
package unnamed

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment

/**
 * Lets the driver pick which installed app opens a route: one row per intent, titled with the
 * place the route goes to. The picked intent is started and the dialog closes.
 */
class AppChooserDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val arguments = requireArguments()
        // A missing list gives an empty dialog with a title and no rows.
        val intents = BundleCompat.getParcelableArrayList(arguments, ARG_INTENTS, Intent::class.java) ?: arrayListOf()
        val packageManager = requireContext().packageManager
        // Each label is the resolving activity's label, or else the intent's package, or else a
        // blank row.
        val labels = intents.map { intent ->
            packageManager.resolveActivity(intent, 0)?.loadLabel(packageManager)?.toString() ?: intent.`package` ?: ""
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(arguments.getString(ARG_NAVIGATION_TO))
            .setItems(labels.toTypedArray()) { _, which -> startActivity(intents[which]) }
            .create()
    }

    companion object {
        const val TAG = "AppChooserDialogFragment"
        private const val ARG_INTENTS = "intents"
        private const val ARG_NAVIGATION_TO = "navigation_to"

        /**
         * Lets Java callers write AppChooserDialogFragment.newInstance without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance(intents: ArrayList<Intent>, navigationTo: String): AppChooserDialogFragment =
            AppChooserDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_INTENTS, intents)
                    putString(ARG_NAVIGATION_TO, navigationTo)
                }
            }
    }
}
