/*
 * onCreate either emits the hidden state or starts a load, and hide and show flip a persisted
 * flag. Results reach the fragment through three LiveData streams: the formatted amount, the
 * hidden signal and the error text. A load runs on the io scheduler and posts back on the main
 * thread. Loads still running are dropped when the ViewModel is cleared.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.DataManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Today's earnings from the server's day details (api/dbx/day_details, today only), shown with the
 * currency of the system settings. Whether the driver hid them is kept in the app's preferences, so
 * the choice stays on the next busy screen.
 */
class BusyDailyEarningsViewModelImpl(private val api: ApiProtocol, private val app: Application) :
    ViewModel(), BusyDailyEarningsViewModel {

    private val earnings = MutableLiveData<SpannableString>()
    /**
     * Unit only signals the event; as LiveData, it hands its latest value again to an observer
     * that starts observing.
     */
    private val hidden = MutableLiveData<Unit>()
    private val error = MutableLiveData<String>()
    private val requests = CompositeDisposable()
    private val prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    override fun observeEarnings(owner: LifecycleOwner, observer: (SpannableString) -> Unit) =
        earnings.observe(owner) { observer(it) }

    override fun observeHiddenState(owner: LifecycleOwner, observer: () -> Unit) =
        hidden.observe(owner) { observer() }

    override fun observeError(owner: LifecycleOwner, observer: (String) -> Unit) =
        error.observe(owner) { observer(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag defaults to false, so a driver who never hid the earnings gets a load; a hidden
        // page sends no request.
        if (prefs.getBoolean(KEY_HIDDEN, false)) hidden.value = Unit else loadEarnings()
    }

    override fun hideDailyEarnings() {
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so
        // the next onCreate reads the new flag.
        prefs.edit().putBoolean(KEY_HIDDEN, true).apply()
        hidden.value = Unit
    }

    override fun showDailyEarnings() {
        prefs.edit().putBoolean(KEY_HIDDEN, false).apply()
        // Showing the earnings again always fetches them anew; no earlier amount is reused.
        loadEarnings()
    }

    private fun loadEarnings() {
        // Both ends of the range are today's device-local date, so the response covers a single
        // day.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val timezone = SimpleDateFormat("ZZZZZ", Locale.US).format(Date())
        requests.add(Single.fromCallable { api.getEarningsDaysBreakdown(today, today, Locale.getDefault().language, null, timezone) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val days = response.daysBreakdown?.daysBreakdown
                // A response without day rows counts as an error, while an empty list shows a zero
                // amount.
                if (days == null) {
                    error.value = app.getString(R.string.busy_daily_earnings_error)
                } else {
                    // A missing setting leaves out the currency symbol and shows the number alone.
                    val currency = DataManager.getInstance().systemSetting?.currencySymbol.orEmpty()
                    // Sums every day row and formats the total with two decimals and a dot; rows
                    // of 12.5 and 7.25 with "$" show "$19.75".
                    earnings.value = SpannableString(currency + String.format(Locale.US, "%.2f", days.sumOf { it.amount }))
                }
            }, { error.value = app.getString(R.string.busy_daily_earnings_error) }))
    }

    override fun onCleared() {
        // Disposing drops a load still running, so its result never reaches the LiveData.
        requests.dispose()
    }

    private companion object {
        const val PREFS = "busy_daily_earnings"
        const val KEY_HIDDEN = "hidden"
    }
}
