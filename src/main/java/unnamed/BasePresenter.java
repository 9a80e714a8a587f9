package unnamed;

import android.content.Context;

import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.SystemSettings;

import java.lang.ref.WeakReference;

/**
 * Base of the presenters. The view is held weakly between attachView and detachView, so a
 * presenter never keeps a finished screen alive; getView() gives null once it is gone.
 */
public abstract class BasePresenter<V> {

    private WeakReference<V> viewRef;

    /** The context (held weakly) and the settings a presenter made with one reads; null otherwise. */
    public WeakReference<Context> subclass;
    public SystemSettings regionSettings;
    public SystemSettings.Invitation rewardSettings;

    public BasePresenter() {
    }

    /** Takes the system settings as they are now, and their invitation (referral) part. */
    public BasePresenter(Context context) {
        subclass = new WeakReference<>(context);
        regionSettings = DataManager.getInstance().getSystemSetting();
        rewardSettings = regionSettings.getInvitation();
    }

    /** The referral program of the invitation settings taken at construction. */
    public SystemSettings.AffiliationProgramType getProgramType() {
        return rewardSettings != null ? rewardSettings.getAffiliationProgramType() : null;
    }

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return dereference(viewRef);
    }

    public static <T> T dereference(WeakReference<T> ref) {
        return ref != null ? ref.get() : null;
    }

    public void onViewStopped() {
    }

    public void onRetry() {
    }

    public void onDestroy() {
        detachView();
    }

    public void onDestroy2() {
        detachView();
    }
}
