/*
 * Gives typed access to five views of the schedule screen. Both inflate overloads inflate the
 * layout and end in bind. bind resolves each view through required, which turns a missing id into
 * a NullPointerException naming that id. An instance therefore exists only when all five views
 * were found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

/** ViewBinding of layout/activity_my_schedule.xml, as the generator makes it, with the views the code uses. */
public final class ActivityMyScheduleBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final LinearLayout emptyStateLayout;

    @NonNull
    public final TextView emptyStateTitle;

    @NonNull
    public final Button emptyStateButton;

    @NonNull
    public final RecyclerView scheduleList;

    private ActivityMyScheduleBinding(@NonNull View rootView, @NonNull ProgressBar progressBar, @NonNull LinearLayout emptyStateLayout, @NonNull TextView emptyStateTitle, @NonNull Button emptyStateButton, @NonNull RecyclerView scheduleList) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.emptyStateLayout = emptyStateLayout;
        this.emptyStateTitle = emptyStateTitle;
        this.emptyStateButton = emptyStateButton;
        this.scheduleList = scheduleList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMyScheduleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMyScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches (false), so one path serves both cases. The parent only
        // shapes the root's layout params, and addView attaches the root when asked.
        View root = inflater.inflate(R.layout.activity_my_schedule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMyScheduleBinding bind(@NonNull View rootView) {
        // Views are looked up in field order, so when several are missing the exception names the
        // first one, for example progressBar before scheduleList.
        ProgressBar progressBar = required(rootView, R.id.progressBar);
        LinearLayout emptyStateLayout = required(rootView, R.id.emptyStateLayout);
        TextView emptyStateTitle = required(rootView, R.id.emptyStateTitle);
        Button emptyStateButton = required(rootView, R.id.emptyStateButton);
        RecyclerView scheduleList = required(rootView, R.id.scheduleList);
        return new ActivityMyScheduleBinding(rootView, progressBar, emptyStateLayout, emptyStateTitle, emptyStateButton, scheduleList);
    }

    /**
     * T is taken from the assignment in bind. findChildViewById searches only below rootView, so
     * an id on the root itself is not found. A view of another class under the id fails in bind
     * with a ClassCastException. The message carries the full resource name, in the form
     * package:id/entry.
     */
    private static <T extends View> T required(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
