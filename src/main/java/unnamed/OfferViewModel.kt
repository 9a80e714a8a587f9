/*
 * Drives a ride-offer screen from reactive streams. A flag result pushed into offerStateSubject
 * sets whether the offer is the upcoming (ADR) kind, and offerStatusMonitor's actions for that
 * flag supply the order and its ETA. An ETA is also loaded through offerRepository whenever the
 * order changes, as DestinationComparator judges it. These ETAs feed the map and labels, the
 * auto-accept verdict, and the accept, reject and status paths. Accept clicks, the screen timeout,
 * timeout codes, status messages and server status updates each run through their own stream, and
 * most of them end by reporting events and closing the offer through finishOffer. All streams are
 * wired in onCreate and held until onCleared; the auto-accept subscription is kept apart so a
 * status change can end it early, and a repeating reaction sound follows onResume and onPause.
 */
package unnamed

import android.app.Application
import android.os.Bundle
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.composeables.TextState
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarContent
import com.veldevia.dbx_lib.composeables.alignedrider.AppBarState
import com.veldevia.dbx_lib.features.directions.EstimatedTimeArrival
import com.veldevia.dbx_lib.features.location.ILocationTracker
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.model.Order
import com.veldevia.dbx_lib.utils.TextUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.subjects.BehaviorSubject as StateRelay
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Screen state is an OfferScreenState, built by createInitialState and read through
 * currentState(). The injected services are called from the stream builders and the small helper
 * methods below.
 */
