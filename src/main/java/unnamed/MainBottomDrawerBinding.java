/*
 * Keeps the two views of the main_bottom_drawer layout, the drawer container and its RecyclerView
 * list, tied to one root view. Instances come only from bind, reached directly or after inflate.
 * bind throws unless both views are found, so neither field is ever null, and getRoot returns the
 * view bind received.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veldevia.dbx.android.R;

public final class MainBottomDrawerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout bottomDrawer;

    @NonNull
    public final RecyclerView drawerList;

    private MainBottomDrawerBinding(@NonNull View rootView, @NonNull LinearLayout bottomDrawer,
            @NonNull RecyclerView drawerList) {
        this.rootView = rootView;
        this.bottomDrawer = bottomDrawer;
        this.drawerList = drawerList;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MainBottomDrawerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; when attachToParent is true the root is added by addView,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.main_bottom_drawer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainBottomDrawerBinding bind(@NonNull View rootView) {
        // A missing ID fails with a NullPointerException naming it; bottomDrawer is checked first,
        // so when both are absent only it is reported.
        LinearLayout bottomDrawer = ViewBindings.findChildViewById(rootView, R.id.bottomDrawer);
        if (bottomDrawer == null) {
            throw new NullPointerException("Missing required view with ID: bottomDrawer");
        }
        RecyclerView drawerList = ViewBindings.findChildViewById(rootView, R.id.drawerList);
        if (drawerList == null) {
            throw new NullPointerException("Missing required view with ID: drawerList");
        }
        return new MainBottomDrawerBinding(rootView, bottomDrawer, drawerList);
    }
}
