/*
 * Wraps the platform ProgressDialog in a DialogFragment whose settings live in the arguments
 * Bundle. newInstance stores the message, theme and flags, onCreateDialog builds the dialog from
 * them, including when the fragment is recreated, and setMessage changes the text of a dialog
 * already showing. Back handling is split between the fragment's cancelable flag and a key
 * listener that is installed only when back must close a dialog that is not cancelable.
 */
package unnamed;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * A spinning progress dialog with a message, shown under TAG so a second show finds it and only
 * updates the message.
 */
public class ProgressDialogFragment extends DialogFragment {
    public static final String TAG = "ProgressDialogFragment";

    private static final String ARG_MESSAGE = "message";
    private static final String ARG_THEME = "theme";
    private static final String ARG_CANCELABLE = "cancelable";
    private static final String ARG_DISMISS_ON_BACK = "dismiss_on_back";

    /**
     * @param theme         the dialog theme (0 for the default one)
     * @param cancelable    whether a touch outside or back cancels it
     * @param dismissOnBack whether back closes it even when it is not cancelable
     */
    public static ProgressDialogFragment newInstance(String message, int theme, boolean cancelable, boolean dismissOnBack) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);
        args.putInt(ARG_THEME, theme);
        args.putBoolean(ARG_CANCELABLE, cancelable);
        args.putBoolean(ARG_DISMISS_ON_BACK, dismissOnBack);
        fragment.setArguments(args);
        // The fragment's cancelable flag is what governs back and cancel; the stored argument only
        // feeds the touch-outside setting in onCreateDialog.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    public void setMessage(String message) {
        // Writing into the arguments lets onCreateDialog show the latest text if the dialog is
        // built again.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putString(ARG_MESSAGE, message);
        Dialog dialog = getDialog();
        // Before the dialog exists getDialog() is null, so the check skips it and the stored
        // argument supplies the text at creation.
        if (dialog instanceof ProgressDialog) {
            ((ProgressDialog) dialog).setMessage(message);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        ProgressDialog dialog = new ProgressDialog(requireContext(), args.getInt(ARG_THEME));
        dialog.setMessage(args.getString(ARG_MESSAGE));
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCanceledOnTouchOutside(args.getBoolean(ARG_CANCELABLE));
        // Example: cancelable false with dismissOnBack true installs the listener; with cancelable
        // true back already cancels, so no listener is set.
        if (args.getBoolean(ARG_DISMISS_ON_BACK) && !args.getBoolean(ARG_CANCELABLE)) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                    // Only the ACTION_UP of back dismisses and is consumed; the state-loss variant
                    // lets it run even after state was saved.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dismissAllowingStateLoss();
                        return true;
                    }
                    return false;
                }
            });
        }
        return dialog;
    }
}