class OfferViewModel(
    private val offerRepository: RideEtaService,
    private val networkManipulationChecker: NetworkChecker,
    val analyticsManager: AnalyticsTracker,
    val mediaRepository: MediaRepository2,
    val featureHubRepository: FeatureHubRepository,
    val offerEventsSender: OfferEventsSender,
    val rideDataStorageRepository: RideDataStorageRepository,
    val maliciousAppsRepository: MaliciousAppsRepository,
    val advertisingIdRepository: AdvertisingIdRepository,
    val deviceUtils: AppConfig,
    val autoAcceptModel: AutoAcceptModel,
    val offerStatusMonitor: RideStatusManager,
    val driverNotMovingSharedPref: DriverNotMovingSharedPref,
    val locationTracker: ILocationTracker,
    val soundEffects: SoundEffects,
    application: Application,
) : BaseStateViewModel<OfferScreenState>(
    application
) {
    val dialogItems: SingleLiveEvent<DBXDialogItem?> = SingleLiveEvent()
    /**
     * The auto-accept subscription from subscribeAutoAccept. It is not passed to addDisposable, so
     * disposeOfferSubscription can end it alone when the offer closes, is handled by the system,
     * or leaves Pending/Accepted, while the other streams keep running. It is null once disposed.
     */
    private var offerSubscription: Disposable? = null

    /**
     * The repeating reaction sound. It is non-null exactly while the sound runs, and that is what
     * stops startReactionTimer from starting a second interval.
     */
    private var soundTimerSubscription: Disposable? = null

    /**
     * A BehaviorSubject (aliased StateRelay) that keeps the last flag result. isAdrStream, built
     * in onCreate, still receives a result pushed earlier, and isAdr() and fetchEtaStream can read
     * it later.
     */
    val offerStateSubject = StateRelay.create<FlagResult>()
    /**
     * Timeout codes pushed from outside. subscribeOfferStreams sends three specific codes to three
     * different handlers, and no subscriber here handles any other value.
     */
    val timeoutSubject = PublishSubject.create<Int>()
    /**
     * Both a tapped accept button and a true auto-accept verdict push here, so both run the same
     * buildAcceptStream path.
     */
    val acceptClickSubject = PublishSubject.create<Unit>()
    /**
     * Fed by the screen timeout set in createInitialState and read by buildRejectStream, where it
     * starts the dismiss/reject path.
     */
    private val autoAcceptSubject = PublishSubject.create<Unit>()
    /**
     * A message with a count. The message is always shown, and a count above zero also closes the
     * offer five seconds later.
     */
    val statusMessageSubject = PublishSubject.create<Pair<String, Int>>()
    /**
     * Starts with a default DriverReactionData. updateReactionData changes this held object in
     * place instead of emitting a new one, so no subscriber is notified of the change.
     */
    private val driverReactionState = StateRelay.createDefault(DriverReactionData())
    /**
     * Server status updates, forwarded by buildOfferActionStream and consumed by
     * buildOfferStatusStream.
     */
    private val orderStatusSubject = PublishSubject.create<Order.OrderStatus>()
    /**
     * Each item restarts the auto-accept work in subscribeAutoAccept. It is pushed on the first
     * Pending status and on the first status that AcceptedAndFlaggedPredicate passes.
     */
    private val refreshSubject = PublishSubject.create<Unit>()

    /**
     * The derived streams are built in this order because later ones reuse earlier ones. No work
     * starts until the addDisposable subscriptions further down attach.
     */
    private fun subscribeOfferStreams() {
        // The offer's isAdr flag, read from each flag result; every other stream here derives from
        // it.
        val isAdrStream = offerStateSubject.map(BooleanGetterMapper).doOnNext(AdrFlagLogger).shareRefCount()

        // switchMap drops the status observation for the previous flag whenever a new flag result
        // arrives, so actions come only for the latest flag.
        val offerStatusActionStream = isAdrStream
            .switchMap { offerStatusMonitor.observeOfferStatus(it) }
            .doOnNext(StatusActionLogger)
            .shareRefCount()

        // Keeps only the actions ActionTypeFilter accepts, cast so that orderStream and
        // offerEtaStream can read the order and the ETA it came with.
        val offerOrderStream = offerStatusActionStream
            .filter(ActionTypeFilter)
            .map(ActionCastMapper)
            .shareRefCount()

        val orderStream = offerOrderStream.map(ActionOrderMapper).doOnNext(OrderLogger).shareRefCount()

        val offerEtaStream = offerOrderStream.map(EtaFromLastOrderMapper).doOnNext(EtaOrderLogger).shareRefCount()

        // Reloads the ETA whenever the order changes
        val googleEtaStream = LatestCombiner.combinePair(
            orderStream.distinctUntilChanged(DestinationComparator),
            isAdrStream
        ).switchMap { (order, isAdr) ->
            AppLogger.d("OFFER_LOG_TAG", "load eta from google")
            // switchMap cancels an ETA load that is still running when a new order or a new isAdr
            // value arrives, so only the latest request can emit. The ETA comes on the main thread,
            // as the order does: from the io thread it could hold receivedEtaStream while the order's
            // own ETA waited, and an accept or decline made meanwhile found no ETA and was dropped.
            offerRepository.loadEta(order, isAdr).observeOn(AndroidSchedulers.mainThread())
        }.doOnNext(EtaGoogleLogger).shareRefCount()

        // This branch and storedEtaStream filter the same ETA/flag pairs with different predicates
        // on the flag. Only storedEtaStream saves its ETA, through rideDataStorageRepository.
        val pairedEtaStream = LatestCombiner.combinePair(googleEtaStream, isAdrStream)
            .filter(NotSecondPredicate)
            .map(EtaFromFlagPairMapper)
            .doOnNext(EtaCurrentRideLogger)
            .shareRefCount()

        val storedEtaStream = LatestCombiner.combinePair(googleEtaStream, isAdrStream)
            .filter(SecondTruePredicate)
            .map(EtaFromFlagPairMapperB)
            .doOnNext(EtaAdrRideLogger)
            .map(EtaResolveMapper)
            .doOnNext { rideDataStorageRepository.saveEta(it) }

        // displayedEtaStream is what the map and labels show. Both of its sources come from
        // googleEtaStream, so it never carries the ETA that came with the order.
        val displayedEtaStream = Observable.merge(pairedEtaStream, storedEtaStream.shareRefCount()).shareRefCount()

        // Unlike displayedEtaStream, receivedEtaStream also carries the ETA that came with the
        // order, so accept and reject can go ahead before the loaded ETA returns. Each item sends
        // an eta-received event.
        val receivedEtaStream = Observable.merge(offerEtaStream, googleEtaStream).doOnNext {
            offerEventsSender.sendEtaReceived()
        }

        // Each received ETA is paired with the latest order, stored for the not-moving check and
        // sent with route analytics, then passed on as acceptedEtaStream for the accept, reject
        // and status paths.
        val acceptedEtaStream = PairCombiner.withLatestPair(receivedEtaStream, orderStream)
            .doOnNext { (arrival, order) ->
                updateEtaInfo(arrival, order)
                updateRouteInfo(arrival, order)
            }
            .map(EtaFromOrderPairMapper)
            .doOnNext(EtaAcceptLogger)
            .shareRefCount()

        // Emits at most two items: the first ETA from the order and the first displayed ETA, in
        // whatever order they arrive. Later ETAs never change the auto-accept verdict.
        val initialEtaStream = Observable.merge(offerEtaStream.take(1), displayedEtaStream.take(1))
            .doOnNext(EtaDisplayLogger)
            .shareRefCount()

        // Recomputed whenever the flag, the order or the initial ETA emits. Example: an ETA 800 m
        // from pickup on a business order with a passenger note becomes shouldAutoAccept(isAdr,
        // 800, true, true). A true verdict hides the screen's actions.
        val shouldAutoAcceptStream = LatestCombiner.combineTriple(isAdrStream, orderStream, initialEtaStream)
            .map { (isAdr, order, arrival) ->
                shouldAutoAccept(
                    isAdr,
                    arrival.distanceInMeters,
                    order.isBusiness,
                    TextUtils.hasText(order.passengerComment)
                )
            }.doOnNext {
                AppLogger.d("OFFER_LOG_TAG", "should auto accept? $it")
                currentState().actionsVisible.value = !it
            }.shareRefCount()

        // Renders on each new order or displayed ETA. The delay has no scheduler argument, so
        // renderOfferDelayed runs 500 ms later on RxJava's computation scheduler, not on the main
        // thread.
        addDisposable(
            LatestCombiner.combinePair(orderStream, displayedEtaStream)
                .doOnNext { (order, arrival) ->
                    renderOffer(order, arrival)
                    renderOfferEta(order, arrival)
                }
                .delay(500L, TimeUnit.MILLISECONDS)
                .doOnNext { (order, arrival) ->
                    renderOfferDelayed(order, arrival)
                }
                .subscribe()
        )

        // This is deduplicated with OrderDeliveryComparator, not the DestinationComparator used for ETA
        // reloads, so onOrderUpdated and ETA reloads can fire on different updates.
        addDisposable(
            LatestCombiner.combinePair(orderStream.distinctUntilChanged(OrderDeliveryComparator), isAdrStream)
                .subscribe { (order, isAdr) ->
                    onOrderUpdated(order, isAdr)
                }
        )

        // Subscribed only for its side effects; the Boolean each accept result emits is unused
        // here.
        addDisposable(
            buildAcceptStream(
                isAdrStream,
                orderStream,
                acceptedEtaStream,
                initialEtaStream,
                shouldAutoAcceptStream
            ).subscribe()
        )

        // The reject stream gets acceptedEtaStream as its real-time ETA and initialEtaStream as
        // its displayed ETA. finishOffer is moved onto the main thread, whatever thread the
        // dismissal arrived on.
        addDisposable(
            buildRejectStream(isAdrStream, orderStream, acceptedEtaStream, initialEtaStream)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    finishOffer()
                }
        )

        // Handles the status actions themselves (closed, LocalTimeOut, RejectedBySystem and
        // StatusUpdated). Status updates are also forwarded into orderStatusSubject for
        // buildOfferStatusStream.
        addDisposable(
            buildOfferActionStream(
                offerStatusActionStream,
                isAdrStream,
                orderStream,
                shouldAutoAcceptStream,
                driverReactionState,
                initialEtaStream
            ).subscribe()
        )

        // Here acceptedEtaStream fills the displayedEtaStream parameter, so status handlers see
        // the ETA that was paired with the latest order.
        addDisposable(
            buildOfferStatusStream(
                isAdrStream,
                orderStream,
                shouldAutoAcceptStream,
                driverReactionState,
                acceptedEtaStream
            ).subscribe()
        )

        // Of the three handled codes, this one and the last one both stop auto-accept and close
        // the offer. Only the last closes it as expired, which asks showPopupOrNavigate to switch
        // the driver to busy.
        addDisposable(
            timeoutSubject.filter(IntegerEq1999Predicate).subscribe {
                autoAcceptModel.stop()
                finishOffer()
            }
        )

        // This code closes nothing by itself. It runs handleOfferTimeout, which binds the
        // malicious-apps dialog, and auto-accept keeps running.
        addDisposable(
            timeoutSubject.filter(IntegerEq2999Predicate).subscribe {
                handleOfferTimeout()
            }
        )

        addDisposable(
            timeoutSubject.filter(Code3999Filter).subscribe {
                autoAcceptModel.stop()
                finishOffer(true)
            }
        )

        // Every true verdict presses accept, so an auto-accepted offer goes through the same
        // accept path as a tap, including currentState().onAcceptClicked().
        addDisposable(
            shouldAutoAcceptStream.filter(BooleanIdentityFilter).subscribe {
                acceptClickSubject.onNext(Unit)
            }
        )

        // Shows the status message and closes the offer a few seconds later when needed
        addDisposable(
            statusMessageSubject
                .doOnNext { (message, count) ->
                    showStatusMessage(message, count)
                }
                .delay(5L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .doOnNext { (_, count) ->
                    if (count > 0) {
                        // A count of zero or less shows the message but leaves the offer open.
                        // The delay runs this on the main thread.
                        finishOffer()
                    }
                }
                .subscribe()
        )

        // The auto-accept subscription is stored on its own rather than through addDisposable, so
        // disposeOfferSubscription can end it early.
        offerSubscription = subscribeAutoAccept(
            isAdrStream,
            shouldAutoAcceptStream,
            driverReactionState,
            initialEtaStream
        )
    }

    /**
     * Records the driver's reaction on the held DriverReactionData. The reaction is timed from the
     * flag result's receivedAt to now, and nothing happens when the state holds no value.
     */
    private fun updateReactionData(offerReceivingTimeStamp: Long) {
        val reactionData = driverReactionState.value
        if (reactionData != null) {
            with(
                reactionData,
                {
                    val maxTime = DataManager.getInstance().getSystemSetting().maximumAcceptClickTimeSeconds * 1000

                    didReact = true
                    reactionTime = System.currentTimeMillis() - offerReceivingTimeStamp
                    // Example: with maximumAcceptClickTimeSeconds at 10, maxTime is 10000 ms. A
                    // reaction after 8000 ms is in time and one after 12000 ms is late; a setting
                    // of 0 makes every reaction late.
                    reactedInTime =
                        ((DataManager.getInstance()
                            .getSystemSetting().maximumAcceptClickTimeSeconds * 1000)).let { aTime -> aTime > 0 && reactionTime <= maxTime }
                }
            )
        }
    }

    override fun createInitialState(): OfferScreenState {
        return OfferScreenState().apply {
            mapState.value = OfferMapState.MapStateData(MapState().apply {
                mapUiSettings = defaultMapSettings()
                mapProperties = buildMapConfig(
                    context = appContext(),
                    isDarkMode = false
                )
                // The padding is twice the resource value, so a 16 px dimension keeps 32 px of
                // camera padding.
                cameraPadding = dimensionPx(R.dimen.ffbod_details_map_general_padding) * 2
            })
            // The screen's own timeout feeds autoAcceptSubject, which buildRejectStream handles as
            // a dismissal.
            setOnTimeout {
                // On the timeout
                autoAcceptSubject.onNext(Unit)
            }
            appBar.value = AppBarState().apply {
                content.value = AppBarContent.Default
            }
            backgroundStyle.value = BackgroundStyle.Transparent
        }
    }

    override fun onResume() {
        super.onResume()
        // The reaction sound restarts only while offerStatusMonitor reports the order active;
        // onPause stops it again.
        if(offerStatusMonitor.isOrderActive()){
            startReactionTimer()
        }
    }

    /**
     * Turns each status pushed to orderStatusSubject into a status record and sends it, by status,
     * to one OfferActions handler. The label each branch maps to is logged and then dropped.
     */
    fun buildOfferStatusStream(
        isAdrStream: Observable<Boolean>,
        orderStream: Observable<Order>,
        offerAutoAcceptStream: Observable<Boolean>,
        driverReactionStream: Observable<DriverReactionData>,
        displayedEtaStream: Observable<EstimatedTimeArrival>,
    ): Observable<Unit> {
        // Any status other than Pending or Accepted ends the auto-accept subscription before the
        // status is handled.
        val orderArrived = orderStatusSubject.doOnNext {
            when (it) {
                Order.OrderStatus.Pending, Order.OrderStatus.Accepted -> {
                    // do nothing
                }

                else -> {
                    disposeOfferSubscription()
                }
            }
        }.shareRefCount()

        // Built from the status outward: each status picks up the latest order and reaction data,
        // then the auto-accept verdict and ETA, and finally the flag.
        val orderInfoTuple = PairCombiner
            .withLatestTriple(
                PairCombiner.withLatestTriple(
                    orderArrived,
                    orderStream,
                    driverReactionStream
                ),
                offerAutoAcceptStream,
                displayedEtaStream
            )

        val tripleOrderStreamShared = PairCombiner.withLatestPair(
            orderInfoTuple,
            isAdrStream
        ).map(RideStatusDataMapper)
            .doOnNext(StatusDataLogger).shareRefCount()

        // take(1) means only the first pending status refreshes the auto-accept work.
        val pendingOrderStream =
            tripleOrderStreamShared.filter(PendingOrderFilter).take(1).doOnNext {
                refreshSubject.onNext(Unit)
            }
                .map(PendingLabelMapper)
                .shareRefCount()

        val expiredOrderStream =
            tripleOrderStreamShared.filter(ExpiredOrderFilter).doOnNext {
                // A late reaction turns an expiry into "taken". If the driver tapped accept after
                // maximumAcceptClickTimeSeconds had passed, the offer is reported taken; otherwise
                // it is reported expired, including when the driver never reacted.
                if (it.reactionData.didReact && !it.reactionData.reactedInTime){
                    OfferActions.handleOfferTaken(this, it)
                }else{
                    OfferActions.handleOfferExpired(this, it)
                }
            }
                .map(ExpiredLabelMapper)
                .shareRefCount()

        // As with pending, only the first match refreshes the auto-accept work.
        val acceptedOrderStream =
            tripleOrderStreamShared.filter(AcceptedAndFlaggedPredicate).take(1).doOnNext {
                refreshSubject.onNext(Unit)
            }
                .map(OfferAcceptedMapper)
                .shareRefCount()

        val takenOrderStream =
            tripleOrderStreamShared.filter(TakenOrderFilter).doOnNext { acceptParams ->
                OfferActions.handleOfferTaken(
                    viewModel = this,
                    acceptParams = acceptParams,
                )
            }
                .map(TakenLabelMapper)
                .shareRefCount()

        val canceledOrderStream =
            tripleOrderStreamShared.filter(CancelledOrderFilter)
                .doOnNext{
                    OfferActions.handleOfferCancelled(this, it)
                }
                .map(CanceledLabelMapper)
                .shareRefCount()

        val confirmedStream =
            tripleOrderStreamShared.filter(ConfirmedOrderFilter).doOnNext { acceptParams ->
                OfferActions.handleOfferConfirmed(
                    this,
                    acceptParams
                )
            }
                .map ( ConfirmedLabelMapper )

        // Every branch runs its handler in doOnNext, so the handlers run only while the returned
        // stream is subscribed.
        val merged = Observable.mergeArray(
            pendingOrderStream,
            acceptedOrderStream,
            takenOrderStream,
            canceledOrderStream,
            expiredOrderStream,
            confirmedStream.shareRefCount()
        )

        return merged
            .doOnNext(StatusStringLogger)
            .mapToUnit()
    }

    /**
     * Each accept click becomes an AcceptParams built from the latest flag, order and accepted
     * ETA, then splits by filter. The ItemFlagFilter branch and the suspicious-network branch emit
     * false. The branch that passes the network and blocking checks accepts at the server and
     * emits true.
     */
    fun buildAcceptStream(
        isAdrStream: Observable<Boolean>,
        orderStream: Observable<Order>,
        acceptedEtaStream: Observable<EstimatedTimeArrival>,
        displayedEtaStream: Observable<EstimatedTimeArrival>,
        offerAutoAcceptStream: Observable<Boolean>,
    ): Observable<Boolean> {
        val acceptClickTime = acceptClickSubject.doOnNext {
            currentState().onAcceptClicked()
            AppLogger.d("OFFER_LOG_TAG", "on accept button clicked",)
        }
        // isBlocked is computed only for non-ADR offers, so an ADR offer is never blocked by the
        // malicious-apps check. Example: isAdr false, check enabled and a malicious app found
        // gives isBlocked true.
        val acceptParams =
            PairCombiner.withLatestPair(
                acceptClickTime,
                isAdrStream
            ).map(SecondValueMapper).let { orderWithIsAutoAccept ->
                PairCombiner.withLatestTriple(
                    orderWithIsAutoAccept,
                    orderStream,
                    acceptedEtaStream,
                ).map { isAdrOrderEta ->
                    AcceptParams(
                        isAdrOrderEta.first,
                        ( !isAdrOrderEta.first && isOfferBlocked()),
                        networkManipulationChecker.getNetworkState(),
                        isAdrOrderEta.second,
                        isAdrOrderEta.third
                    )
                }.doOnNext(AcceptParamsLogger)
                    .shareRefCount()
            }

        val acceptResult = acceptParams.filter(ItemFlagFilter)
            .doOnNext(OfferAcceptLogger)
            .doOnNext {
                // An unknown carrier is sent as an empty string. The can't-accept dialog is shown
                // in doAfterNext, after the analytics call and after the false has gone
                // downstream.
                analyticsManager.sendAcceptClickedEvent(
                    maliciousAppsRepository.getMaliciousAppsList(),
                    deviceUtils.carrierName ?: "",
                    advertisingIdRepository.getGeneratedId()
                )
            }.doAfterNext {
                showCantAcceptDialog()
            }
            .map ( ConstantFalseMapper )

        val networkManipulated = acceptParams
            .filter{
                // Applies only while the network check is enabled, and the offer id goes with the
                // report. This filter and passesOfferFilter exclude each other on the network
                // condition.
                networkManipulationChecker.isEnabled() && it.networkState.isSuspicious
            }.doOnNext{
                AppLogger.d("OFFER_LOG_TAG", "on accept button onNetworkManipulated? $it", )

                reportNetworkState(it.networkState, it.order.offerId.toString())

            }.map( ConstantFalseMapperB )


        // The only branch that leads to acceptOffer. The network must not be flagged while
        // checking is on, and the offer must not be blocked. Auto-accept stops after downstream
        // subscribers have handled each passing item.
        val passesOfferFilter = acceptParams
            .filter{
                (!networkManipulationChecker.isEnabled() || !it.networkState.isSuspicious) && !it.isBlocked
            }.doOnNext{
                AppLogger.d("OFFER_LOG_TAG", "on accept button acceptOffer? $it", )
                currentState().bottomBar.acceptButton.value.textState.value = TextState.Regular
            }.doAfterNext {
                autoAcceptModel.stop()
            }.shareRefCount()

        val confirmedOfferStream = passesOfferFilter
            .filter(NotFlaggedParamsFilter).doOnNext {
                PrefsHelper.setOfferId(this@OfferViewModel.appContext(), it.order.id)
            }.shareRefCount()

        // Items that FlaggedParamsFilter passes also announce the accept through a local
        // broadcast.
        val flagOfferStream = passesOfferFilter
            .filter(FlaggedParamsFilter).doOnNext {
                sendLocalBroadcast(
                    this@OfferViewModel.appContext(),
                    "UPCOMING_ORDER_ACCEPT_ORDER_BUTTON_CLICKED",
                )
            }.shareRefCount()

        // Both kinds of confirmation store the order id as the current offer before the analytics
        // and server calls.
        val confirmationStream =
            Observable.merge(
                confirmedOfferStream,
                flagOfferStream
            ).doOnNext {
                PrefsHelper.setOfferId(
                        this@OfferViewModel.appContext(),
                        it.order.id
                    )
            }

        // The accepted event uses the auto-accept verdict and the initial ETA (the
        // displayedEtaStream argument), and reports that ETA's minutes.
        val analyticsEvent =
            PairCombiner.withLatestTriple(
                confirmationStream,
                offerAutoAcceptStream,
                displayedEtaStream
            ).doOnNext { (_, isAutoAccept, gpsEta) ->
                    offerEventsSender.sendOfferAccepted(
                        isAutoAccept,
                        gpsEta.durationMinutes
                    )
            }

        val fetchEtaStream =
            PairCombiner.withLatestPair(
                analyticsEvent,
                offerStateSubject
            ).doOnNext { (_, offerFlag) ->
                val timeStamp = offerFlag.receivedAt
                // Reaction time is measured from the flag result's receivedAt to the moment of
                // confirmation.
                updateReactionData(timeStamp)
            }.map(TripleFromPairMapper)
                .doOnNext {
                    val (acceptParams, isAutoAccept) = it
                    val formattedGpsTime = Numbers.round(acceptParams.eta.durationMinutes)
                    // The expected time sent to the server is now plus the rounded ETA minutes,
                    // plus the rounded drop-off buffer for ADR. Example: an ETA rounding to 12 and
                    // a buffer rounding to 5 give now + 12 min, or now + 17 min for ADR.
                    val timeStamp = DateHelper.addMinutes(Date(DateHelper.currentTimeMillis()), formattedGpsTime)
                    val updatedTime =
                        if (acceptParams.isAdr)
                            DateHelper.addMinutes(
                                timeStamp,
                                Numbers.round(acceptParams.order.etaDropOffBuffer)
                            )
                        else timeStamp
                    offerRepository.acceptOffer(
                        acceptParams.order.id,
                        acceptParams.eta.distanceInMeters,
                        isAutoAccept,
                        updatedTime
                    )

                    // Only a non-ADR accept tells the host listener, and it passes the rounded
                    // minutes.
                    if (!acceptParams.isAdr)
                        currentState().runWithHost {
                            it.offerListener?.onOfferAccepted(
                                formattedGpsTime,
                                isAutoAccept
                            )
                        }

                }.map(ConstantTrueMapper)

        // Every outcome, including the ones that emit false, stops the reaction sound.
        return Observable.merge(
            networkManipulated,
            acceptResult,
            fetchEtaStream
        ).doOnNext { stopReactionTimer() }
    }

    /**
     * Handles the raw status actions. The closed, LocalTimeOut and RejectedBySystem actions each
     * act on their first occurrence only and end auto-accept, while every StatusUpdated action is
     * forwarded to orderStatusSubject.
     */
    fun buildOfferActionStream(
        offerStatusActionStream: Observable<OrderEvent>,
        isAdrStream: Observable<Boolean>,
        orderStream: Observable<Order>,
        offerAutoAcceptStream: Observable<Boolean>,
        driverReactionStream: Observable<DriverReactionData>,
        displayedEtaStream: Observable<EstimatedTimeArrival>,
    ): Observable<Unit> {
        // A closed action ends everything for the offer: the auto-accept work, the sound and the
        // screen.
        val closedStream = offerStatusActionStream
            .filter(EmptyOrderPredicate)
            .map(CastToEmptyOrderMapper)
            .take(1)
            .doOnNext {
                disposeOfferSubscription()
                stopReactionTimer()
                finishOffer()
            }.shareRefCount()

        val acceptedAction = offerStatusActionStream
            .filter(LocalTimeOutPredicate)
            .map(CastToLocalTimeOutMapper)
            .take(1)
            .doOnNext {
                disposeOfferSubscription()
            }

        // The LocalTimeOut action is handled through handleOfferAccepted, using the reaction data,
        // auto-accept verdict, ETA and flag current at that moment.
        val acceptedStream = PairCombiner.withLatestTriple(
            PairCombiner.withLatestTriple(
                acceptedAction,
                driverReactionStream,
                offerAutoAcceptStream
            ),
            displayedEtaStream,
            isAdrStream
        ).map(QuadrupleBuilderMapper)
            .doOnNext { (reactionData, isAutoAccept, eta, isAdr) ->
                OfferActions.handleOfferAccepted(this, isAdr, reactionData, isAutoAccept, eta)
            }.shareRefCount()

        val statusAction = offerStatusActionStream
            .filter(RejectedBySystemPredicate)
            .map(CastToRejectedBySystemMapper)
            .take(1)
            .doOnNext {
                disposeOfferSubscription()
            }

        // The system rejection goes to handleOfferStatusChange together with the same status
        // record that buildOfferStatusStream builds.
        val statusChangedStream = PairCombiner.withLatestPair(
            PairCombiner.withLatestTriple(
                PairCombiner.withLatestTriple(
                    statusAction,
                    orderStream,
                    driverReactionStream
                ),
                offerAutoAcceptStream,
                displayedEtaStream
            ),
            isAdrStream
        ).map(OrderStatusPairMapper)
            .doOnNext { (status, statusData) ->
                OfferActions.handleOfferStatusChange(this, status, statusData)
            }.shareRefCount()

        // No take(1) here: every update is forwarded, and buildOfferStatusStream decides which
        // statuses matter.
        val orderStatusStream = offerStatusActionStream
            .filter(StatusUpdatedPredicate)
            .map(StatusFromStatusUpdatedMapper)
            .doOnNext {
                orderStatusSubject.onNext(it)
            }

        return Observable.mergeArray(
            closedStream,
            acceptedStream,
            statusChangedStream,
            orderStatusStream.shareRefCount()
        ).mapToUnit()
    }

    fun stopReactionTimer() {
        // Does nothing when no sound is running, so every outcome path can call it.
        if (soundTimerSubscription != null) {
            soundTimerSubscription!!.dispose()
            soundTimerSubscription = null
        }
    }

    fun startReactionTimer() {
        if (soundTimerSubscription == null) {
            // The first sound plays immediately, then again every 3.5 s until stopReactionTimer. A
            // call made while the sound is running is ignored.
            soundTimerSubscription = Observable.interval(0, 3500, TimeUnit.MILLISECONDS)
                .doOnNext {
                    soundEffects.play(26)
                }.subscribe()

        }
    }

    private fun disposeOfferSubscription() {
        // Called from several status paths and from onCleared. Setting the field to null makes
        // every later call do nothing.
        if (offerSubscription != null) {
            offerSubscription?.dispose()
            offerSubscription = null
        }
    }

    /**
     * A screen timeout becomes a dismissal. It pairs with the latest reaction data, must pass
     * NotBlockedPairFilter, and then picks up the flag, the order and both ETAs. Auto-accept stops
     * and a rejection event is sent with the result's ETA minutes.
     */
    fun buildRejectStream(
        isAdrStream: Observable<Boolean>,
        orderStream: Observable<Order>,
        realTimeEtaStream: Observable<EstimatedTimeArrival>,
        displayedEtaStream: Observable<EstimatedTimeArrival>
    ): Observable<Unit> {
        val dismissStream =
            PairCombiner.withLatestPair(
                autoAcceptSubject,
                driverReactionState
            ).filter(NotBlockedPairFilter)
                .let { reactionStream ->
                    PairCombiner.withLatestTriple(
                        reactionStream,
                        isAdrStream,
                        orderStream
                    ).let {
                        PairCombiner.withLatestTriple(
                            it,
                            displayedEtaStream,
                            realTimeEtaStream
                        )
                    }
                }.map(OrderEtaQuadrupleMapper)
                .map(OrderResultMapper)
                .doOnNext {
                    autoAcceptModel.stop()
                    offerEventsSender.sendOfferRejected(it.eta.durationMinutes)
                }.shareRefCount()

        val offeredToOthersStream = dismissStream
            .filter(NegatedFlagPredicate).doOnNext {
                currentState().runWithHost { it.offerListener?.onOfferDismissed() }
                handleOfferDismissIfNeeded(
                    accepted = false,
                )
            }

        val rejectedStream =
            dismissStream.filter(ResultSuccessFilter).doOnNext {
                offerRepository.rejectOffer(it.order)
                sendLocalBroadcast(
                    this@OfferViewModel.appContext(),
                    "UPCOMING_ORDER_REJECT_ORDER_BUTTON_CLICKED"
                )
            }

        // Either branch stops the sound; the caller then closes the offer on the main thread.
        return Observable
            .merge(
                offeredToOthersStream,
                rejectedStream
            ).doOnNext {
                stopReactionTimer()
            }.let {
                it.mapToUnit()
            }
    }

    fun subscribeAutoAccept(
        isAdrStream: Observable<Boolean>,
        ettOffer: Observable<Boolean>,
        driverReactionStream: Observable<DriverReactionData>,
        realTime: Observable<EstimatedTimeArrival>
    ): Disposable {
        // Each refreshSubject item switches to a new DelayedResultFunction result, which cancels
        // the work the previous refresh started. refreshSubject is a PublishSubject, so a refresh
        // pushed before this subscription exists reaches nothing.
        val subscription = refreshSubject
            .doOnNext (UpcomingTimerLogger)
            .switchMap(
                DelayedResultFunction(
                    isAdr = isAdrStream,
                    driverReaction = driverReactionStream,
                    ettOffer = ettOffer,
                    etaObservable =  realTime,
                    viewModel = this,
                )
            ).subscribe()
        return subscription
    }

    override fun onPause() {
        super.onPause()
        stopReactionTimer()
    }

    override fun onCleared() {
        super.onCleared()
        clearDisposables()
        // offerSubscription was never passed to addDisposable, so it is disposed here separately.
        disposeOfferSubscription()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The streams are wired on each onCreate call. A flag result pushed earlier still arrives,
        // because offerStateSubject replays its last value.
        subscribeOfferStreams()
    }

    /** A dimension of the app's resources, in pixels. */
    fun dimensionPx(@androidx.annotation.DimenRes id: Int): Int = appContext().resources.getDimensionPixelSize(id)

    /**
     * Same as dimensionPx, under the name of the Resources method.
     */
    fun getDimensionPixelSize(@androidx.annotation.DimenRes id: Int): Int = dimensionPx(id)

    /** A plural text of the app's resources for [quantity], formatted with [args]. */
    fun getQuantityText(@androidx.annotation.PluralsRes id: Int, quantity: Int, vararg args: Any): String =
        appContext().resources.getQuantityString(id, quantity, *args)

    /** The texts the offer screen shows, by media key (localizer[key]). */
    val localizer: MediaRepository2 get() = mediaRepository

    /** The device's network, as the screen's helpers read it. */
    val networkState: NetworkStateSource get() = org.koin.java.KoinJavaComponent.get(NetworkStateSource::class.java)

    /** What the screen keeps of an upcoming (ADR) offer, cleared when it is dismissed. */
    val recordStore = OfferRecordStore(rideDataStorageRepository)

    /** Whether the offer came up inside the app (not from the background). */
    fun isInMainApp(): Boolean = !PrefsHelper.isOfferFromBackground(appContext())

    /** Whether the offer is the upcoming (ADR) one, as the screen was opened for it. */
    private fun isAdr(): Boolean = offerStateSubject.value?.flag ?: false

    /** An offer auto-accepts when the driver's policy covers it (canAutoAccept). */
    fun shouldAutoAccept(isAdr: Boolean, distanceToPickup: Int, isBusiness: Boolean, isHasNote: Boolean): Boolean =
        canAutoAccept(isAdr, distanceToPickup.toDouble(), isBusiness, isHasNote)

    /** Accepting is blocked while the malicious-apps check is on and such an app is found. */
    fun isOfferBlocked(): Boolean = maliciousAppsRepository.isCheckEnabled() && maliciousAppsRepository.hasMaliciousApps()

    /** The offer's order changed: its tags, addresses, note and accept button are shown again. */
    fun onOrderUpdated(order: Order, isAdr: Boolean) = bindOrderDetails(order, isAdr)

    /** The order and its ETA on the map. */
    fun renderOffer(order: Order, arrival: EstimatedTimeArrival) = updateMapState(order, arrival)

    /** The ETA (or distance) label of the offer. */
    fun renderOfferEta(order: Order, arrival: EstimatedTimeArrival) = updateEtaText(order, arrival)

    /** Reported once the offer has been on screen a moment: the ETA the driver saw. */
    fun renderOfferDelayed(order: Order, arrival: EstimatedTimeArrival) = sendEtaDisplayedEvent(order, arrival)

    /** Stores the ETA of the offer for the not-moving check. */
    fun updateEtaInfo(arrival: EstimatedTimeArrival, order: Order) = storeEtaInfo(arrival, order)

    /** Sends the ETA and route facts of the offer with the offer's events. */
    fun updateRouteInfo(arrival: EstimatedTimeArrival, order: Order) = trackEtaAnalytics(arrival, order)

    /** The offer is over: closes it through the rides service, then leaves (switching to busy when it expired). */
    fun finishOffer(expired: Boolean = false) {
        // The dismissal uses the latest flag result, and is treated as non-ADR when none has
        // arrived.
        handleOfferDismiss(isAdr())
        showPopupOrNavigate(shouldSwitchDriverToBusy = expired)
    }

    /** The can't-accept dialog was answered: the malicious apps are handled (logout, drivers page). */
    fun handleOfferTimeout() = bindMaliciousAppsDialog()

    /** A status message in a dialog; a positive count closes the offer after it. */
    fun showStatusMessage(message: String, count: Int) = showOfferDialog(message, count)

    /**
     * Binds the dialog shown after an accept click on the ItemFlagFilter branch of
     * buildAcceptStream.
     */
    fun showCantAcceptDialog() = bindCantAcceptDialog()

    /** A dismissed offer not answered at the server closes like any other. */
    fun handleOfferDismissIfNeeded(accepted: Boolean) {
        if (!accepted) handleOfferDismiss(isAdr())
    }

    companion object
}
