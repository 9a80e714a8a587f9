package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldevia.dbx.android.R;

/**
 * The card shown over the map while the driver of a trip is on a break.
 */
public class OnBreakFragment extends DbxBaseFragment {
    public static final String TAG = OnBreakFragment.class.getName();

    public static OnBreakFragment newInstance() {
        return new OnBreakFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.on_break, container, false);
    }
}
