package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.veldevia.dbx.android.R;

/**
 * Offers the driver a break of one of the lengths the trip settings allow; confirming reports the
 * chosen length, in seconds, to the Listener (the parent fragment or the activity). With a single
 * length the driver just confirms it; with several the driver picks one from a list.
 */
public class BreakDurationDialogFragment extends DialogFragment {

    public interface Listener {
        void onBreakDurationSelected(int durationSeconds);
    }

    private static final String ARG_DURATION_SECONDS = "ARG_DURATION_SECONDS";

    public Listener listener;

    public static BreakDurationDialogFragment newInstance(int[] durationSeconds) {
        BreakDurationDialogFragment fragment = new BreakDurationDialogFragment();
        Bundle args = new Bundle();
        args.putIntArray(ARG_DURATION_SECONDS, durationSeconds != null ? durationSeconds : new int[0]);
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
        final int[] durations = requireArguments().getIntArray(ARG_DURATION_SECONDS);
        if (durations != null && durations.length > 1) {
            String[] labels = new String[durations.length];
            for (int i = 0; i < durations.length; i++) {
                labels[i] = (durations[i] / 60) + " " + getString(R.string.minutes_shorten);
            }
            return new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.take_a_break)
                    .setItems(labels, (dialog, which) -> {
                        if (listener != null) {
                            listener.onBreakDurationSelected(durations[which]);
                        }
                    })
                    .setNegativeButton(R.string.global_no, null)
                    .create();
        }
        final int durationSeconds = durations != null && durations.length == 1 ? durations[0] : 0;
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
