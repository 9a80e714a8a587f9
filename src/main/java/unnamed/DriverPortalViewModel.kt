/*
 * Base view model for the driver portal screens. It exposes one-shot events and state holders that
 * a view observes, and runs the portal request pipeline. A params emission marks a request in
 * progress, shows loading and logs its event name. The checkout-link call then runs, and the
 * result becomes either a URL redirect or an info dialog. The in-progress flag is saved to the
 * bundle and clears a stale loading state on restore. onCreate must run first because it
 * subscribes the pipeline, and onCleared drops every subscription added through addDisposable.
 */
package unnamed

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veldevia.dbx.android.R
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem
import com.veldevia.dbx_lib.model.DriverPortalRequestParams
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.java.KoinJavaComponent.inject

/**
 * Subclasses supply launchPortal and may override the lifecycle and permission hooks; the view
 * drives onCreate, onStart, onSaveState and onCleared.
 */
abstract class DriverPortalViewModel(
    application: Application, analyticsManager: AnalyticsTracker,
) : AndroidViewModel(application), BaseViewModel {
    /**
     * Only trackEvent and logEvent use this tracker, through getAnalyticsManager.
     */
    private val analyticsManager: AnalyticsTracker = analyticsManager

    @JvmField protected val dialogItems = SingleLiveEvent<DBXDialogItem>()
    override fun getDialogItems(): SingleLiveEvent<DBXDialogItem> = dialogItems
    private val dismissRequests = SingleLiveEvent<Unit>()
    override fun getDismissRequests(): SingleLiveEvent<Unit> = dismissRequests
    private val loading = SingleLiveEvent<Boolean>()
    open fun getLoading(): SingleLiveEvent<Boolean> = loading
    private val toastMessages = SingleLiveEvent<String>()
    override fun getToastMessages(): SingleLiveEvent<String> = toastMessages
    /**
     * onCreate sets this to portrait only on non-tablets; on tablets it stays unset, so observers
     * see no value.
     */
    private val orientation: MutableLiveData<Int> = MutableLiveData<Int>()
    override fun getOrientation(): MutableLiveData<Int> = orientation

    private val permissionsRequests = SingleLiveEvent<Unit>()
    override fun getPermissionsRequests(): SingleLiveEvent<Unit> = permissionsRequests
    @JvmField protected val closeScreen = SingleLiveEvent<Unit>()
    override fun getCloseScreen(): SingleLiveEvent<Unit> = closeScreen
    /**
     * Same object as closeScreen, so posting through either one reaches observers of
     * getCloseScreen.
     */
    protected val closeScreenEvent: SingleLiveEvent<Unit> get() = closeScreen
    private val navigationEvents = SingleLiveEvent<NavigationEvent>()
    override fun getNavigationEvents(): SingleLiveEvent<NavigationEvent> = navigationEvents
    private val loadingVisible = MutableLiveData<Boolean>()
    override fun getLoadingVisible(): MutableLiveData<Boolean> = loadingVisible

    private val backEvents = SingleLiveEvent<Unit>()
    override fun getBackEvents(): SingleLiveEvent<Unit> = backEvents
    private val urlRedirects = SingleLiveEvent<String>()
    open fun getUrlRedirects(): SingleLiveEvent<String> = urlRedirects
    /**
     * Both observeState and observeScreenState skip null values, so clearing this to null notifies
     * no observer callback.
     */
    @JvmField protected val screenState: MutableLiveData<ToolbarState> = MutableLiveData<ToolbarState>()
    override fun getScreenState(): MutableLiveData<ToolbarState> = screenState

    /**
     * Same null filter as observeScreenState, with a lambda passed straight to let.
     */
    fun observeState(lifecycleOwner: LifecycleOwner, observer: (ToolbarState) -> Unit) =
        screenState.observe(lifecycleOwner) { it?.let(observer) }

    fun log(message: String) = AppLogger.log(message)

    @JvmField protected val cancelEvents = SingleLiveEvent<Unit>()
    override fun getCancelEvents(): SingleLiveEvent<Unit> = cancelEvents
    private val refreshEvents = SingleLiveEvent<Unit>()
    open fun getRefreshEvents(): SingleLiveEvent<Unit> = refreshEvents

    /**
     * subscribeRequests subscribes to whatever this returns, so an override replaces the source of
     * portal requests.
     */
    open fun getRequestSubject(): PublishSubject<DriverPortalRequestParams> = requestSubject

    private val requestSubject = PublishSubject.create<DriverPortalRequestParams>()

    /**
     * Koin's inject gives a Lazy, so the repository is resolved on the first getRepository call
     * and reused after that.
     */
    private val repositoryLazy = inject<DriverPortalRepository>(DriverPortalRepository::class.java)
    fun getRepository(): DriverPortalRepository = repositoryLazy.value

    /**
     * Holds the subscriptions from subscribeRequests and toLiveData; clear disposes them and
     * leaves the container usable.
     */
    private val disposables = CompositeDisposable()

    private var tablet = false

    /**
     * True from a params emission until the success or error handler runs, and written to the
     * bundle by onSaveState.
     */
    private var driverPortalInProcess = false

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.info("onCreate")
        setTablet(getBooleanRes(R.bool.is_tablet))
        if (!isTablet()) {
            getOrientation().value = Configuration.ORIENTATION_PORTRAIT
        }
        // Reset the loading state of a request that was running when the state was saved
        savedInstanceState?.let {
            // The key defaults to false, so a bundle without it leaves the flag and loading state
            // untouched.
            if (it.getBoolean(DRIVER_PORTAL_IN_PROGRESS_KEY, false)) {
                driverPortalInProcess = false
                getLoading().postValue(false)
            }
        }
        // restoreState runs before subscribeRequests, so a subclass's restored fields are in place
        // before any request emission is handled.
        restoreState(savedInstanceState)
        subscribeRequests()
    }

    override fun onStart() {
        AppLogger.info("onBeginStart")
        // Every onStart funnels into finishLifecycle, which does nothing here.
        finishLifecycle()
    }

    override fun onPause() = Unit

    /** Called by onStart; a subclass adds its own start steps here. */
    open fun finishLifecycle() = Unit

    /** Called by onCreate with the saved state; a subclass restores its own fields here. */
    override fun restoreState(savedInstanceState: Bundle?) = Unit

    override fun observeCloseScreen(lifecycleOwner: LifecycleOwner, observer: (Unit) -> Unit) {
        getCloseScreen().observe(lifecycleOwner) { observer(it) }
    }

    override fun observeScreenState(lifecycleOwner: LifecycleOwner, observer: (ToolbarState) -> Unit) {
        getScreenState().observe(lifecycleOwner) {
            if (it != null) {
                observer(it)
            }
        }
    }

    override fun observeDialogItems(lifecycleOwner: LifecycleOwner, observer: (DBXDialogItem) -> Unit) {
        getDialogItems().observe(lifecycleOwner) { observer(it) }
    }

    open fun observeRefreshEvents(lifecycleOwner: LifecycleOwner, observer: (Unit) -> Unit) {
        getRefreshEvents().observe(lifecycleOwner) { observer(it) }
    }

    override fun observeLoading(lifecycleOwner: LifecycleOwner, observer: (Boolean) -> Unit) {
        getLoading().observe(lifecycleOwner) { observer(it) }
    }

    override fun observeUrlRedirects(lifecycleOwner: LifecycleOwner, observer: (String) -> Unit) {
        getUrlRedirects().observe(lifecycleOwner) { observer(it) }
    }

    /**
     * doOnNext runs on the emitting thread, which is why it uses postValue. switchMap disposes an
     * in-flight call when new params arrive, so only the latest request's URL reaches the
     * handlers. An error ends this subscription, and later params are ignored until it is
     * subscribed again.
     */
    fun subscribeRequests() {
        val d = getRequestSubject()
            .doOnNext {
                driverPortalInProcess = true
                getLoading().postValue(true)
                it.eventName?.let {
                    logEvent(it)
                }
            }
            .switchMap(SendRequest)
            .map(RedirectUrlMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onDriverPortalSuccess, ::onDriverPortalError)
        addDisposable(d)
    }

    /**
     * LiveData fed by [source] on the main thread; the subscription lives until onCleared.
     */
    fun <T : Any> toLiveData(source: Observable<T>): LiveData<T> {
        // Holds no value until the source's first emission, and the assignment happens on the main
        // thread.
        val liveData = MutableLiveData<T>()
        addDisposable(source.observeOn(AndroidSchedulers.mainThread()).subscribe { liveData.value = it })
        return liveData
    }

    open fun addDisposable(d: Disposable) {
        AppLogger.info("addDisposable")
        disposables.add(d)
    }

    private fun clearDisposables() {
        disposables.clear()
    }

    fun getAnalyticsManager(): AnalyticsTracker = analyticsManager

    /**
     * A permission is listed only if it is not granted and the repository reports it was never
     * requested. For example, on API 33 with location denied after a request and notifications not
     * yet asked, the result is [POST_NOTIFICATIONS]. Below API 33 notifications are never checked.
     */
    open fun getMissingPermissions(): List<String> {
        val permissions = mutableListOf<String>()
        if (ContextCompat.checkSelfPermission(getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            if (!getRepository().isPermissionRequested(Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(getAppContext(), Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                if (!getRepository().isPermissionRequested(Manifest.permission.POST_NOTIFICATIONS)) {
                    permissions.add(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }
        return permissions
    }

    /**
     * The runtime permissions not granted yet, in the order the permissions screen asks for them:
     * location, then notifications (a runtime permission from API 33).
     */
    fun missingPermissions(): List<String> = listOfNotNull(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.POST_NOTIFICATIONS.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU }
    ).filter { ContextCompat.checkSelfPermission(getAppContext(), it) != PackageManager.PERMISSION_GRANTED }

    override fun onSaveState(outState: Bundle?) {
        // A null bundle is skipped, so nothing is saved in that case.
        outState?.putBoolean(DRIVER_PORTAL_IN_PROGRESS_KEY, driverPortalInProcess)
    }

    override fun launchOrRequestPermissions() {
        // When something is missing, only a permissions event is posted and launchPortal is not
        // called.
        if (needsPermissions()) {
            AppLogger.info("Launching permissions screen")
            getPermissionsRequests().postValue(Unit)
        } else {
            launchPortal()
        }
    }

    public override fun onCleared() {
        AppLogger.info("onCleared")
        clearDisposables()
    }

    fun getAppContext(): Context = getApplication()

    fun getStringRes(stringId: Int): String = getAppContext().getString(stringId)

    fun getBooleanRes(booleanId: Int): Boolean = getAppContext().resources.getBoolean(booleanId)

    /**
     * Pairs are copied in order, so a repeated key keeps its last value.
     */
    fun trackEvent(eventName: String, vararg properties: Pair<String, Any>) {
        val hashMap = HashMap<String, Any>()
        hashMap.putAll(properties)
        getAnalyticsManager().sendEventWithProperties(eventName, hashMap)
    }

    fun logEvent(event: String) {
        getAnalyticsManager().trackSimpleEvent(event)
    }

    open fun isTablet() = tablet

    open fun setTablet(tablet: Boolean) {
        this.tablet = tablet
    }

    /**
     * The check short-circuits, so the overlay permission is checked only when the runtime list is
     * empty.
     */
    open fun needsPermissions(): Boolean = getMissingPermissions().isNotEmpty() ||
            needsOverlayPermission()

    /**
     * Always false below API 29, so older devices never ask for the overlay permission.
     */
    open fun needsOverlayPermission(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                !Settings.canDrawOverlays(getAppContext())

    /**
     * Changes only the flag that onSaveState writes; it does not touch the loading state.
     */
    fun setDriverPortalInProcess(value: Boolean) {
        driverPortalInProcess = value
    }

    abstract fun launchPortal()

    /** Called when the screen resumes; a subclass re-registers what onReset released. */
    open fun onContinue() {}

    open fun onReset() {}

    /**
     * Runs on the main thread after observeOn. The URL may be empty when the response had no url
     * and no redirect params. Without a browser, the user sees a no-browser dialog instead of a
     * redirect.
     */
    private fun onDriverPortalSuccess(url: String) {
        AppLogger.debug("onDriverPortalSuccess url = {}", url)
        getLoading().postValue(false)
        driverPortalInProcess = false
        if (BrowserUtils.isBrowserAvailable(getAppContext())) {
            getUrlRedirects().value = url
        } else {
            getDialogItems().value = DBXDialogItem.Builder()
                .title(getStringRes(R.string.no_browser_error))
                .positiveButton(getStringRes(com.veldevia.dbx.android.R.string.global_ok))
                .cancelable(true)
                .style(DBXDialogItem.DialogStyle.InfoDialog)
                .build()
        }
    }

    /**
     * Clears loading and the in-progress flag just as success does, then shows a generic error
     * dialog and logs EVENT_UNKNOWN_ERROR_DISPLAYED.
     */
    private fun onDriverPortalError(error: Throwable) {
        AppLogger.debug("onDriverPortalError = {}", error.message)
        getLoading().postValue(false)
        driverPortalInProcess = false
        getDialogItems().value = DBXDialogItem.Builder()
            .title(getStringRes(com.veldevia.dbx.android.R.string.unknown_error))
            .positiveButton(getStringRes(com.veldevia.dbx.android.R.string.global_ok))
            .cancelable(true)
            .style(DBXDialogItem.DialogStyle.InfoDialog)
            .build()
        logEvent(EVENT_UNKNOWN_ERROR_DISPLAYED)
    }

    companion object {
        /**
         * Bundle key shared by onSaveState and the restore check in onCreate.
         */
        private const val DRIVER_PORTAL_IN_PROGRESS_KEY = "driverPortalInProcessKey"
        private const val EVENT_UNKNOWN_ERROR_DISPLAYED = "dbx|main_screen|unknown_error|popup_appears"
    }

    /**
     * Resolves ApiProtocol through a fresh inject on each request. It pairs every response with
     * its params so RedirectUrlMapper can read redirectToParams.
     */
    private object SendRequest : Function<DriverPortalRequestParams, ObservableSource<Pair<CheckoutLinks, DriverPortalRequestParams>>> {
        override fun apply(params: DriverPortalRequestParams): ObservableSource<Pair<CheckoutLinks, DriverPortalRequestParams>> {
            AppLogger.info("Driver portal, send request")
            return inject<ApiProtocol>(ApiProtocol::class.java).value.getCheckoutLinks().map {
                return@map Pair(it, params)
            }
        }

    }

    /**
     * A null url becomes "", and redirect params are appended as text. For example, url "X" with
     * params "Y" gives "XY", a null url with "Y" gives "Y", and null with null gives "".
     */
    private object RedirectUrlMapper : Function<Pair<CheckoutLinks, DriverPortalRequestParams>, String> {
        override fun apply(pair: Pair<CheckoutLinks, DriverPortalRequestParams>): String {
            val it = pair.first
            AppLogger.debug("Driver portal response: {}", it.url)
            val params = pair.second
            return if (params.redirectToParams == null) {
                it.url ?: ""
            } else {
                "${it.url ?: ""}${params.redirectToParams}"
            }
        }
    }
}
