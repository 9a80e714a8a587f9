package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvero.delivery.data.SuccessDataResult
import com.torvero.delivery.data.action.Action
import com.torvero.delivery.data.action.NavigateAction
import com.torvero.delivery.data.action.common.ActionState
import kotlinx.coroutines.launch

/**
 * The driver actions screen: the courier's actions in order, the one to do now (the first not done) and the panel
 * it is done in (a trip panel to drive or walk there, the details panel to collect, deliver, return or charge, the
 * default panel when none is left). Completing an action reports it and moves on to the next.
 */
class DriverActionsViewModel(private val actionsDataSource: ActionsDataSource) : ViewModel() {

    val actions = MutableLiveData<List<Action>>()
    val currentAction = MutableLiveData<Action?>()

    /** An action that came with the latest load and wasn't there before. */
    val offerBroadcastedEvent: LiveData<Action>? = MutableLiveData()
    val driverActionsFlowEvent: LiveData<DriverAction?>? = MutableLiveData()

    /** False when the action to do changed: what was open for the previous one closes. */
    val resetResistance = MutableLiveData<Boolean>()
    val arrivedAtOrderAction = MutableLiveData<BaseState>()

    private val orderDetailsState = MutableLiveData<OrderDetailsState>(OrderDetailsHidden)

    init {
        actionsDataSource.reload()
        viewModelScope.launch {
            actionsDataSource.observeActions().collect { result ->
                if (result is SuccessDataResult) show(result.data)
            }
        }
    }

    private fun show(loaded: List<Action>) {
        val known = actions.value
        val next = loaded.firstOrNull { it.state != ActionState.DONE }
        val moved = known == null || next?.uuid != currentAction.value?.uuid
        currentAction.value = next
        actions.value = loaded
        if (known != null) {
            loaded.firstOrNull { new -> known.none { it.uuid == new.uuid } }
                ?.let { (offerBroadcastedEvent as MutableLiveData).value = it }
        }
        if (moved) {
            resetResistance.value = false
            val panel = when (next) {
                null -> ShowDefaultPanel
                is NavigateAction -> ShowTripPanel
                else -> ShowDetailsPanel
            }
            if (panel != driverActionsFlowEvent?.value) (driverActionsFlowEvent as MutableLiveData).value = panel
        }
    }

    fun observeOrderDetailsState(owner: LifecycleOwner, observer: (OrderDetailsState) -> Unit) {
        orderDetailsState.observe(owner) { observer(it) }
    }

    fun orderSummaryButtonClicked() {
        orderDetailsState.value = if (orderDetailsState.value == OrderDetailsShown) OrderDetailsHidden else OrderDetailsShown
    }

    /** Back closes the order details panel when it is open. */
    fun onBackPressed(): Boolean {
        if (orderDetailsState.value != OrderDetailsShown) return false
        orderDetailsState.value = OrderDetailsHidden
        return true
    }

    fun onHomePressed(): Boolean = onBackPressed()

    fun completeAction(action: Action) = report { actionsDataSource.completeAction(action) }

    fun acceptOffer(orderId: Int) = report { actionsDataSource.acceptOrder(orderId) }

    private fun report(call: suspend () -> Boolean) {
        arrivedAtOrderAction.value = Loading
        viewModelScope.launch {
            arrivedAtOrderAction.value = if (call()) Success(Unit) else ErrorState()
        }
    }
}
