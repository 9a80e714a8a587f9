/*
 * Fetches the driver's rating on creation and after each submit, publishing it as LiveData and its
 * new-reasons count as an Rx stream, then broadcasting locally that driver data changed. onRetry
 * first reports the feedback as seen and refetches only on HTTP 200 or 204. onDismiss clears the
 * weak context, after which fetches still publish but send no broadcast.
 */
package com.veldevia.dbx_lib.features.driver_stats

import android.content.Context
import android.content.Intent
import com.veldevia.dbx_lib.model.DriverRating
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.CancellationReasons
import unnamed.DriverRatingController
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import unnamed.ApiProtocol as StatsService

class StatsModel(context: Context, private val protocol: StatsService) : DriverRatingController {
    private val contextRef: WeakReference<Context> = WeakReference(context)
    private val ratingSubject: MutableLiveData<DriverRating> = MutableLiveData()
    /**
     * BehaviorSubject replays the last count to late subscribers of getStarsFlow and stays empty
     * until the first successful fetch.
     */
    private val reasonsCountSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    init {
        fetchRatingInfo()
    }


    override fun onRetry() {
        sendFeedbackSeenNotification()
    }

    override fun onSubmit() {
        fetchRatingInfo()
    }

    override fun onDismiss() {
        contextRef.clear()
    }

    override fun getStarsFlow(): Observable<Int> = reasonsCountSubject

    override fun getDriverRatingData(): MutableLiveData<DriverRating> = ratingSubject


    /**
     * Runs in GlobalScope, so onDismiss does not cancel it; a null response or rating publishes
     * nothing, and postValue is used because this runs off the main thread.
     */
    private fun fetchRatingInfo() = GlobalScope.launch {
        val lang = CancellationReasons.getLanguageString().lowercase(Locale.getDefault())
        val response = protocol.getRatingInfo(lang)
        response?.rating?.let {
            ratingSubject.postValue(it)
            // Locking serializes onNext calls when two fetches finish at once, since RxJava
            // subjects expect calls one at a time.
            synchronized(reasonsCountSubject) { reasonsCountSubject.onNext(it.reasonsNewCount) }
            val context = contextRef.get()
            context?.let {
                // Tell local listeners that the driver data was refreshed
                val broadcast = Intent("com.veldevia.dbx.android.updated_driver")
                LocalBroadcastManager.getInstance(it).sendBroadcast(broadcast)
            }
        }
    }

    private fun sendFeedbackSeenNotification() = GlobalScope.launch {
        protocol.postNotifyFeedbackWasSeen()?.let {
            if(it.httpCode == 200 || it.httpCode == 204) {
                fetchRatingInfo()
            }
        }
    }
}
