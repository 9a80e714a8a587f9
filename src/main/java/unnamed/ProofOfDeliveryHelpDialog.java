/*
 * Shows a help dialog built from the dialog_proof_of_delivery layout inside an AlertDialog; the
 * layout's own OK button, not a builder button, is the only way this code closes it.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.veldevia.dbx.android.R;

/**
 * Explains where the driver finds the proof-of-delivery code; the OK button closes it.
 */
public class ProofOfDeliveryHelpDialog extends DialogFragment {

    public static ProofOfDeliveryHelpDialog newInstance() {
        return new ProofOfDeliveryHelpDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with no parent because setView attaches it. The layout must contain
        // proof_of_delivery_help_ok, or findViewById returns null and the next line throws.
        View content = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_proof_of_delivery, null, false);
        Button ok = content.findViewById(R.id.proof_of_delivery_help_ok);
        // Dismisses through the DialogFragment, so the fragment is removed along with its dialog.
        ok.setOnClickListener(v -> dismiss());
        return new AlertDialog.Builder(requireContext())
                .setView(content)
                .create();
    }
}
