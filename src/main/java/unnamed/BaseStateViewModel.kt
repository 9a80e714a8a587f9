package unnamed

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Base of the screen view models driven by BaseViewModelActivity: one state object per screen,
 * made on first use, and the activity's lifecycle forwarded. Subscriptions are kept with
 * addDisposable(d), or d.addDisposable() inside the view model.
 */
abstract class BaseStateViewModel<S>(application: Application) : AndroidViewModel(application) {

    private val disposables = CompositeDisposable()
    // Made once under a lock: a screen's builder may ask for it off the main thread while the screen asks on it.
    private val currentScreenState: S by lazy { createInitialState() }

    protected abstract fun createInitialState(): S

    fun getState(): S = currentScreenState

    @get:JvmName("stateValue")
    val state: S get() = getState()

    fun getScreenState(): S = getState()

    @get:JvmName("screenStateValue")
    val screenState: S get() = getState()

    fun getViewState(): S = getState()

    @get:JvmName("viewStateValue")
    val viewState: S get() = getState()

    fun currentState(): S = getState()

    /** The state, under the name the create-order screens call it by. */
    fun state(): S = getState()

    fun appContext(): Context = getApplication()

    fun getContext(): Context = appContext()

    @get:JvmName("contextValue")
    val context: Context get() = appContext()

    fun getString(@StringRes resId: Int): String = getApplication<Application>().getString(resId)

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    @JvmName("addDisposableOf")
    fun Disposable.addDisposable() = addDisposable(this)

    /** The same, under the name the address search gives it. */
    @JvmName("autoDisposeOf")
    fun Disposable.autoDispose() = addDisposable(this)

    fun clearDisposables() {
        disposables.clear()
    }

    /** Called by the activity right after the view model is obtained, with its saved state. */
    open fun restoreState(savedInstanceState: Bundle?) {
        onCreate(savedInstanceState)
    }

    open fun onCreate(savedInstanceState: Bundle?) {}

    open fun onStart() {}

    /** Called from the activity's onResume. */
    open fun onContinue() {
        onResume()
    }

    open fun onResume() {}

    open fun onPause() {}

    open fun onSaveState(outState: Bundle) {}

    /** Called from the activity's onDestroy. */
    open fun release() {
        disposables.clear()
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
