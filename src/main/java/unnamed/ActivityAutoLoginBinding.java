/*
 * Binds the auto-login layout, whose one required view is its progress bar. inflate builds
 * R.layout.activity_auto_login and passes the root to bind, and bind returns a binding only when
 * the progress bar is found beneath that root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

public final class ActivityAutoLoginBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ProgressBar progressBar;

    private ActivityAutoLoginBinding(@NonNull View rootView, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAutoLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params and is attached to
        // nothing.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAutoLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_auto_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAutoLoginBinding bind(@NonNull View rootView) {
        // The search covers the views below rootView; if the progressBar id is absent, the next
        // check throws a NullPointerException that names it.
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: progressBar");
        }
        return new ActivityAutoLoginBinding(rootView, progressBar);
    }
}
