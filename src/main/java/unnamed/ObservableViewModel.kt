/*
 * A ViewModel that publishes screen state and one-shot Unit signals through LiveData, and lets
 * lifecycle owners subscribe with plain Kotlin callbacks. setState and postAction use postValue,
 * so they can be called from any thread, and observers run on the main thread. If several values
 * are posted before the main thread runs, only the last one is delivered. Each on* method wraps
 * observe, skips nulls and stops delivering once the owner is destroyed.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner as LifecycleHolder
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel as ViewModelBase
import kotlin.Function0 as ActionCallback
import kotlin.Function1 as Callback

class ObservableViewModel :
    ViewModelBase(),
    ObservableViewModelContract {
    /**
     * stateData and unitData have setters in this class.
     */
    private val stateData: MutableLiveData<PlaceholderBase> = MutableLiveData()

    private val signalData: MutableLiveData<PassengersUpdate> = MutableLiveData()

    private val boostItemData: MutableLiveData<FooterState> = MutableLiveData()

    private val eventData: MutableLiveData<Any> = MutableLiveData()

    private val unitData: MutableLiveData<Unit> = MutableLiveData()

    fun setState(state: PlaceholderBase) {
        stateData.postValue(state)
    }

    fun postAction() {
        unitData.postValue(Unit)
    }

    override fun onState(
        owner: LifecycleHolder,
        observer: Callback<PlaceholderBase, Unit>
    ) {
        stateData.observe(owner) {
            observer.invoke(it ?: return@observe)
        }
    }

    override fun onBoostItem(
        owner: LifecycleHolder,
        observer: Callback<FooterState, Unit>
    ) {
        boostItemData.observe(owner) {
            observer.invoke(it ?: return@observe)
        }
    }

    override fun onSignal(
        owner: LifecycleHolder,
        observer: Callback<PassengersUpdate, Unit>
    ) {
        signalData.observe(owner) {
            observer.invoke(it ?: return@observe)
        }
    }

    /**
     * LiveData replays its last value to a new or restarted observer, so this callback also fires
     * for a Unit that was posted before the observer subscribed.
     */
    override fun onUnitEvent(
        owner: LifecycleHolder,
        observer: ActionCallback<Unit>
    ) {
        unitData.observe(owner) {
            it ?: return@observe
            observer.invoke()
        }
    }
}
