/*
 * Turns the permission screen's callbacks (continue, retry, check and permission results) into
 * RxJava subjects and wires them once, from init, into pipelines that drive the screen. Each
 * resume or close re-reads the missing permissions. The first missing one becomes a new or a
 * repeated request event, chosen by a flag in SharedPrefs. An empty list either raises the overlay
 * alert or closes the screen. Events reach the view through LiveData fields exposed by the observe
 * methods, and a later check tap is routed to the settings, granted or denied stream by the type
 * of the latest event; analytics calls carry a category and the advertising id.
 */
package unnamed

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.withLatestFrom
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

open class PermissionViewModel(
    val sharedPrefs: SharedPrefs,
    private val advertisingIdRepository: AdvertisingIdRepository,
    application: Application,
    private val analyticsManager: AnalyticsTracker
) : DriverPortalViewModel(application = application, analyticsManager = analyticsManager), 
    PermissionHandler {
    /**
     * Plain MutableLiveData, so an observer that attaches later is handed the latest posted event.
     */
    private val permissionEvents = MutableLiveData<PermissionEvent>()
    private val grantedEvents = SingleLiveEvent<Unit>()
    private val deniedEvents = SingleLiveEvent<Unit>()
    private val settingsEvents = SingleLiveEvent<PermissionRequestData>()
    /**
     * PublishSubjects drop items sent before a subscriber exists, so every pipeline must be
     * subscribed in init before the UI can call in.
     */
    private val resultSubject: PublishSubject<PermissionResult> = PublishSubject.create()
    private val resumeSubject: PublishSubject<Unit> = PublishSubject.create()
    private val checkSubject: PublishSubject<Unit> = PublishSubject.create()
    private val retrySubject: PublishSubject<Unit> = PublishSubject.create()
    private val closeSubject: PublishSubject<Unit> = PublishSubject.create()

    private fun getAdvertisingId() = advertisingIdRepository.getId()

    /**
     * Runs after the field initializers above it; placed earlier, subscribeEvents would see
     * uninitialised subjects.
     */
    init {
        subscribeEvents()
    }

    /**
     * Groups both location permissions under one analytics category and the overlay permission
     * under another; any other name falls to the else branch.
     */
    private fun permissionCategory(permissionName: String): String {
        return when (permissionName) {
            Manifest.permission.ACCESS_COARSE_LOCATION -> "location"
            Manifest.permission.ACCESS_FINE_LOCATION -> "location"
            Manifest.permission.SYSTEM_ALERT_WINDOW -> "notification"
            else -> ""
        }
    }

    private fun subscribeEvents() {
        // Only results with request code 1 are tracked, the same code used for settings requests
        // further down.
        resultSubject
            .filter { it.requestCode == 1 }
            .filter { it.grantResult == PackageManager.PERMISSION_GRANTED }
            .map { it.permissionName }
            .doOnNext {
                analyticsManager.trackPermissionGranted(
                    category = permissionCategory(it),
                    advertisingId = getAdvertisingId()
                )
            }
            .subscribe()
            .let { addDisposable(it) }

        // Denied results are tracked first; only those flagged doNotAskAgain are then persisted.
        resultSubject
            .filter { it.requestCode == 1 }
            .filter { it.grantResult == PackageManager.PERMISSION_DENIED }
            .doOnNext {
                analyticsManager.trackPermissionResult(
                    category = permissionCategory(it.permissionName),
                    advertisingId = getAdvertisingId()
                )
            }
            .filter { it.doNotAskAgain }
            .doOnNext { sharedPrefs.markDoNotAskAgain(it.permissionName) }
            .subscribe()
            .let { addDisposable(it) }

        // share() makes missingPermissions() run once per resume or close, not once per downstream
        // branch.
        val resumeOrRetry =
            Observable.merge(resumeSubject, closeSubject)
                .map { missingPermissions() }
                .share()

        val emptyPermissions = resumeOrRetry
            .filter { it.isEmpty() }
            .doOnNext { sharedPrefs.resetPermissionState() }
            .share()

        val nonEmptyNames = resumeOrRetry
            .filter { it.isNotEmpty() }
            .map { it.first() }
            .share()

        // Reads the requested flag synchronously at the moment each name arrives, so a mark
        // written by retry is seen on the next evaluation.
        val nameNeeded = nonEmptyNames
            .switchMap { permissionName ->
                Observable.just(sharedPrefs.isPermissionRequested(permissionName))
            }
            .share()

        // Emits only when nothing is missing; true means the overlay permission is still needed,
        // false means the screen can close.
        val allGranted = emptyPermissions
            .map { needsOverlayPermission() }
            .share()

        // The predicate passes when the flag is false. Example: on a first visit the flag is
        // false, so the name becomes a new request; after a retry marks it, this branch no longer
        // matches.
        val deniedName =
            nonEmptyNames.withValue(nameNeeded) { it.not() }
                .doOnNext {
                    analyticsManager.trackPermissionRequest(
                        category = permissionCategory(it), advertisingId = getAdvertisingId()
                    )
                }
                .map { PermissionEvent.forNewRequest(it) }

        // The event replaces the name, so withLatestFrom brings the name back for the analytics
        // category before the event is restored with it.first.
        val permissionBranch =
            nonEmptyNames.withValue(nameNeeded)
                .map { PermissionEvent.forRepeatedRequest(it) }
                .withLatestFrom(nonEmptyNames)
                .doOnNext {
                    analyticsManager.trackPermissionShown(
                        advertisingId = getAdvertisingId(), category = permissionCategory(it.second)
                    )
                }
                .map { it.first }

        // Overlay-needed case: the alert is tracked under the category of SYSTEM_ALERT_WINDOW.
        val alertBranch =
            allGranted.filter { it }
                .map {
                    AlertEvent.Default
                }
                .doOnNext {
                    analyticsManager.trackPermissionRequest(
                        category = permissionCategory(Manifest.permission.SYSTEM_ALERT_WINDOW),
                        advertisingId = getAdvertisingId()
                    )
                }

        val merged =
            Observable.merge(deniedName, permissionBranch, alertBranch)
                .share()

        // The subscription stays in disposables, so it ends with the view model.
        merged.subscribe { permissionEvents.postValue(it) }.let { addDisposable(it) }

        // throttleFirst keeps the first tap in each 100 ms window; taps at 0, 50 and 150 ms pass 0
        // and 150.
        val throttled = checkSubject.throttleFirst(100L, TimeUnit.MILLISECONDS).share()

        // Location events send the user to settings, tagged with request code 1 and the current
        // missing name.
        throttled.withValue(merged) { it is LocationEvent || it is LocationSettingsEvent }
            .withLatestFrom(nonEmptyNames)
            .map { it.second }
            .subscribe {
                settingsEvents.postValue(PermissionRequestData(1, it))
            }.let { addDisposable(it) }

        // Background and notification screens count as a continue and post to the granted stream.
        throttled.withValue(merged) { it is BackgroundPermissionScreen || it is NotificationPermissionScreen }
            .withLatestFrom(nonEmptyNames)
            .doOnNext {
                analyticsManager.trackPermissionContinue(
                    advertisingId = getAdvertisingId(), category = permissionCategory(it.second)
                )
            }
            .mapToUnit()
            .subscribe { grantedEvents.postValue(Unit) }
            .let { addDisposable(it) }

        // A check while the overlay alert is showing posts to the denied stream.
        throttled.withValue(merged) { it is AlertEvent }.subscribe { deniedEvents.postValue(Unit) }.let { addDisposable(it) }

        // False from allGranted means nothing is missing and no overlay is needed, so the screen
        // closes.
        allGranted.filter { !it }.doOnNext {
            Logger.debug("All permissions granted - close screen")
            analyticsManager.trackScreenClosed(getAdvertisingId())
        }.subscribe { closeScreenEvent.postValue(Unit) }.let { addDisposable(it) }

        // After a retry the missing permissions are evaluated again
        retrySubject.throttleFirst(100L, TimeUnit.MILLISECONDS)
            .withLatestFrom(nonEmptyNames)
            .map { it.second }
            .doOnNext { sharedPrefs.markPermissionRequested(it) }
            .doAfterNext { closeSubject.onNext(Unit) }
            .share()
            .subscribe()
            .let { addDisposable(it) }
    }

    /**
     * Marks the current permission as requested, then re-evaluates; this does nothing until
     * nonEmptyNames has emitted, because withLatestFrom drops earlier items.
     */
    override fun onRetry() {
        retrySubject.onNext(Unit)
    }

    /**
     * Starts an evaluation of missing permissions.
     */
    override fun onContinue() {
        resumeSubject.onNext(Unit)
    }

    /**
     * Routed by the type of the latest merged event.
     */
    override fun onPermissionCheck() {
        checkSubject.onNext(Unit)
    }

    /**
     * Logs the advertising load and always reports not ready.
     */
    override fun isReady(): Boolean {
        analyticsManager.trackAdvertisingLoad(getAdvertisingId())
        return false
    }

    override fun launchPortal() {
    }

    override fun observeGranted(lifecycleOwner: LifecycleOwner, observer: (Unit) -> Unit) {
        grantedEvents.observe(lifecycleOwner) { observer(it) }
    }

    override fun observeSettings(lifecycleOwner: LifecycleOwner, observer: (PermissionRequestData) -> Unit) {
        settingsEvents.observe(lifecycleOwner) { observer(it) }
    }

    override fun observeDenied(lifecycleOwner: LifecycleOwner, observer: (Unit) -> Unit) {
        deniedEvents.observe(lifecycleOwner) { observer(it) }
    }

    override fun observePermissionEvents(lifecycleOwner: LifecycleOwner, observer: (PermissionEvent) -> Unit) {
        // LiveData may hold null, so null values are skipped before the observer is called.
        permissionEvents.observe(lifecycleOwner) { if (it != null) observer(it) }
    }

    override fun needsPermissions() = false

    override fun onRequestPermissionsResult(
        requestCode: Int, permission: String, grantResult: Int, doNotAskAgain: Boolean
    ) {
        // Every result is logged and pushed to resultSubject, which decides by request code and
        // grant result what to track or persist.
        PermissionResult(requestCode, permission, grantResult, doNotAskAgain).also {
            Logger.debug("onRequestPermissionsResult data: $it")
            resultSubject.onNext(it)
        }
    }

    companion object
}
