package unnamed;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * Base of the app's fragments. Holds the view binding a fragment inflates in onCreateView.
 */
public abstract class BaseFragment extends Fragment {

    private ViewBinding viewBinding;

    public ViewBinding getViewBinding() {
        return viewBinding;
    }

    public void setViewBinding(ViewBinding viewBinding) {
        this.viewBinding = viewBinding;
    }
}
