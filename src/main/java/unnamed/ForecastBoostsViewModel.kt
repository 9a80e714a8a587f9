/*
 * Drives a screen that lists forecast boosts and draws the zones of a selected boost on a map. The
 * repository's forecast stream is split into success, empty and error branches, which feed the
 * list items, an empty-state text and an error dialog. View callbacks push into subjects, and
 * bindStreams, run once from init, combines them with the selected boost to build zone polygons,
 * camera bounds, zoom-button visibility, toolbar titles and one-off navigation events, sending
 * analytics along the way. The observe methods read LiveData fields that only bindStreams assigns,
 * and every subscription is registered through addDisposable.
 */
package unnamed

import android.app.Application
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.google.android.gms.maps.model.LatLngBounds
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner as LifecycleOwner2
import kotlin.Function1 as Callback3
import io.reactivex.rxjava3.subjects.BehaviorSubject as Relay

class ForecastBoostsViewModel(
    application: Application,
    private val promotionRepository: BoostPromotionRepository,
    private val mediaRepository: MediaRepository2,
    private val boostsParser: ZoneProvider,
    private val eventSender: EventSender,
    private val zoneParser: ZoneParser,
    analyticsManager: AnalyticsTracker
) : DriverPortalViewModel(application, analyticsManager), MapScreenView {

    /**
     * These lateinit fields are assigned only in bindStreams, which init calls, so they are set
     * before any observe method can read them.
     */
    private lateinit var forecastBoostsLiveData: LiveData<List<ForecastBoostListItem>>
    private lateinit var emptyViewLiveData: LiveData<String>
    private lateinit var errorLoadingForecastBoostsErrorDialog: LiveData<DBXDialogItem>
    private lateinit var polygonsLiveData: LiveData<List<BoostPolygonResult>>
    private lateinit var boundsLiveData: LiveData<ZonesBoundsData>
    private lateinit var showZoomButtonLiveData: LiveData<Boolean>

    /**
     * One-off events for the help center deeplink and for opening the zones screen.
     */
    private val deeplinkEvents = SingleLiveEvent<String>()
    private val zonesScreenEvents = SingleLiveEvent<Unit>()

    /**
     * The Relay alias is a BehaviorSubject, so it replays its last value to each new subscriber; a
     * flag set before a boost is selected still takes part when the flag is combined with that
     * boost.
     */
    private val isDualPaneMode = Relay.create<Boolean>()
    private val zoomButtonVisible = Relay.create<Boolean>()
    private val nightMode = Relay.create<Boolean>()
    private val homeButtonClicks = PublishSubject.create<Unit>()
    private val mapUserInteractions = Relay.create<Unit>()
    private val helpCenterClicks = Relay.create<String>()
    private val boostClicks = Relay.create<Boost>()
    private val restoredBoosts = PublishSubject.create<Boost>()
    private val scrolledToBottom = PublishSubject.create<Boolean>()
    private val mapZoomChanged = PublishSubject.create<Unit>()
    private val backPressed = PublishSubject.create<Unit>()

    /**
     * Starts false, so no boost title is shown until setProgressVisible(true) is called.
     */
    private val isForecastShowing = Relay.createDefault(false)

    init {
        bindStreams()
    }

    override fun observeTitle(lifecycleOwner: LifecycleOwner2, observer: Callback3<in String, Unit>) {
        // Null values are dropped before they reach the observer.
        emptyViewLiveData.observe(lifecycleOwner) { it?.let(observer) }
    }

    override fun setAnimateCamera(shouldAnimateCamera: Boolean) {
        AppLogger.log("onZoomButtonClick")
        zoomButtonVisible.onNext(shouldAnimateCamera)
    }

    /**
     * Only request code 1002, the error dialog's code, is handled: it closes the screen and
     * returns true. Any other code returns false.
     */
    override fun isEnabled(requestCode: Int): Boolean {
        if (requestCode == ERROR_DIALOG_REQUEST_CODE) {
            closeScreen.value = Unit
            return true
        }
        return false
    }

    override fun clearSelection() {
        AppLogger.log("onMapZoomChanged")
        mapZoomChanged.onNext(Unit)
    }

    override fun observeLoading(lifecycleOwner: LifecycleOwner2, observer: Callback3<in Boolean, Unit>) {
        showZoomButtonLiveData.observe(lifecycleOwner) { it?.let(observer) }
    }

    override fun observeSubtitle(lifecycleOwner: LifecycleOwner2, observer: Callback3<in String, Unit>) {
        deeplinkEvents.observe(lifecycleOwner) { observer(it) }
    }

    override fun observeRefresh(lifecycleOwner: LifecycleOwner2, observer: Callback3<in Unit, Unit>) {
        zonesScreenEvents.observe(lifecycleOwner) { observer(it) }
    }

    override fun observeDialogItems(lifecycleOwner: LifecycleOwner2, observer: Callback3<in DBXDialogItem, Unit>) {
        errorLoadingForecastBoostsErrorDialog.observe(lifecycleOwner) { it?.let(observer) }
    }

    override fun observeMessage(lifecycleOwner: LifecycleOwner2, observer: Callback3<in MessageEvent, Unit>) {
        getToastMessages().observe(lifecycleOwner) { it?.let { text -> observer(MessageEvent(text)) } }
    }

    override fun onHomeButtonClick() {
        AppLogger.log("onHomeButtonClicked")
        homeButtonClicks.onNext(Unit)
    }

    /**
     * Emits a back-press event and always returns false. In single-pane mode the event restores
     * the min fare title.
     */
    override fun isReady(): Boolean {
        AppLogger.log("onBackPressed")
        backPressed.onNext(Unit)
        return false
    }

    override fun setProgressVisible(isShowing: Boolean) {
        isForecastShowing.onNext(isShowing)
    }

    override fun scrollToTop() {
        AppLogger.log("onMapUserInteraction")
        mapUserInteractions.onNext(Unit)
    }

    /**
     * Each call adds another subscription. The first map zoom change after the call is paired with
     * boost clicks, and each emitted pair sends a boost-opened event for its boost. The zoom flag
     * is then set to false.
     */
    override fun reset() {
        addDisposable(CombineLatestHelper.combine(mapZoomChanged.take(1), boostClicks)
                .doOnNext { eventSender.sendBoostOpened(it.second.id) }
                .subscribe())
        zoomButtonVisible.onNext(false)
    }

    override fun launchPortal() {
    }

    override fun selectBoost(selectedBoost: Boost) {
        AppLogger.logFormatted("onForecastBoostItemRestored boost id: {}", selectedBoost.id)
        restoredBoosts.onNext(selectedBoost)
    }

    override fun setDualPaneMode(isDualPaneMode: Boolean) {
        AppLogger.logFormatted("setIsDualPaneMode: {}", isDualPaneMode)
        this.isDualPaneMode.onNext(isDualPaneMode)
    }

    override fun observeFilter(lifecycleOwner: LifecycleOwner2, observer: Callback3<in ZonesBoundsData, Unit>) {
        boundsLiveData.observe(lifecycleOwner) { it?.let(observer) }
    }

    override fun setScrolledToBottom(scrolledToBottom: Boolean) {
        this.scrolledToBottom.onNext(scrolledToBottom)
    }

    override fun observeItems(lifecycleOwner: LifecycleOwner2, observer: Callback3<in List<ForecastBoostListItem>, Unit>) {
        forecastBoostsLiveData.observe(lifecycleOwner) { it?.let(observer) }
    }

    override fun applyBoost(selectedBoost: Boost) {
        AppLogger.logFormatted("onForecastBoostItemClicked boost id: {}", selectedBoost.id)
        boostClicks.onNext(selectedBoost)
    }

    override fun setNightModeEnabled(isNightModeEnabled: Boolean) {
        AppLogger.logFormatted("set night mode enabled: {}", isNightModeEnabled)
        nightMode.onNext(isNightModeEnabled)
    }

    override fun observeSuggestions(lifecycleOwner: LifecycleOwner2, observer: Callback3<in List<BoostPolygonResult>, Unit>) {
        polygonsLiveData.observe(lifecycleOwner) { it?.let(observer) }
    }

    override fun showDetails() {
        AppLogger.log("onHelpCenterButtonClicked")
        helpCenterClicks.onNext(HELP_CENTER_DEEPLINK)
    }

    private fun bindStreams() {
        // Shared so that the click analytics run once per click, even though the stream feeds both
        // the selection and the zones-screen event. A null valueRange is sent as an empty string.
        val boostClicks = boostClicks.doOnNext {
            eventSender.sendBoostClicked(it.id, it.formatTimeRange(),
                    it.valueRange ?: "")
        }
                .share()

        val boostsStates = promotionRepository.forecastStream
                .doOnNext { AppLogger.log("Loaded boosts") }
                .share()

        // Shared because both the non-empty list branch and the empty-state branch read it.
        val onSuccess = boostsStates.filter { it is BoostState.BoostsState }
                .map { it as BoostState.BoostsState }
                .share()
        val onError = boostsStates.filter { it is BoostState.ErrorState }
                .map { it as BoostState.ErrorState }
                .doOnNext { AppLogger.log("Failed loading forecast") }

        val forecastBoosts = onSuccess.filter { it.boosts.isNotEmpty() }
                .doOnNext { AppLogger.log("Pushing forecast boosts") }
                .share()

        // A non-empty result maps to a blank title. Merged with onEmpty, this clears the
        // empty-state text once boosts arrive: an empty result followed by a non-empty one emits
        // the media text and then "".
        val onAvailable = forecastBoosts
                .map { "" }

        val onEmpty = onSuccess.filter { it.boosts.isEmpty() }
                .map { mediaRepository.getMedia("driver.promotions.boosts.min_fare.schedule_empty_state") }
                .doOnNext { AppLogger.log("Empty forecast") }

        // Each boost is wrapped in a list item with its flag set to false.
        forecastBoostsLiveData = toLiveData(forecastBoosts
                .map { it.boosts.map { boost -> ForecastBoostListItem(boost, false) } })

        emptyViewLiveData = toLiveData(Observable.merge(onEmpty, onAvailable))

        errorLoadingForecastBoostsErrorDialog = toLiveData(onError
                .map { buildErrorDialog() })

        // Clicked boosts and boosts restored through selectBoost both count as the current
        // selection.
        val selectedBoosts = Observable.merge(boostClicks, restoredBoosts).share()

        // Pairs the zoom flag with the selected boost. A boost-displayed event is sent only when
        // the flag in the pair is true.
        val showZoomButtonObservable = CombineLatestHelper.combine(zoomButtonVisible, selectedBoosts)
                .doOnNext { (first, second) -> if (first) eventSender.sendBoostDisplayed(second.id) }
                .share()

        // Zones are fetched for a one-boost list and paired with the night-mode flag, and the
        // chain is subscribed on the io scheduler. Results that carry an error send their message
        // as an error event and are removed, so only error-free polygons reach the map and the
        // bounds.
        val polygons = selectedBoosts.doOnNext { AppLogger.log("Selected boost ${it.id}") }
                .map { boostsParser.getZones(listOf(it)) }
                .let { CombineLatestHelper.combine(it, nightMode) }
                .subscribeOn(SchedulerProvider.io())
                .map { zoneParser.buildPolylines(it.first, it.second) }
                .map { data ->
                    data.filter { it.error != null }
                            .forEach { eventSender.sendErrorMessage(it.error!!.localizedMessage) }
                    data.filter { it.error == null }
                }
                .doOnNext { AppLogger.log("Pushing polygons") }
                .share()

        polygonsLiveData = toLiveData(polygons)

        // The camera animates only when the latest zoom flag was true; a boost with no zone points
        // has no bounds, so it moves no camera.
        boundsLiveData = toLiveData(
                CombineLatestHelper.combine(polygons, showZoomButtonObservable)
                        .filter { (zones, _) -> zones.any { it.points.isNotEmpty() } }
                        .map { buildZonesBoundsData(it.first, it.second.first) }
        )

        // A user interaction with the map shows the zoom button, and each new zoom-flag and
        // selection pair hides it again.
        showZoomButtonLiveData = toLiveData(
                Observable.merge(mapUserInteractions.map { true }, showZoomButtonObservable.map { false })
        )

        // The min fare name is resolved once and replayed whenever the title falls back to it
        val minFareTitle = Observable.just(getMinFareName())
                .map { ToolbarState(it, true) }

        // The toolbar takes its title from three merged sources. The first is the min fare title
        // at subscription. The second is the selected boost's day and time range, shown only in
        // single-pane mode while the forecast is showing; for example "Mon" plus the range from
        // formatTimeRange. The third switches back to the min fare title on back or home in
        // single-pane mode.
        addDisposable(
                Observable.merge(
                        minFareTitle,
                        CombineLatestHelper.combine3(selectedBoosts, isDualPaneMode, isForecastShowing)
                                .filter { !it.second && it.third }
                                .map { formatBoostTitle(it.first) }
                                .map { ToolbarState(it, true) },
                        CombineLatestHelper.combine(Observable.merge(backPressed, homeButtonClicks), isDualPaneMode)
                                .filter { !it.second }
                                .switchMap { minFareTitle }
                ).subscribe { screenState.value = it })

        // Sends the help-center analytics event and then posts the deeplink string for the view.
        addDisposable(helpCenterClicks
                .doOnNext { eventSender.sendHelpCenterClicked() }
                .subscribe { deeplinkEvents.value = it })

        addDisposable(boostClicks
                .doOnNext { AppLogger.log("Showing zones screen") }
                .subscribe { zonesScreenEvents.value = Unit })

        // At most one event is sent per ViewModel for the first false value, and at most one for
        // the first true value in the next subscription. Later values send nothing.
        addDisposable(scrolledToBottom
                .filter { it == false }
                .take(1)
                .doOnNext { eventSender.sendScrolledToBottom() }
                .subscribe())

        addDisposable(scrolledToBottom
                .filter { it == true }
                .take(1)
                .doOnNext { eventSender.sendScrolledAwayFromBottom() }
                .subscribe())
    }

    /**
     * A non-cancelable info dialog whose request code is 1002, the code that isEnabled closes the
     * screen for.
     */
    private fun buildErrorDialog(): DBXDialogItem {
        return DBXDialogItem.Builder()
                .setMessage(getStringRes(R.string.unknown_error))
                .setPositiveButtonText(getStringRes(R.string.global_ok))
                .setCancelable(false)
                .setRequestCode(ERROR_DIALOG_REQUEST_CODE)
                .setDialogStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
    }

    private fun getMinFareName(): String {
        return mediaRepository.getMedia("driver.promotions.boosts.min_fare_name")
    }

    private fun formatBoostTitle(selectedBoost: Boost): String {
        return selectedBoost.shortDayOfWeekName + " " + selectedBoost.formatTimeRange()
    }

    /**
     * The bounds include every point of every polygon. The caller lets through only lists that
     * hold at least one point, because LatLngBounds.Builder.build throws when no point has been
     * included. The padding is 24dp converted to pixels.
     */
    private fun buildZonesBoundsData(polygons: List<BoostPolygonResult>, shouldAnimateCamera: Boolean): ZonesBoundsData {
        val builder = LatLngBounds.Builder()
        polygons
                .flatMap { it.points }
                .forEach { builder.include(it) }

        val bounds = builder.build()
        val padding = DensityUtils.dpToPx(24)
        return ZonesBoundsData(bounds, padding, shouldAnimateCamera)
    }

    companion object {
        private const val ERROR_DIALOG_REQUEST_CODE = 1002
        private const val HELP_CENTER_DEEPLINK = "boosts_schedule_deeplink"
    }
}
