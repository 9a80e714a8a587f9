package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.veldevia.dbx.android.R;

/**
 * Offers the driver a break of the length the trip settings allow; confirming it reports that
 * length, in seconds, to the Listener (the parent fragment or the activity).
 */
public class BreakDurationDialogFragment extends DialogFragment {

    public interface Listener {
        void onBreakDurationSelected(int durationSeconds);
    }

    private static final String ARG_DURATION_SECONDS = "ARG_DURATION_SECONDS";

    public Listener listener;

    public static BreakDurationDialogFragment newInstance(int durationSeconds) {
        BreakDurationDialogFragment fragment = new BreakDurationDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_DURATION_SECONDS, durationSeconds);
        fragment.setArguments(args);
        return fragment;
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
        final int durationSeconds = requireArguments().getInt(ARG_DURATION_SECONDS);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.take_a_break)
                .setMessage(getString(R.string.request_a_break, durationSeconds / 60))
                .setPositiveButton(R.string.global_yes, (dialog, which) -> {
                    if (listener != null) {
                        listener.onBreakDurationSelected(durationSeconds);
                    }
                })
                .setNegativeButton(R.string.global_no, null)
                .create();
    }
}
