package unnamed;

import java.lang.ref.WeakReference;

/**
 * Base of the presenters. The view is held weakly between attachView and detachView, so a
 * presenter never keeps a finished screen alive; getView() gives null once it is gone.
 */
public abstract class BasePresenter<V> {

    private WeakReference<V> viewRef;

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
