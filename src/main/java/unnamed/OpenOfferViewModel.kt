/*
 * Turns offer ids pushed into offerIdSubject into openings plus a signal on offerEvents. Ids flow
 * through one chain. An id equal to the one just before it is dropped. An id equal to the saved id
 * in ActivityIntents is dropped. Every other id is opened through ActivityIntents, and then a Unit
 * is posted. Nothing flows until observeOfferOpen subscribes. Clearing disposes every subscription
 * kept in disposables.
 */
package unnamed

import android.app.Application
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import androidx.lifecycle.AndroidViewModel as ApplicationViewModel
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiPredicate as OrderComparator
import io.reactivex.rxjava3.functions.Consumer as ThrowingConsumer
import io.reactivex.rxjava3.functions.Predicate

/**
 * Turns offer ids pushed into [offerIdSubject] into [offerEvents]. An id equal to the
 * previous one or to the saved one is skipped; every other id is opened first.
 */
class OpenOfferViewModel(application: Application) : ApplicationViewModel(application) {

    val offerIdSubject: PublishSubject<Long> = PublishSubject.create()
    val offerEvents: MutableLiveData<Unit> = MutableLiveData()
    val disposables: CompositeDisposable = CompositeDisposable()

    fun dispose() {
        onCleared()
    }

    override fun onCleared() {
        super.onCleared()
        // Once the composite is disposed, it disposes anything added to it later at once. A call
        // to observeOfferOpen after clearing leaves no working subscription.
        disposables.dispose()
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Each call adds one more subscription, so two calls open each passing id twice. Example: with
     * saved id 7, the ids 5, 5, 7 open only the first 5.
     */
    fun observeOfferOpen() {
        val disposable = offerIdSubject
            .distinctUntilChanged(DistinctOfferId)
            .filter(NotSavedOfferFilter)
            .doOnNext(OpenOfferConsumer)
            .subscribe {
                // postValue is used because the subscriber may run off the main thread, and
                // LiveData delivers the value on the main thread.
                offerEvents.postValue(Unit)
            }
        addDisposable(disposable)
    }

    companion object {

        object DistinctOfferId : OrderComparator<Long, Long> {
            override fun test(offerId: Long?, offerId1: Long?): Boolean {
                AppLogger.log("openOfferActivity distinct old: $offerId new: $offerId1")
                return offerId == offerId1
            }
        }

        object NotSavedOfferFilter : Predicate<Long> {
            override fun test(offerId: Long?): Boolean {
                val saved = ActivityIntents.savedOfferId()
                AppLogger.log("openOfferActivity filter it: $offerId saved: $saved")
                val current = ActivityIntents.savedOfferId()
                return offerId == null || offerId != current
            }
        }

        object OpenOfferConsumer : ThrowingConsumer<Long> {
            override fun accept(offerId: Long?) = openOffer(offerId)

            fun openOffer(offerId: Long?) {
                AppLogger.log("openOfferActivity open offer it: $offerId")
                ActivityIntents.openOffer(offerId)
            }
        }
    }
}
