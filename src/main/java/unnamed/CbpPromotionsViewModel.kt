/*
 * Loads conditional promotions through CbpRepository and maps them into card lists with
 * ConditionalPromotionCardMapper. It exposes those lists, with empty-state texts, error dialogs
 * and one-off navigation signals, as LiveData that views subscribe to through the observe methods.
 * Every repository load subscribes on the io scheduler and delivers on the main thread, so its
 * results reach LiveData there, and each subscription is registered through addDisposable. Active
 * and past loads write separate holders for cards, empty text and errors. A selected promotion's
 * cards go to cardItems, first from the data at hand and then from the refreshed details.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.composeables.alignedrider.AlignedRiderState
import com.veldevia.dbx_lib.features.cbp.data.ConditionalPromotion
import com.veldevia.dbx_lib.features.cbp.data.LoadCBPResult
import com.veldevia.dbx_lib.features.cbp.view.adapter.cards.CBPCardListItem
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The conditional promotions screens (CBPActivity and its new, past and details fragments), shared
 * by the activity and its fragments. Active promotions load on start, past ones when the driver
 * opens them, and a promotion's details when it is selected.
 */
class CbpPromotionsViewModel(
    application: Application,
    private val cbpRepository: CbpRepository,
    private val cardMapper: ConditionalPromotionCardMapper,
    private val mediaRepository: MediaRepository2,
    private val analyticsTracker: AnalyticsTracker
) : BaseStateViewModel<AlignedRiderState>(application) {

    /**
     * Cards of the active list, built by createCardItems; pastCards holds the past list and
     * cardItems the selected promotion's detail cards, each list replaced whole on every update.
     */
    private val activeCards = MutableLiveData<List<CBPCardListItem<out CardContent>>>()
    private val pastCards = MutableLiveData<List<CBPCardListItem<out CardContent>>>()
    private val cardItems = MutableLiveData<List<CBPCardListItem<out CardContent>>>()
    private val minFareTitle = MutableLiveData<String>()
    /**
     * Empty-state texts hold the media text when the last successful load had no promotions and an
     * empty string otherwise, so a later non-empty load clears an earlier message.
     */
    private val activeEmptyText = MutableLiveData<String>()
    private val pastEmptyText = MutableLiveData<String>()
    /**
     * Error dialogs are posted both for a Failed result and for an error raised by the stream
     * itself.
     */
    private val activeError = SingleLiveEvent<DBXDialogItem>()
    private val pastError = SingleLiveEvent<DBXDialogItem>()

    /** A help-center key to open. */
    private val tabTitle = SingleLiveEvent<String>()
    /** Asks the activity to show the past promotions. */
    private val refresh = SingleLiveEvent<Unit>()
    /** Asks the activity to show the selected promotion's details. */
    private val detailsClosed = SingleLiveEvent<Unit>()
    /** Asks the activity to open the boost forecast. */
    private val helpCenter = SingleLiveEvent<Unit>()

    /**
     * Last screen name tracked; onScreenNameChanged compares against it so a repeated name is not
     * tracked twice.
     */
    private var screenName: String = ""

    override fun createInitialState(): AlignedRiderState = AlignedRiderState()

    fun screenState(): AlignedRiderState = getState()

    /**
     * Each start reads the minimum-fare title and subscribes to the active promotions again,
     * adding a new subscription every time it runs.
     */
    override fun onStart() {
        super.onStart()
        minFareTitle.value = mediaRepository.getMedia("driver.promotions.boosts.min_fare_name")
        loadActivePromotions()
    }

    private fun loadActivePromotions() {
        addDisposable(
            cbpRepository.getCurrentPromotions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        is LoadCBPResult.Success -> {
                            // A success records how many active promotions came back, for example
                            // 3, before mapping them. With 0 promotions the list is set empty and
                            // the no-active-promos text is shown.
                            analyticsTracker.trackActivePromos(result.promos.size)
                            activeCards.value = cardMapper.createCardItems(result.promos)
                            activeEmptyText.value = if (result.promos.isEmpty())
                                mediaRepository.getMedia("driver.promotions.cbp.promo_tab.no_active_promos")
                            else ""
                        }
                        is LoadCBPResult.Failed -> activeError.value = buildErrorDialog()
                        // None changes nothing, so the cards and texts from the last load stay as
                        // they are.
                        LoadCBPResult.None -> Unit
                    }
                }, { activeError.value = buildErrorDialog() })
        )
    }

    private fun loadPastPromotions() {
        addDisposable(
            cbpRepository.getPastPromotions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        is LoadCBPResult.Success -> {
                            // Past promotions map through createQuestItems, not createCardItems as
                            // the active ones do.
                            pastCards.value = cardMapper.createQuestItems(result.promos)
                            pastEmptyText.value = if (result.promos.isEmpty())
                                mediaRepository.getMedia("driver.promotions.cbp.past_promos_screen.no_past_promos")
                            else ""
                        }
                        is LoadCBPResult.Failed -> pastError.value = buildErrorDialog()
                        LoadCBPResult.None -> Unit
                    }
                }, { pastError.value = buildErrorDialog() })
        )
    }

    private fun buildErrorDialog(): DBXDialogItem =
        DBXDialogItem.Builder()
            .setMessage(getString(R.string.operation_failed))
            .setPositiveButtonText(getString(R.string.global_close))
            .setCancelable(true)
            .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
            .build()

    /**
     * Shows [promotion]'s details. Its cards show loading until the fresh details arrive; a past
     * promotion is final and is not reloaded. [fromList] tracks the tap, [showDetails] asks the
     * activity for the details screen.
     */
    fun selectPromotion(isPast: Boolean, promotion: ConditionalPromotion, fromList: Boolean, showDetails: Boolean) {
        // Only taps from a list count as clicks; the selection itself is tracked on every call.
        if (fromList) {
            analyticsTracker.trackPromotionClicked(promotion)
        }
        analyticsTracker.trackPromotionSelected(promotion)
        // The promotion is cached before its cards are built and before any details request
        // starts.
        cbpRepository.cachePromotion(promotion)
        // The second argument is !isPast: true while an active promotion's details are still to be
        // fetched, and false for a past one, which never gets a second update.
        cardItems.value = cardMapper.createPromotionItems(promotion, !isPast)
        if (showDetails) {
            detailsClosed.value = Unit
        }
        // Both outcomes rebuild cardItems with the flag false. Success uses the returned promotion
        // and failure falls back to the one passed in, so the cards do not stay in the loading
        // state after the request ends.
        if (!isPast) {
            addDisposable(
                cbpRepository.updatePromoDetails(promotion)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        cardItems.value = cardMapper.createPromotionItems(it, false)
                    }, {
                        cardItems.value = cardMapper.createPromotionItems(promotion, false)
                    })
            )
        }
    }

    /** A card tapped in the new or past list. */
    fun onPromotionSelected(isPast: Boolean, promotion: ConditionalPromotion) {
        // A list tap is always tracked as a click and always asks for the details screen.
        selectPromotion(isPast, promotion, true, true)
    }

    fun onScreenNameChanged(name: String) {
        // For example, names A, A, B track A once and B once.
        if (name != screenName) {
            screenName = name
            analyticsTracker.trackScreenView(name)
        }
    }

    /** The past-promotions link: loads them and asks the activity for their screen. */
    fun triggerReload() {
        // The reload starts before refresh fires, and refresh does not wait for it. Until the
        // results arrive, the past screen sees whatever pastCards last held.
        loadPastPromotions()
        refresh.value = Unit
    }

    /** The first-time card's button needs no action from the view model. */
    fun noOp() = Unit

    fun sendBoostEvent() {
        // Tracks the boost-forecast click before signalling the activity.
        analyticsTracker.trackSimpleEvent("dbx|promotions|boost_forecast_clicked")
        helpCenter.value = Unit
    }

    /**
     * Each observe method unwraps its LiveData for the given owner, so views never get the mutable
     * holders themselves.
     */
    fun observeActiveCards(owner: LifecycleOwner, observer: (List<CBPCardListItem<out CardContent>>) -> Unit) =
        activeCards.observe(owner) { observer(it) }

    fun observePastCards(owner: LifecycleOwner, observer: (List<CBPCardListItem<out CardContent>>) -> Unit) =
        pastCards.observe(owner) { observer(it) }

    fun observeCardItems(owner: LifecycleOwner, observer: (List<CBPCardListItem<out CardContent>>) -> Unit) =
        cardItems.observe(owner) { observer(it) }

    fun observeMinFareTitle(owner: LifecycleOwner, observer: (String) -> Unit) =
        minFareTitle.observe(owner) { observer(it) }

    fun observeActiveEmptyText(owner: LifecycleOwner, observer: (String) -> Unit) =
        activeEmptyText.observe(owner) { observer(it) }

    fun observePastEmptyText(owner: LifecycleOwner, observer: (String) -> Unit) =
        pastEmptyText.observe(owner) { observer(it) }

    fun observeActiveError(owner: LifecycleOwner, observer: (DBXDialogItem) -> Unit) =
        activeError.observe(owner) { observer(it) }

    fun observePastError(owner: LifecycleOwner, observer: (DBXDialogItem) -> Unit) =
        pastError.observe(owner) { observer(it) }

    fun observeTabTitle(owner: LifecycleOwner, observer: (String) -> Unit) =
        tabTitle.observe(owner) { observer(it) }

    /**
     * The Unit signals hand Unit to the observer whatever the event carried.
     */
    fun observeRefresh(owner: LifecycleOwner, observer: (Unit) -> Unit) =
        refresh.observe(owner) { observer(Unit) }

    fun observeDetailsClosed(owner: LifecycleOwner, observer: (Unit) -> Unit) =
        detailsClosed.observe(owner) { observer(Unit) }

    fun observeHelpCenter(owner: LifecycleOwner, observer: (Unit) -> Unit) =
        helpCenter.observe(owner) { observer(Unit) }
}
