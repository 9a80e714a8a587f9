/*
 * Keeps an in-memory list of conditional promotions up to date from several sources and publishes
 * the subset worth refreshing as load results. Once started, one subscription merges server
 * polling, a one-minute timer, push status updates, apply-changes triggers, per-promo detail
 * refreshes and lists from one-off loads. Each merged list replaces the cached list in
 * promotionsSubject, which the other streams read back, and the filtered list goes to
 * loadResultSubject for getPromotionsStream and getUnseenCount. startActivePromotionsUpdates must
 * run before pushes, applied changes or detail updates reach subscribers.
 * stopActivePromotionsUpdates resets the published state and ends the subscription.
 */
package unnamed

import com.veldevia.dbx_lib.features.cbp.data.ActiveConditionalPromotionsResponse
import com.veldevia.dbx_lib.features.cbp.data.CBPStatusUpdatePushMessage
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotionDetailsResponse
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotionsError
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotionsResponse
import com.veldevia.dbx_lib.features.cbp.data.LoadCBPResult
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Class that reacts to changes in the active promotions list and broadcasts events according to those
 * changes.
 */
class ActivePromotionsManager(
    private val protocol: ApiProtocol,
    private val storage: CbpStorage,
    private val featureHubRepository: FeatureHubRepository,
    private val cbpUtils: CbpUtils,
    private val analyticsManager: AnalyticsTracker
) : CbpRepository {

    /**
     * Holds the merged update subscription; null means updates are stopped, which lets
     * startActivePromotionsUpdates avoid subscribing twice.
     */
    private var subscription: Disposable? = null
    /**
     * Latest merged promotion list; as a BehaviorSubject it replays the last list to each
     * combineLatest below, and those streams drop pairs while it holds an empty list.
     */
    private val promotionsSubject = BehaviorSubject.create<List<ConditionalPromotion>>()
    /**
     * Last load result, replayed to new subscribers and reset to None on stop; getPromotionsStream
     * passes only Success values.
     */
    private val loadResultSubject = BehaviorSubject.create<LoadCBPResult>()
    /**
     * Channel string from the latest successful poll, replayed to new getMessages subscribers and
     * reset on stop.
     */
    private val messageSubject = BehaviorSubject.create<String>()
    /**
     * Publish subjects keep no last value, so a push or trigger sent while the merged stream is
     * not subscribed is lost.
     */
    private val statusUpdateSubject = PublishSubject.create<CBPStatusUpdatePushMessage>()
    private val applyChangesSubject = PublishSubject.create<Unit>()
    private val promoDetailsSubject = PublishSubject.create<ConditionalPromotion>()
    /**
     * Fed by loadCurrentPromotions with processed non-empty lists, so one-off loads also update
     * the cached list and published result while updates run.
     */
    private val promosChangedSubject = PublishSubject.create<List<ConditionalPromotion>>()

    // region Public CBP API
    override fun cachePromotion(promo: ConditionalPromotion) {
        storage.savePromotion(promo)
    }

    /**
     * startActivePromotionsUpdates checks this first, so pollingTicks is only built with a
     * positive interval.
     */
    override fun isFeatureEnabled(): Boolean =
        featureHubRepository.isCbpEnabled && featureHubRepository.cbpInitPollerIntervalInMinutes > 0

    override fun getCurrentPromotions(): Observable<LoadCBPResult> = loadCurrentPromotions()

    override fun onActivePromotionsPush(message: CBPStatusUpdatePushMessage) {
        Logger.debug("onActivePromotionsPush: $message")
        // Reaches statusUpdatePromotionsStream only while the merged subscription exists and the
        // cached list is non-empty.
        statusUpdateSubject.onNext(message)
    }

    override fun getPastPromotions(): Observable<LoadCBPResult> = loadPastPromotions()

    override fun stopActivePromotionsUpdates() {
        Logger.debug("stopActivePromotionsUpdates")

        // Reset before disposing, so getPromotionsStream subscribers get no further Success and
        // getMessages subscribers see the cleared channel.
        loadResultSubject.onNext(LoadCBPResult.None)
        messageSubject.onNext("")

        // Clearing the reference lets a later startActivePromotionsUpdates subscribe again.
        subscription?.dispose()
        subscription = null
    }

    override fun getMessages(): Observable<String> = messageSubject

    /**
     * Pairs each published list with the stored seen ids, counts promos whose id is not in the set
     * and emits only when the count changes; e.g. ids 1, 2, 3 with seen ids {2} give 2.
     */
    override fun getUnseenCount(): Observable<Int> =
        CombineLatestHelper.combine(getPromotionsStream(), storage.getSeenIds())
            .map { (promos, seenIds) -> markSeen(promos, seenIds) }
            .map { promos -> promos.count { !it.seen } }
            .distinctUntilChanged()

    override fun startActivePromotionsUpdates() {
        // Does nothing while already running or when the feature is disabled.
        if (subscription == null && isFeatureEnabled()) {
            Logger.debug("startActivePromotionsUpdates")
            subscription = activePromotionsUpdatesStream()
        }
    }

    override fun applyPendingChanges() {
        Logger.debug("onApplyActivePromotionChanges")
        // Makes activePromotionsStream re-emit the cached list with only ACTIVE promos and
        // didChange cleared.
        applyChangesSubject.onNext(Unit)
    }

    override fun updatePromoDetails(promo: ConditionalPromotion): Observable<ConditionalPromotion> {
        // Errors become a response carrying the throwable so the stream does not fail, and share
        // lets the success and fallback branches below subscribe to one request.
        val promoDetails = protocol.loadConditionalPromotionDetails(promo.id, cbpUtils.getRequestParams())
            .onErrorReturn { error ->
                Logger.error("Failed to load promo details ${promo.id} with error: ${error.message}")
                ConditionalPromotionDetailsResponse().apply {
                    throwable = error
                }
            }
            .share()

        // Successful details are processed like any list, then pushed to promoDetailsSubject so
        // promoDetailsUpdatesStream swaps the promo into the cached list by id.
        val updateDetails = promoDetails
            .filter { it.throwable == null && it.conditionalPromotion != null }
            .map { it.conditionalPromotion!! }
            .map {
                cbpUtils.processPromotions(listOf(it)).first()
            }
            .doOnNext {
                Logger.debug("Updating promo details for promo id ${it.id}")
                promoDetailsSubject.onNext(it)
            }

        // On an error or a missing promotion the caller gets back the promo it passed in; each
        // response passes exactly one of the two filters.
        val userFallback = promoDetails
            .filter { it.throwable != null || it.conditionalPromotion == null }
            .map { promo }

        return Observable.merge(updateDetails, userFallback)
    }

    override fun savePromotions(promos: List<ConditionalPromotion>) {
        // An empty list skips the storage call.
        if (promos.isNotEmpty()) {
            storage.savePromotions(promos)
        }
    }

    /**
     * Only Success results pass, so None after stop and Failed are skipped, while the replayed
     * last Success reaches new subscribers.
     */
    override fun getPromotionsStream(): Observable<List<ConditionalPromotion>> =
        loadResultSubject
            .filter { it is LoadCBPResult.Success }
            .map { it as LoadCBPResult.Success }
            .map { it.promos }

    // endregion

    // region Observable streams

    /**
     * Stream of active promotions emitted when pending changes are applied, with their change flags cleared
     */
    private fun activePromotionsStream(): Observable<List<ConditionalPromotion>> =
        applyChangesSubject
            .combineLatest(promotionsSubject)
            .filter { (_, promos) -> promos.isNotEmpty() }
            .map { (_, promos) -> promos.filter { it.status == ConditionalPromotion.Status.ACTIVE } }
            .map { promos ->
                promos.map { it.copy(didChange = false) }
            }

    /**
     * Stream of promotions that is based on a timer that executes every minute.
     */
    private fun schedulerPromotionsStream(): Observable<List<ConditionalPromotion>> =
        schedulerTicks()
            .doOnNext { Logger.debug("Scheduler tic") }
            .combineLatest(promotionsSubject)
            .filter { (_, promos) -> promos.isNotEmpty() }
            .map { (_, promos) -> promos }

    /**
     * Replaces the promo with the matching id in the cached list; e.g. cached ids [4, 7] with an
     * updated 7 give [old 4, new 7], and with no match the list passes unchanged.
     */
    private fun promoDetailsUpdatesStream(): Observable<List<ConditionalPromotion>> =
        promoDetailsSubject
            .combineLatest(promotionsSubject)
            .filter { (_, promos) -> promos.isNotEmpty() }
            .map { (updatedPromo, promos) ->
                promos.map {
                    when (it.id) {
                        updatedPromo.id -> updatedPromo
                        else -> it
                    }
                }
            }

    /**
     * Stream of promotions that is based on a poll loop that can be configured to happen every
     * X minutes.
     *
     * Only relies on the polling ticks and tries to fetch the active promotions from backend
     */
    private fun pollActivePromotionsStream(): Observable<List<ConditionalPromotion>> =
        pollingTicks()
            .doOnNext { Logger.debug("Polling active promos") }
            .flatMap {
                // flatMap lets a slow request overlap the next tick; failures become error
                // responses that the filter below drops, so one failed poll does not end polling.
                protocol.loadActiveConditionalPromotions(cbpUtils.getRequestParams())
                    .onErrorReturn { error ->
                        Logger.error("Failed to load active promos from server: ${error.localizedMessage}")
                        ActiveConditionalPromotionsResponse.error(error)
                    }
            }
            .filter { it.throwable == null }
            .doOnNext { response ->
                val promoIds = response.data.conditionalPromotions.map { it.id }
                Logger.debug("Success loading active promos from server: $promoIds")
                // Publishes the response's channel name to getMessages subscribers before the list
                // is processed.
                messageSubject.onNext(response.pubNubChannel)
            }
            .map { it.data.conditionalPromotions }
            .map { cbpUtils.processPromotions(it) }

    /**
     * Stream of promotions that reacts to status updates received as pub/sub events
     *
     * It applies the popup rules configured.
     * See [applyPushMessageForState]
     */
    private fun statusUpdatePromotionsStream(): Observable<List<ConditionalPromotion>> {
        // Each push is paired with the latest non-empty cached list; combineLatest also re-applies
        // the last push whenever the cached list changes.
        return statusUpdateSubject
            .combineLatest(promotionsSubject)
            .filter { (_, promos) -> promos.isNotEmpty() }
            .map { (message, promos) ->
                val isAppInBackground = cbpUtils.isAppInBackground()
                val isInRide = cbpUtils.isInRide()
                val hasActiveObservers = cbpUtils.hasActiveObservers()

                applyPushMessageForState(promos, message, isAppInBackground, isInRide, hasActiveObservers)
            }
            .doOnNext { (updatedPromotions, hasMajorUpdates) ->
                val hasProgress = updatedPromotions.any { it.didChange }
                // Reports whether any promo will animate progress.
                analyticsManager.trackProgressFlow(hasProgress)

                // A major update is a celebration that will not animate; the screen is tracked as
                // closed and pending celebrations are cleared.
                if (hasMajorUpdates) {
                    analyticsManager.trackScreenClosed()
                    cbpUtils.clearCelebrations()
                }
            }
            .map { (updatedPromotions, _) -> updatedPromotions }
    }

    /**
     * Merges all promotion update streams, caches the latest list and publishes the promotions
     * that should be refreshed.
     */
    private fun activePromotionsUpdatesStream(): Disposable {
        // Every list from any source first replaces the cached list, so the other streams' next
        // pairing uses it; only promos passing shouldRefreshPromotion are then published as
        // Success, and distinctUntilChanged drops a list equal to the previous one.
        return Observable.mergeArray(
            pollActivePromotionsStream(),
            statusUpdatePromotionsStream(),
            schedulerPromotionsStream(),
            activePromotionsStream(),
            promoDetailsUpdatesStream(),
            promosChangedSubject
        )
            .subscribeOn(SchedulerProvider.io())
            .doOnNext { promotionsSubject.onNext(it) }
            .map { activePromos ->
                activePromos.filter { shouldRefreshPromotion(it) }
            }
            .distinctUntilChanged()
            .subscribe { loadResultSubject.onNext(LoadCBPResult.Success(it)) }
    }

    /**
     * First tick after one minute, then every minute.
     */
    private fun schedulerTicks() =
        Observable.interval(1, 1, TimeUnit.MINUTES)

    /**
     * Ticks at once, then every configured number of minutes; the interval is read when the stream
     * is built, so a changed value applies from the next start.
     */
    private fun pollingTicks() =
        Observable.interval(0, featureHubRepository.cbpInitPollerIntervalInMinutes.toLong(), TimeUnit.MINUTES)

    // endregion

    // region Load promotions
    private fun loadCurrentPromotions(): Observable<LoadCBPResult> {
        // Errors become a response carrying the throwable, and share lets the success, empty and
        // error branches below reuse one request.
        val response = protocol.loadConditionalPromotions(cbpUtils.getRequestParams())
            .onErrorReturn { error ->
                Logger.error("Failed to load current promos with error ${error.localizedMessage}")
                ConditionalPromotionsResponse.error(error)
            }
            .share()

        val processed = response.filter { it.throwable == null }
            .map { it.promotions }
            .share()

        // Non-empty lists are processed and fed to promosChangedSubject so a running update stream
        // caches them too.
        val hasContent = processed
            .filter { it.isNotEmpty() }
            .map { cbpUtils.processPromotions(it) }
            .doOnNext {
                promosChangedSubject.onNext(it)
            }
            .share()

        // Marks each promo seen if its id is in the stored seen ids; emits again whenever either
        // source emits.
        val loadSuccess = CombineLatestHelper.combine(hasContent, storage.getSeenIds())
            .map { (promos, seenIds) -> markSeen(promos, seenIds) }
            .map { LoadCBPResult.Success(it) }

        // An empty server list is still a Success, without processing or seen marking.
        val empty = processed.filter { it.isEmpty() }
            .map { LoadCBPResult.Success(it) }

        // Failed responses become Failed with the default error type.
        val errors = response.filter { it.throwable != null }
            .map { it.throwable!! }
            .map { LoadCBPResult.Failed(ConditionalPromotionsError(ConditionalPromotionsError.Type.ERROR_DEFAULT, it)) }

        return Observable.merge(loadSuccess, empty, errors)
    }

    private fun loadPastPromotions(): Observable<LoadCBPResult> {
        // Same request, error and empty handling as loadCurrentPromotions, but results never go to
        // promosChangedSubject, so past promos stay out of the cached active list.
        val response = protocol.loadPastConditionalPromotions(cbpUtils.getRequestParams())
            .onErrorReturn { error ->
                Logger.error("Failed to load past promos with error ${error.localizedMessage}")
                ConditionalPromotionsResponse.error(error)
            }
            .share()

        val processed = response.filter { it.throwable == null }
            .map { it.promotions }
            .share()

        // Every past promo is marked seen by passing its own ids as the seen set.
        val loadSuccess = processed
            .filter { it.isNotEmpty() }
            .map { cbpUtils.processPromotions(it) }
            .map { promos -> markSeen(promos, promos.map { it.id }.toSet()) }
            .map { LoadCBPResult.Success(it) }

        val empty = processed.filter { it.isEmpty() }
            .map { LoadCBPResult.Success(it) }

        val errors = response.filter { it.throwable != null }
            .map { it.throwable!! }
            .map { LoadCBPResult.Failed(ConditionalPromotionsError(ConditionalPromotionsError.Type.ERROR_DEFAULT, it)) }

        return Observable.merge(loadSuccess, empty, errors)
    }

    // endregion

    private fun markSeen(promos: List<ConditionalPromotion>, seenSet: Set<Int>): List<ConditionalPromotion> {
        // Returns copies; seen becomes false for ids outside the set, overriding any earlier
        // value.
        return promos.map {
            it.copy(seen = seenSet.contains(it.id))
        }
    }

    /**
     * Published when a change animation is pending, or when ACTIVE and either eligible for refresh
     * or at its goal; e.g. a REWARDED promo with didChange false is dropped.
     */
    private fun shouldRefreshPromotion(promo: ConditionalPromotion) =
        promo.didChange ||
            (
                promo.status == ConditionalPromotion.Status.ACTIVE &&
                    (cbpUtils.isEligibleForRefresh(promo) || hasReachedGoal(promo))
                )

    private fun applyPushMessageForState(
        promos: List<ConditionalPromotion>,
        message: CBPStatusUpdatePushMessage,
        isAppInBackground: Boolean,
        isInRide: Boolean,
        hasActiveObservers: Boolean
    ): Pair<List<ConditionalPromotion>, Boolean> {
        Logger.debug("updatePromosWithPushMessageForAppState: isAppInBackground = $isAppInBackground, isInRide = $isInRide, hasActiveObservers = $hasActiveObservers")

        var hasMajorUpdates = false
        // Animation needs the app in the foreground, not in a ride and observed; the push must
        // also request it.
        val isAnimating = !isAppInBackground && !isInRide && hasActiveObservers
        return promos.map { promo ->
            var status = promo.status
            // Without an update for this promo, the goal's current value is kept and end becomes
            // 0.
            var progress = promo.primaryGoal?.current ?: 0
            var end = 0
            var displayAnimation = false
            var eligibilityStatus = promo.eligibilityStatus

            // Check to see if an update from the backend is present and apply it
            val promoUpdate = message.updates.firstOrNull { it.id == promo.id }

            if (promoUpdate != null) {
                progress = promoUpdate.progress
                // end takes the previous current value; e.g. previous current 3 and pushed
                // progress 5 give current 5 and end 3.
                end = promo.primaryGoal?.current ?: 0

                if (promoUpdate.celebrate) {
                    // A celebrating promo becomes REWARDED and counts as major when it cannot
                    // animate; the flag is reassigned for each celebrating promo, so the last one
                    // in list order sets the returned value.
                    hasMajorUpdates = !isAnimating || !message.shouldAnimate
                    status = ConditionalPromotion.Status.REWARDED
                }

                displayAnimation = isAnimating && message.shouldAnimate

                eligibilityStatus = promoUpdate.eligibility
            }

            // Only the first primary goal is rewritten; the others are copied as they are.
            val goals = promo.conditions.primary.goals.mapIndexed { index, goal ->
                if (index == 0) {
                    goal.copy(
                        current = progress,
                        end = end
                    )
                } else {
                    goal.copy()
                }
            }

            // didChange is true only for promos updated by this push that will animate, which
            // shouldRefreshPromotion then publishes.
            promo.copy(
                status = status,
                conditions = promo.conditions.copy(
                    primary = promo.conditions.primary.copy(
                        goals = goals
                    )
                ),
                didChange = displayAnimation,
                eligibilityStatus = eligibilityStatus
            )
        } to hasMajorUpdates
    }

    private fun hasReachedGoal(promo: ConditionalPromotion): Boolean {
        val primaryGoal = promo.primaryGoal
        // False when there is no primary goal.
        return primaryGoal != null && primaryGoal.current == primaryGoal.end
    }

    companion object {
        const val BATCH_SIZE = 8
    }
}
