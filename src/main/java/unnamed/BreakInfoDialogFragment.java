package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.veldevia.dbx.android.R;

/**
 * Tells the driver a break is on and offers to cancel it; that choice goes to the Listener (the
 * parent fragment or the activity), which asks for confirmation. Back or a tap outside closes it.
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
                .setPositiveButton(R.string.cancel_break, (dialog, which) -> {
                    if (listener != null) {
                        listener.onBreakInfoConfirmed();
                    }
                })
                .create();
    }
}
