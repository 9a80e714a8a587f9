/*
 * Drives the EvdeDex chat screen through LiveData streams that the activity subscribes to with the
 * observe methods. restoreState starts the flow: it publishes the ride state, then either
 * recolours restored input or loads a token. loadToken shows a blocking progress dialog, fetches
 * on the IO scheduler and turns the answer into a token, a fatal error or a retry dialog. Dialog
 * buttons come back through the click handlers by request code, and onDestroyed drops a running
 * request.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.transport.retrofit.GTServiceApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The EvdeDex chat screen: the conversation token comes from the server (the screen then opens the
 * SDK's conversation with it); while the driver is in a ride the input is covered, and the menu
 * calls customer care when the settings give its number.
 */
class EvdeDexViewModelImpl(
    private val context: Context,
    private val api: GTServiceApi,
    private val driverStatusHolder: DriverStatusHolder
) : ViewModel(), EvdeDexViewModel {

    /**
     * These request codes tag this view model's dialogs, so the click handlers can tell them from
     * the screen's other dialogs.
     */
    companion object {
        const val REQUEST_RETRY_TOKEN = 1801
        const val REQUEST_IN_RIDE = 1802
    }

    private val errors = SingleLiveEvent<EvdeDexError>()
    /**
     * tokens and dialogVisibility are plain MutableLiveData, so an observer registered later still
     * receives their latest value.
     */
    private val tokens = MutableLiveData<String>()
    private val dialNumbers = SingleLiveEvent<String>()
    private val toolTips = SingleLiveEvent<Unit>()
    private val dialogParams = SingleLiveEvent<DBXDialogItem>()
    private val dialogVisibility = MutableLiveData<Boolean>()
    private val closeScreen = SingleLiveEvent<Unit>()
    private val showDialog = SingleLiveEvent<DBXDialogItem>()
    private val hideDialog = SingleLiveEvent<Unit>()
    private val textColor = SingleLiveEvent<Unit>()
    private val disposables = CompositeDisposable()

    /**
     * Wraps the given Lifecycle in an ad-hoc LifecycleOwner; LiveData then delivers only while
     * that lifecycle is started and drops the observer once it is destroyed.
     */
    private fun <T> LiveData<T>.observeOn(lifecycle: Lifecycle, observer: (T) -> Unit) =
        observe(object : LifecycleOwner {
            override val lifecycle: Lifecycle = lifecycle
        }) { observer(it) }

    override fun observeErrors(lifecycle: Lifecycle, observer: (EvdeDexError) -> Unit) = errors.observeOn(lifecycle, observer)
    override fun observeTokens(lifecycle: Lifecycle, observer: (String) -> Unit) = tokens.observeOn(lifecycle, observer)
    override fun observeDialNumbers(lifecycle: Lifecycle, observer: (String) -> Unit) = dialNumbers.observeOn(lifecycle, observer)
    override fun observeToolTips(lifecycle: Lifecycle, observer: (Unit) -> Unit) = toolTips.observeOn(lifecycle, observer)
    override fun observeDialogParams(lifecycle: Lifecycle, observer: (DBXDialogItem) -> Unit) = dialogParams.observeOn(lifecycle, observer)
    override fun observeDialogVisibility(lifecycle: Lifecycle, observer: (Boolean) -> Unit) = dialogVisibility.observeOn(lifecycle, observer)
    override fun observeCloseScreen(lifecycle: Lifecycle, observer: (Unit) -> Unit) = closeScreen.observeOn(lifecycle, observer)
    override fun observeShowDialog(lifecycle: Lifecycle, observer: (DBXDialogItem) -> Unit) = showDialog.observeOn(lifecycle, observer)
    override fun observeHideDialog(lifecycle: Lifecycle, observer: (Unit) -> Unit) = hideDialog.observeOn(lifecycle, observer)
    override fun observeTextColor(lifecycle: Lifecycle, observer: (Unit) -> Unit) = textColor.observeOn(lifecycle, observer)

    /** A recreated screen keeps the token it had and only recolours the restored input. */
    override fun restoreState(savedInstanceState: Bundle?) {
        dialogVisibility.value = driverStatusHolder.getLastResult().isInRide()
        // Both a saved state and a token already held are needed to skip the fetch; a first start,
        // or a saved state without a token, fetches a new one.
        if (savedInstanceState != null && tokens.value != null) {
            textColor.value = Unit
        } else {
            loadToken()
        }
    }

    private fun loadToken() {
        showDialog.value = DBXDialogItem.Builder().setMessage(context.getString(R.string.evdedex_connecting))
            .setCancelable(false).setButtonsVisible(false).build()
        disposables.add(api.getEvdeDexToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                hideDialog.value = Unit
                // A missing body, a missing "token" member or a JSON null all give a null token.
                val token = response.body()?.get("token")?.takeIf { !it.isJsonNull }?.asString
                // The HTTP status is checked first, so a failed answer offers a retry and is never
                // reported as the chat being unavailable.
                when {
                    !response.isSuccessful -> offerRetry()
                    // The server answers without a token when the chat is off for this driver.
                    token.isNullOrEmpty() -> errors.value = EvdeDexError(context.getString(R.string.evdedex_unavailable), true)
                    else -> tokens.value = token
                }
            }, {
                hideDialog.value = Unit
                offerRetry()
            }))
    }

    /**
     * The retry dialog cannot be cancelled: its positive button reloads the token, and its
     * negative button closes the screen.
     */
    private fun offerRetry() {
        showDialog.value = DBXDialogItem.Builder().setMessage(context.getString(R.string.evdedex_connection_failed))
            .setPositiveButton(context.getString(R.string.evdedex_retry))
            .setNegativeButton(context.getString(R.string.evdedex_close))
            .setRequestCode(REQUEST_RETRY_TOKEN).setCancelable(false).build()
    }

    override fun handlePositiveClick(requestCode: Int): Boolean = when (requestCode) {
        REQUEST_RETRY_TOKEN -> { loadToken(); true }
        // The in-ride notice needs nothing beyond dismissal, but returning true stops the screen's
        // base from handling it.
        REQUEST_IN_RIDE -> true
        else -> false
    }

    override fun handleNegativeClick(requestCode: Int): Boolean = when (requestCode) {
        REQUEST_RETRY_TOKEN -> { closeScreen.value = Unit; true }
        else -> false
    }

    override fun onPreventTypeInRide() {
        dialogParams.value = DBXDialogItem.Builder().setMessage(context.getString(R.string.evdedex_no_typing_in_ride))
            .setPositiveButton(context.getString(R.string.global_ok)).setRequestCode(REQUEST_IN_RIDE).build()
    }

    /**
     * An empty number counts as none, so both the menu and the call action stay off without a
     * non-empty number.
     */
    private fun customerCarePhone(): String? =
        DataManager.getInstance().systemSetting?.customerCareDetails?.customerCarePhoneNum?.takeIf { it.isNotEmpty() }

    override fun canShowMenu(): Boolean = customerCarePhone() != null

    override fun onMenuShown() {
        toolTips.value = Unit
    }

    override fun onCallCcClicked() {
        // The number is read again on click, so nothing is dialled if it has gone since the menu
        // was shown.
        customerCarePhone()?.let { dialNumbers.value = it }
    }

    override fun onDialFailed() {
        errors.value = EvdeDexError(context.getString(R.string.evdedex_no_dialer), false)
    }

    override fun onDestroyed() {
        // clear disposes a running token request so its callbacks no longer post after the screen
        // ends, while the container stays usable.
        disposables.clear()
    }
}
