/*
 * Each observable value sits in its own MutableLiveData behind a property whose setter assigns
 * value. Writes therefore have to come from the main thread, and they reach only observers whose
 * lifecycle is at least started.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.veldevia.dbx_lib.features.actionHeader.presentation.ActionHeaderBehaviourType

/**
 * What the action header shows (written from ActionHeaderPresenter). The view state, behaviour
 * state, trip action and subtitle can be observed; the rest is kept for the presenter.
 */
class ActionHeaderViewModel {

    private val viewStateData = MutableLiveData<ActionHeaderViewState?>()
    private val behaviourStateData = MutableLiveData<BehaviourState?>()
    private val tripActionData = MutableLiveData<TripActionModel?>()
    private val subtitleData = MutableLiveData<NullableBase?>()

    var behaviourType: ActionHeaderBehaviourType? = null
    var actionHeaderData: SnapshotState? = null
    var layoutState: HeaderLayoutState? = null
    var titleText: String? = null
    var distanceText: String? = null

    /**
     * Reading gives the last value set, or null if nothing has been set yet. A null that is set
     * explicitly is still delivered to observers.
     */
    var viewState: ActionHeaderViewState?
        get() = viewStateData.value
        set(value) { viewStateData.value = value }

    var behaviourState: BehaviourState?
        get() = behaviourStateData.value
        set(value) { behaviourStateData.value = value }

    var tripAction: TripActionModel?
        get() = tripActionData.value
        set(value) { tripActionData.value = value }

    var subtitle: NullableBase?
        get() = subtitleData.value
        set(value) { subtitleData.value = value }

    /**
     * LiveData gives the observer the current value straight away if one has been set, then again
     * on each later set while the owner is active. It drops the observer when the lifecycle is
     * destroyed.
     */
    fun observeViewState(lifecycleOwner: LifecycleHolder, observer: Callback<ActionHeaderViewState?, Unit>) =
        viewStateData.observe(ownerOf(lifecycleOwner)) { observer(it) }

    fun observeBehaviourState(lifecycleOwner: LifecycleHolder, observer: Callback<BehaviourState?, Unit>) =
        behaviourStateData.observe(ownerOf(lifecycleOwner)) { observer(it) }

    fun observeTripAction(lifecycleOwner: LifecycleHolder, observer: Callback<TripActionModel?, Unit>) =
        tripActionData.observe(ownerOf(lifecycleOwner)) { observer(it) }

    fun observeSubtitle(lifecycleOwner: LifecycleHolder, observer: Callback<NullableBase?, Unit>) =
        subtitleData.observe(ownerOf(lifecycleOwner)) { observer(it) }

    /**
     * Creates a new LifecycleOwner wrapper on each call. The wrapper reads holder.lifecycle on
     * every access, so observers follow the holder's lifecycle.
     */
    private fun ownerOf(holder: LifecycleHolder): LifecycleOwner = object : LifecycleOwner {
        override val lifecycle: Lifecycle
            get() = holder.lifecycle
    }
}
