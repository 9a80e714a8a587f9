/*
 * Gives typed access to the root LinearLayout and four child views of the activity_pay_with_gett
 * layout. The inflate overloads end in bind, which looks the children up one by one. The binding
 * is built only when all four exist; otherwise bind raises a NullPointerException carrying the
 * missing view's resource name.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.features.pay_with_gett.CodeInputView;

/**
 * Holds the views of R.layout.activity_pay_with_gett.
 */
public final class ActivityPayWithGettBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CodeInputView code;

    @NonNull
    public final ImageView imgStatusIcon;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final TextView title;

    private ActivityPayWithGettBinding(@NonNull LinearLayout rootView, @NonNull CodeInputView code, @NonNull ImageView imgStatusIcon, @NonNull TextView subTitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.code = code;
        this.imgStatusIcon = imgStatusIcon;
        this.subTitle = subTitle;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPayWithGettBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPayWithGettBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_pay_with_gett, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPayWithGettBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so after a break it names the view
        // that was not found.
        int id;
        // Each failed check breaks out of this block to the one shared throw below, and the return
        // inside is the only way out with a binding. Example: if only subTitle is missing, code
        // and imgStatusIcon are found, id is left at R.id.subTitle, and the message ends in
        // id/subTitle.
        missingId:
        {
            id = R.id.code;
            CodeInputView code = ViewBindings.findChildViewById(rootView, id);
            if (code == null) {
                break missingId;
            }

            id = R.id.imgStatusIcon;
            ImageView imgStatusIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgStatusIcon == null) {
                break missingId;
            }

            id = R.id.subTitle;
            TextView subTitle = ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout. Any other root passes the four lookups and
            // then fails here with a ClassCastException.
            return new ActivityPayWithGettBinding((LinearLayout) rootView, code, imgStatusIcon, subTitle, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
