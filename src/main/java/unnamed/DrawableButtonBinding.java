/*
 * Gives typed access to the views of the drawable_button layout. inflate creates the layout and
 * hands it to bind. bind looks up each required child by id and either builds the binding or
 * throws. The root LinearLayout is itself the button, so rootView and button hold the same object.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.drawable_button; the root view is also exposed as button.
 */
public final class DrawableButtonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout button;

    @NonNull
    public final ImageView endDrawable;

    @NonNull
    public final ImageView startDrawable;

    @NonNull
    public final TextView title;

    private DrawableButtonBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout button,
                                  @NonNull ImageView endDrawable, @NonNull ImageView startDrawable,
                                  @NonNull TextView title) {
        this.rootView = rootView;
        this.button = button;
        this.endDrawable = endDrawable;
        this.startDrawable = startDrawable;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DrawableButtonBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
        // Inflated without attaching, so bind sees the layout's own root. When attachToParent is
        // true the root is added afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.drawable_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DrawableButtonBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id first, so a break leaves id naming the first child not found.
        // The code after the block reports that id.
        missingId:
        {
            // There is no lookup here: the root itself is the button, and the cast fails if the
            // root is not a LinearLayout.
            LinearLayout button = (LinearLayout) rootView;

            id = R.id.end_drawable;
            ImageView endDrawable = ViewBindings.findChildViewById(rootView, id);
            if (endDrawable == null) {
                break missingId;
            }

            id = R.id.start_drawable;
            ImageView startDrawable = ViewBindings.findChildViewById(rootView, id);
            if (startDrawable == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new DrawableButtonBinding((LinearLayout) rootView, button, endDrawable, startDrawable,
                    title);
        }
        // Turns the missing id into its full resource name for the exception message, so the
        // message names the view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
