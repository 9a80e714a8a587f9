package unnamed;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

/**
 * The loader manager of a screen, for presenters that run their requests as loaders.
 */
public final class ActivityLoaders {
    private ActivityLoaders() {
    }

    public static LoaderManager forActivity(FragmentActivity activity) {
        return LoaderManager.getInstance(activity);
    }
}
