package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.AndroidViewModel;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Base of the screen view models driven by BaseViewModelActivity: one state object per screen,
 * made on first use, and the activity's lifecycle forwarded.
 */
public abstract class BaseViewModel2<S> extends AndroidViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private S state;

    public BaseViewModel2(@NonNull Application application) {
        super(application);
    }

    protected abstract S createInitialState();

    public S getState() {
        if (state == null) {
            state = createInitialState();
        }
        return state;
    }

    public S getScreenState() {
        return getState();
    }

    public S getViewState() {
        return getState();
    }

    public S currentState() {
        return getState();
    }

    public Context appContext() {
        return getApplication();
    }

    public Context getContext() {
        return appContext();
    }

    public String getString(@StringRes int resId) {
        return getApplication().getString(resId);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clearDisposables() {
        disposables.clear();
    }

    /** Called by the activity right after the view model is obtained, with its saved state. */
    public void restoreState(@Nullable Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    /** Called from the activity's onResume. */
    public void onContinue() {
        onResume();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveState(@NonNull Bundle outState) {
    }

    /** Called from the activity's onDestroy. */
    public void release() {
        disposables.clear();
    }

    @Override
    protected void onCleared() {
        disposables.dispose();
        super.onCleared();
    }
}
