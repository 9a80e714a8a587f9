package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.veldevia.dbx.android.R;

/**
 * Tells the driver a break is on; confirming goes on to cancelling it through the Listener (the
 * parent fragment or the activity).
 */
public class BreakInfoDialogFragment extends DialogFragment {

    public interface Listener {
        void onBreakInfoConfirmed();
    }

    public Listener listener;

    public static BreakInfoDialogFragment newInstance() {
        return new BreakInfoDialogFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        listener = FragmentUtils.findListener(this, Listener.class);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.on_a_break)
                .setMessage(R.string.are_you_sure_cancel_break_dialog_title)
                .setPositiveButton(R.string.global_yes, (dialog, which) -> {
                    if (listener != null) {
                        listener.onBreakInfoConfirmed();
                    }
                })
                .setNegativeButton(R.string.global_no, null)
                .create();
    }
}
