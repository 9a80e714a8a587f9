package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torvero.delivery.data.SuccessDataResult
import com.torvero.delivery.data.action.Action
import com.torvero.delivery.data.action.DeliverableAction
import com.torvero.delivery.data.action.FlowableAction
import com.torvero.delivery.data.action.NavigateAction
import com.torvero.delivery.data.action.common.ActionState
import com.torvero.delivery.data.action.flow.navigation.node.Node
import com.torvero.delivery.data.action.flow.navigation.node.SelectionNode
import com.torvero.delivery.data.action.flow.navigation.node.SingleNode
import com.torvero.delivery.data.action.flow.step.DeliveryOptions
import com.torvero.delivery.data.action.flow.step.PaymentLink
import com.torvero.delivery.data.action.flow.step.PostPayment
import com.torvero.delivery.data.action.flow.step.RecipientAgeVerification
import com.torvero.delivery.data.action.flow.step.RecipientCustom
import com.torvero.delivery.data.action.flow.step.RecipientDefault
import com.torvero.delivery.data.action.flow.step.RecipientSignature
import com.torvero.delivery.data.action.flow.step.SafePlacePhoto
import com.torvero.delivery.data.action.flow.step.SafePlaceText
import com.torvero.delivery.data.action.flow.step.StepDTO
import com.torvero.delivery.data.action.flow.step.VerificationCode
import com.torvero.delivery.driverActions.action.common.dialog.presentation.CallAction
import com.torvero.delivery.driverActions.action.common.dialog.presentation.DeliverNowAction
import com.torvero.delivery.driverActions.action.common.dialog.presentation.RemoveDeliveryAction
import com.torvero.delivery.driverActions.action.common.dialog.presentation.RemoveParcelAction
import com.torvero.delivery.driverActions.action.common.dialog.presentation.RestoreAction
import com.torvero.delivery.driverActions.action.common.dialog.presentation.RestoreParcelAction
import com.torvero.delivery.data.action.DeliverAction
import com.torvero.delivery.data.action.common.Delivery
import java.time.Instant
import java.security.MessageDigest
import java.time.LocalDate
import java.time.Period
import kotlinx.coroutines.launch

