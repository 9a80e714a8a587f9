/*
 * Binds the cancellation reasons layout. bind finds the header and the list under a root that must
 * be a LinearLayout, and inflate creates that layout without a parent before binding it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/**
 * Binding for R.layout.activity_cancellation_reasons: the header text and the reasons list.
 */
public final class CancellationReasonsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView header;

    @NonNull
    public final RecyclerView reasonsList;

    private CancellationReasonsBinding(@NonNull LinearLayout rootView, @NonNull TextView header,
            @NonNull RecyclerView reasonsList) {
        this.rootView = rootView;
        this.header = header;
        this.reasonsList = reasonsList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CancellationReasonsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given and nothing is attached, so the caller adds the root to a window or
        // view itself.
        return bind(inflater.inflate(R.layout.activity_cancellation_reasons, null, false));
    }

    @NonNull
    public static CancellationReasonsBinding bind(@NonNull View rootView) {
        // findChildViewById searches below the root, not the root view itself.
        TextView header = ViewBindings.findChildViewById(rootView, R.id.header);
        RecyclerView reasonsList = ViewBindings.findChildViewById(rootView, R.id.reasonsList);
        // A view missing from the layout fails here, not later as a null field.
        if (header == null || reasonsList == null) {
            throw new NullPointerException("Missing required view in activity_cancellation_reasons");
        }
        // The cast throws ClassCastException when the layout's root is not a LinearLayout.
        return new CancellationReasonsBinding((LinearLayout) rootView, header, reasonsList);
    }
}
