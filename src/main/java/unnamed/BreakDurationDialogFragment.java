/*
 * Lists the break lengths it is given in seconds, each labelled in whole minutes, and reports the
 * chosen length in seconds to a Listener. newInstance stores the array in the arguments, so the
 * list survives recreation. The listener is looked up on attach and cleared on detach.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.veldevia.dbx.android.R;

/**
 * Offers the driver the break lengths the trip settings allow; the one picked is reported, in
 * seconds, to the Listener (the parent fragment or the activity).
 */
public class BreakDurationDialogFragment extends DialogFragment {

    public interface Listener {
        void onBreakDurationSelected(int durationSeconds);
    }

    private static final String ARG_DURATIONS_SECONDS = "ARG_DURATIONS_SECONDS";

    public Listener listener;

    public static BreakDurationDialogFragment newInstance(int[] durationsSeconds) {
        BreakDurationDialogFragment fragment = new BreakDurationDialogFragment();
        Bundle args = new Bundle();
        args.putIntArray(ARG_DURATIONS_SECONDS, durationsSeconds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The lookup runs on every attach, so a recreated dialog reaches its new host.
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
        int[] durations = requireArguments().getIntArray(ARG_DURATIONS_SECONDS);
        // Missing arguments give an empty list instead of a crash.
        final int[] durationsSeconds = durations != null ? durations : new int[0];
        String[] labels = new String[durationsSeconds.length];
        for (int i = 0; i < durationsSeconds.length; i++) {
            // Integer division truncates the minutes: 90 seconds shows as 1 and 30 seconds as 0.
            labels[i] = getString(R.string.break_duration_minutes, durationsSeconds[i] / 60);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.take_a_break)
                .setItems(labels, (dialog, which) -> {
                    // The listener is null when no host implements it or after detach; the choice
                    // is then dropped.
                    if (listener != null) {
                        // which is the tapped row's index in the labels' order, so the exact
                        // seconds are reported, for example 90 rather than the 1 shown.
                        listener.onBreakDurationSelected(durationsSeconds[which]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
