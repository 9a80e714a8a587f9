package unnamed

import android.app.Application
import com.veldevia.dbx_lib.composeables.toNativeTextSimple

/** The history of the create-order tool: the orders created, each of which can be ordered again. */
class CreateOrderHistoryViewModel(
    application: Application,
    private val repository: CreateOrderRepository,
) : BaseStateViewModel<OrderHistoryState>(application) {

    override fun createInitialState(): OrderHistoryState = OrderHistoryState()

    fun viewState(): OrderHistoryState = getState()

    override fun onStart() {
        showHistory()
    }

    private fun showHistory() {
        viewState().items.clear()
        viewState().items.addAll(repository.getHistory().map { CreateOrderHistoryItem(it, ::orderAgain) })
    }

    /** The same order created again; it joins the history on success. */
    private fun orderAgain(request: CreateOrderRequest) {
        viewState().progressVisible.value = true
        addDisposable(
            repository.createOrder(request)
                .doOnNext { viewState().progressVisible.value = false }
                .subscribe({ showHistory() }, {
                    viewState().progressVisible.value = false
                    viewState().postSnackbar(toNativeTextSimple("Error creating order ${it.message}"))
                })
        )
    }
}
