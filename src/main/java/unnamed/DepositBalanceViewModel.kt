/*
 * Drives the cash deposit screens through a private screen value, which decides what the main
 * button does, and through LiveData that the view observes. Every request goes through load, which
 * marks its LiveData as loading, runs the Retrofit call on the io scheduler, maps the body onto
 * the wanted class with Gson, and posts success or error on the main thread. onScreenStarted
 * fetches the balance and a short history. onRetryClicked asks for a confirmation, and onConfirmed
 * then requests a code, moving to the code state only when a non-empty code arrives.
 * onTimerFinished turns a shown code into the retry state, whose message uses the id the view
 * passed to setCodeId.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.transport.retrofit.GTServiceApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.Call

/**
 * The cash deposit: the courier's balance and recent transactions from delivery_cash_service; a deposit is confirmed,
 * then an ATM code is made (POST driver/tx) and shown until it expires, when a new one can be made. The code screen
 * leads to the transactions list.
 */
class DepositBalanceViewModel(private val context: Context, private val api: GTServiceApi) {

    /**
     * onRetryClicked branches on this value, and load callbacks and user events change it, so it
     * must be set before or with the matching LiveData update.
     */
    private enum class Screen { BALANCE, CODE, TRANSACTIONS, RETRY, ERROR }

    private val gson = Gson()
    private var screen = Screen.BALANCE
    /**
     * Read only by onTimerFinished to fill the expired message, so the message gets an empty id if
     * setCodeId was never called.
     */
    private var codeId = ""

    private val balance = MutableLiveData<Resource<Balance>>()
    private val transactions = MutableLiveData<Resource<TransactionsResponse>>()
    private val transactionHistory = MutableLiveData<Resource<TransactionsResponse>>()
    private val codData = MutableLiveData<Resource<CodData>>()
    private val screenError = MutableLiveData<ErrorState>()
    private val retryScreen = MutableLiveData<RetryState>()
    private val infoScreen = MutableLiveData<InfoState>()
    private val alertDialog = MutableLiveData<AlertState>()
    private val errorDialog = MutableLiveData<ErrorDialogState>()
    private val finish = MutableLiveData<Unit>()

    fun balanceState(): LiveData<Resource<Balance>> = balance
    fun transactionsState(): LiveData<Resource<TransactionsResponse>> = transactions
    fun transactionHistoryState(): LiveData<Resource<TransactionsResponse>> = transactionHistory
    fun codDataState(): LiveData<Resource<CodData>> = codData

    fun observeScreenError(lifecycleOwner: LifecycleOwner, handler: (ErrorState) -> Unit) = screenError.observe(lifecycleOwner, handler)
    fun observeRetryScreen(lifecycleOwner: LifecycleOwner, handler: (RetryState) -> Unit) = retryScreen.observe(lifecycleOwner, handler)
    fun observeInfoScreen(lifecycleOwner: LifecycleOwner, handler: (InfoState) -> Unit) = infoScreen.observe(lifecycleOwner, handler)
    fun observeAlertDialog(lifecycleOwner: LifecycleOwner, handler: (AlertState) -> Unit) = alertDialog.observe(lifecycleOwner, handler)
    fun observeErrorDialog(lifecycleOwner: LifecycleOwner, handler: (ErrorDialogState) -> Unit) = errorDialog.observe(lifecycleOwner, handler)
    fun observeFinish(lifecycleOwner: LifecycleOwner, handler: (Unit) -> Unit) = finish.observe(lifecycleOwner, handler)

    /** The balance and the latest transactions. */
    fun onScreenStarted() {
        screen = Screen.BALANCE
        // Only the balance request sets the ERROR state, and in that state the main button reruns
        // this whole method, refetching both requests.
        load(api.getDepositBalanceData(), Balance::class.java, balance, failed = {
            screen = Screen.ERROR
            screenError.value = ErrorState(text(R.string.cod_transaction_id_screen_title), text(R.string.cod_balance_error), text(R.string.cod_try_again))
        })
        // The history request has no failure handler. A failure shows only as an Error in
        // transactionHistoryState, and the screen stays in BALANCE.
        load(api.getTransactionsData(1, HISTORY_SIZE), TransactionsResponse::class.java, transactionHistory)
    }

    /** The screen's main button: deposit (after a confirmation), the transactions after a code, or load again. */
    fun onRetryClicked() {
        when (screen) {
            Screen.BALANCE, Screen.RETRY -> alertDialog.value = AlertState(text(R.string.cod_confirm_title),
                text(R.string.cod_confirm_message), text(R.string.cod_confirm_yes), text(R.string.cod_confirm_no))
            Screen.CODE, Screen.TRANSACTIONS -> onShowAllClicked()
            Screen.ERROR -> onScreenStarted()
        }
    }

    /** The deposit is confirmed: an ATM code is made for it. */
    fun onConfirmed() {
        load(api.generateAtmCode(), CodData::class.java, codData, failed = {
            errorDialog.value = ErrorDialogState(text(R.string.cod_confirm_title), text(R.string.cod_code_error), text(R.string.global_ok))
        }, loaded = { code ->
            if (code.atmCode.isNullOrEmpty()) {
                // A successful response without a code leaves the screen state as it was, so the
                // button still asks to confirm a deposit.
                infoScreen.value = InfoState(text(R.string.cod_transaction_id_screen_title), text(R.string.cod_nothing_to_deposit))
            } else {
                screen = Screen.CODE
            }
        })
    }

    fun setCodeId(id: String) {
        codeId = id
    }

    /** The code expired: a new one can be made. */
    fun onTimerFinished() {
        // The timer can end after the driver has opened the transactions list. This check keeps
        // that late event from switching to RETRY.
        if (screen != Screen.CODE) return
        screen = Screen.RETRY
        retryScreen.value = RetryState(text(R.string.cod_transaction_id_screen_title), text(R.string.cod_code_expired, codeId),
            text(R.string.cod_code_expired_secondary), text(R.string.cod_new_code))
    }

    fun onShowAllClicked() {
        screen = Screen.TRANSACTIONS
        load(api.getTransactionsData(1, ALL_SIZE), TransactionsResponse::class.java, transactions)
    }

    fun onContinueClicked() {
        finish.value = Unit
    }

    fun onBackClicked() {
        finish.value = Unit
    }

    private fun text(id: Int, vararg args: Any) = context.getString(id, *args)

    /**
     * The loaded and failed callbacks run after the LiveData has been set, on the main thread, so
     * they may change state that observers read next.
     */
    private fun <T : Any> load(call: Call<Any>, type: Class<T>, into: MutableLiveData<Resource<T>>,
                               failed: () -> Unit = {}, loaded: (T) -> Unit = {}) {
        into.value = Loading
        Single.fromCallable {
            // A Retrofit Call runs only once, so each caller passes a fresh call from api, and
            // loading again means calling the api method again.
            val response = call.execute()
            // A non-2xx response throws here and reaches the error branch as an Error whose
            // message is, for example, "HTTP 500".
            check(response.isSuccessful) { "HTTP ${response.code()}" }
            // The call is typed Call<Any>, so the body is whatever the converter produced. Writing
            // it back to a JSON tree and parsing that as type maps it onto the wanted class.
            gson.fromJson(gson.toJsonTree(response.body()), type)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ into.value = Success(it); loaded(it) }, { into.value = Error(it); failed() })
    }

    companion object {
        /**
         * Both values are passed as the second argument of getTransactionsData with page 1: 10
         * rows for the balance screen, 100 for the full list.
         */
        private const val HISTORY_SIZE = 10
        private const val ALL_SIZE = 100
    }
}
