/*
 * Holds the views of the volume control layout and builds itself from a view tree. bind finds the
 * seek bar, then the toggle text, by id and throws when either is missing; inflate inflates the
 * layout with no parent and hands the result to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/** Binding for the volume control layout (activity_volume_control): the toggle's title and the volume bar. */
public final class VolumeControlBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final TextView toggleText;

    public VolumeControlBinding(@NonNull LinearLayout rootView, @NonNull SeekBar seekBar, @NonNull TextView toggleText) {
        this.rootView = rootView;
        this.seekBar = seekBar;
        this.toggleText = toggleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VolumeControlBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, the inflated root is attached to nothing; the caller adds getRoot
        // to its window or container.
        return bind(inflater.inflate(R.layout.activity_volume_control, null, false));
    }

    @NonNull
    public static VolumeControlBinding bind(@NonNull View rootView) {
        // id always holds the id last looked up, so the exception below names the view that was
        // not found.
        int id = R.id.seekBar;
        SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
        if (seekBar != null) {
            id = R.id.toggleText;
            TextView toggleText = ViewBindings.findChildViewById(rootView, id);
            if (toggleText != null) {
                // The root view must be a LinearLayout; any other root fails this cast.
                return new VolumeControlBinding((LinearLayout) rootView, seekBar, toggleText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
