package com.veldevia.dbx_lib.features.deepLinking

import android.content.Context
import com.braze.ui.BrazeDeeplinkHandler
import com.braze.ui.actions.UriAction
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import unnamed.AnalyticsTracker
import unnamed.RideDataStorageRepository

/**
 * Routes the app's deep links: Braze hands its links here (as the Braze deep-link handler), as
 * does any screen through [handleUrl]. While the driver is in no ride, a link naming one of the
 * app's pages is emitted on [getParamsFlow]; a web link is emitted on [getUrlFlow] and cleared by
 * [load] once opened. [setPage] records the page last opened.
 */
class DeepLinkManager(
    private val rideDataStorageRepository: RideDataStorageRepository,
    private val analyticsManager: AnalyticsTracker
) : BrazeDeeplinkHandler(), DeepLinkController {

    private val uriSubject: PublishSubject<String> = PublishSubject.create()
    private val urlSubject: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    private val paramsSubject: BehaviorSubject<DeepLinkParams> =
        BehaviorSubject.createDefault(DeepLinkParams(DeepLinkingRepository.DeepLinkingPage.None))
    private var disposables = CompositeDisposable()

    init {
        subscribe()
    }

    private fun subscribe() {
        val inNoRide = uriSubject
            .doOnNext(UriActionLogger)
            .filter { !rideDataStorageRepository.hasSavedRideStatus() }
            .share()
        disposables.add(
            inNoRide.filter(PageMatchPredicate)
                .doOnNext(ValidPageLogger)
                .map(LinkParser)
                .subscribe({ paramsSubject.onNext(it) }, { unnamed.Logger.log("deep link page error: ${it.message}") })
        )
        disposables.add(
            inNoRide.filter { !PageMatchPredicate.matchesAnyPage(it) }
                .filter(NetworkUrlPredicate)
                .doOnNext(ValidUrlLogger)
                .subscribe({ urlSubject.onNext(it) }, { unnamed.Logger.log("deep link url error: ${it.message}") })
        )
    }

    override fun gotoUri(context: Context, uriAction: UriAction) {
        handleUrl(uriAction.uri.toString())
    }

    override fun load() {
        urlSubject.onNext("")
    }

    override fun setPage(page: DeepLinkingRepository.DeepLinkingPage) {
        // The page is handled: the next subscriber gets no stale page.
        paramsSubject.onNext(DeepLinkParams(DeepLinkingRepository.DeepLinkingPage.None))
        unnamed.Logger.log("deep link page opened: $page")
    }

    override fun handleUrl(url: String) {
        analyticsManager.trackDeepLinkData(url)
        uriSubject.onNext(url)
    }

    override fun getUrlFlow(): Observable<String> = urlSubject

    override fun dispose() {
        disposables.dispose()
        disposables = CompositeDisposable()
        subscribe()
    }

    override fun getParamsFlow(): Observable<DeepLinkParams> = paramsSubject
}
