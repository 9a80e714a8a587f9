package unnamed

import androidx.lifecycle.LifecycleOwner as LifecycleHolder
import kotlin.Function0 as ActionCallback
import kotlin.Function1 as Callback

/**
 * The streams a multi-pickup screen observes, each tied to the owner's lifecycle.
 */
interface ObservableViewModelContract {

    fun onState(owner: LifecycleHolder, observer: Callback<PlaceholderBase, Unit>)

    fun onBoostItem(owner: LifecycleHolder, observer: Callback<FooterState, Unit>)

    fun onSignal(owner: LifecycleHolder, observer: Callback<PassengersUpdate, Unit>)

    fun onUnitEvent(owner: LifecycleHolder, observer: ActionCallback<Unit>)
}