/**
 * The driver actions screen: the courier's actions in order, the one to do now (the first not done) and the panel
 * it is done in (a trip panel to drive or walk there, the details panel to collect, deliver, return or charge, the
 * default panel when none is left). Completing an action reports it and moves on to the next; an action with a flow
 * first leads through its steps (the proofs of delivery), from its navigation's root node to the last one, a
 * selection node going on by the option chosen. A delivery not made is completed with the reason chosen.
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

    /** The step of the current action's flow the driver is on; null outside a flow. */
    val step = MutableLiveData<StepDTO?>()
    private var node: Node? = null
    private var flowDone = false

    /** The reasons to choose from for the delivery not made. */
    val notDeliveredReasons = MutableLiveData<List<String>?>()

    /** The number to call (a call the driver confirmed). */
    val call = MutableLiveData<String?>()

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
            node = null
            flowDone = false
            step.value = null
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

    fun completeAction(action: Action) {
        val flow = (action as? FlowableAction)?.flow
        if (flow != null && node == null && !flowDone) {
            node = flow.navigation.root
            step.value = flow.steps[flow.navigation.root.step]
        } else {
            report { actionsDataSource.completeAction(action) }
        }
    }

    /** What the driver gave at the current step: the option, code, name, text or birth date, or the image taken. */
    fun submit(text: String, image: ByteArray? = null) {
        when (val current = step.value) {
            is DeliveryOptions -> { current.output.selection = text; nextStep() }
            is RecipientDefault -> { current.output.name = text; nextStep() }
            is RecipientCustom -> { current.output.name = text; nextStep() }
            is SafePlaceText -> { current.output.description = text; nextStep() }
            is RecipientAgeVerification -> if (isOfAge(text, current.input.min_age)) {
                current.output.digest = MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
                nextStep()
            } else {
                arrivedAtOrderAction.value = ErrorState()
            }
            is VerificationCode -> prove({ actionsDataSource.sendVerificationCode(current.input.delivery_uuid, text) }) { current.output.provided = true }
            is RecipientSignature -> prove({ actionsDataSource.sendSignature(current.input.delivery_uuid, image!!) }) { current.output.provided = true }
            is PaymentLink -> {
                val action = currentAction.value ?: return
                val at = node?.step ?: return
                prove({ ((actionsDataSource.getAction(action.uuid) as? FlowableAction)?.flow?.steps?.get(at) as? PaymentLink)?.input?.status == PAID }) {
                    current.output.approved = true
                }
            }
            is PostPayment -> if (text == CASH) {
                current.output.payment_method = CASH
                nextStep()
            } else {
                var credentials: Map<*, *>? = null
                prove({ actionsDataSource.getPostPaymentCredentials(current.input.delivery_uuid, text).also { credentials = it }?.get("status") == PAID }) {
                    current.output.payment_method = text
                    current.output.transaction_id = credentials?.get("transaction_id")?.toString().orEmpty()
                }
            }
            is SafePlacePhoto -> prove({ actionsDataSource.uploadPhoto(SAFE_PLACE, current.input.delivery_uuid, image!!, text) }) {
                current.output.description = text
                current.output.provided = true
            }
            else -> {}
        }
    }

    private fun prove(send: suspend () -> Boolean, given: () -> Unit) {
        arrivedAtOrderAction.value = Loading
        viewModelScope.launch {
            if (send()) {
                given()
                arrivedAtOrderAction.value = Success(Unit)
                nextStep()
            } else {
                arrivedAtOrderAction.value = ErrorState()
            }
        }
    }

    /** The current node is visited: on to its next one, or the action is done when it has none. */
    private fun nextStep() {
        val action = currentAction.value as? FlowableAction ?: return
        val at = node ?: return
        at.visited = true
        node = when (at) {
            is SingleNode -> at.next?.values?.firstOrNull()
            is SelectionNode -> at.next[(step.value as? DeliveryOptions)?.output?.selection]
        }
        step.value = node?.let { action.flow?.steps?.get(it.step) }
        if (node == null) {
            flowDone = true
            report { actionsDataSource.completeAction(action) }
        }
    }

    /** The driver can't make the delivery: the reasons for it at the step the driver is on. */
    fun cannotDeliver() {
        val delivery = (currentAction.value as? DeliverableAction)?.deliveries?.firstOrNull() ?: return
        arrivedAtOrderAction.value = Loading
        viewModelScope.launch {
            val reasons = actionsDataSource.getNotDeliveredReasons(delivery.uuid, node?.step ?: "")
            arrivedAtOrderAction.value = if (reasons == null) ErrorState() else Success(Unit)
            notDeliveredReasons.value = reasons
        }
    }

    /** The delivery is not made for the reason chosen: its exemplars carry it, and the action is completed. */
    fun notDelivered(reason: String) {
        val action = currentAction.value ?: return
        (action as DeliverableAction).deliveries.forEach { delivery ->
            delivery.parcels.flatMap { it.items }.flatMap { it.exemplars }.forEach { it.cannotDeliver.description = reason }
        }
        node = null
        step.value = null
        report { actionsDataSource.completeAction(action) }
    }

    /** A dialog's action the driver confirmed. */
    fun onDialogAction(action: DialogAction) {
        when (action) {
            is DeliverNowAction -> report { actionsDataSource.performNow(action.taskId) }
            is CallAction -> call.value = (actions.value?.firstOrNull { it.uuid == action.uuid } as? DeliverAction)?.contact?.phoneNumber
            is RemoveDeliveryAction -> changeDeliveries { if (it.uuid == action.uuid) it.copy(removedAt = Instant.now().toString()) else it }
            is RestoreAction -> changeDeliveries { if (it.uuid == action.uuid) it.copy(removedAt = "") else it }
            is RemoveParcelAction -> changeDeliveries { delivery ->
                delivery.copy(parcels = delivery.parcels.map { if (it.uuid == action.uuid) it.copy(removedAt = Instant.now().toString()) else it })
            }
            is RestoreParcelAction -> changeDeliveries { delivery ->
                delivery.copy(parcels = delivery.parcels.map { if (it.uuid == action.uuid) it.copy(removedAt = "") else it })
            }
            else -> {}
        }
    }

    /** A partial delivery: the deliveries and parcels the driver removes (they go back) or restores. */
    private fun changeDeliveries(change: (Delivery) -> Delivery) {
        val deliver = currentAction.value as? DeliverAction ?: return
        val changed = deliver.copy(deliveries = deliver.deliveries.map(change))
        currentAction.value = changed
        actions.value = actions.value?.map { if (it.uuid == deliver.uuid) changed else it }
    }

    private fun isOfAge(birthDate: String, minAge: Int) =
        runCatching { Period.between(LocalDate.parse(birthDate), LocalDate.now()).years >= minAge }.getOrDefault(false)

    fun acceptOffer(orderId: Int) = report { actionsDataSource.acceptOrder(orderId) }

    private fun report(call: suspend () -> Boolean) {
        arrivedAtOrderAction.value = Loading
        viewModelScope.launch {
            arrivedAtOrderAction.value = if (call()) Success(Unit) else ErrorState()
        }
    }

    private companion object {
        const val SAFE_PLACE = "safe_place"
        const val PAID = "paid"
        const val CASH = "cash"
    }
}
