/*
 * Binds fragment_busy_passenger_promotion to typed fields under a LinearLayout root: a FrameLayout
 * fare container, the fare image and the invite button. The constructor, reached only from
 * inflate, looks each view up by id without checking whether it is there.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veldevia.dbx.android.R;

/**
 * Holds the views of R.layout.fragment_busy_passenger_promotion.
 */
public final class FragmentBusyPassengerPromotionBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final FrameLayout fareContainer;
    @NonNull
    public final ImageView imgFare;
    @NonNull
    public final Button btnInvitePass;

    private FragmentBusyPassengerPromotionBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        fareContainer = rootView.findViewById(R.id.fareContainer);
        imgFare = rootView.findViewById(R.id.imgFare);
        btnInvitePass = rootView.findViewById(R.id.btnInvitePass);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBusyPassengerPromotionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached and adds the root to parent only when asked; attachToParent true needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.fragment_busy_passenger_promotion, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires the layout's root to be a LinearLayout.
        return new FragmentBusyPassengerPromotionBinding((LinearLayout) root);
    }
}
