/*
 * Wraps the Play Core AppUpdateManager behind an Rx interface for checking and starting in-app
 * updates. Every successful update-info query caches the latest AppUpdateInfo in a
 * BehaviorSubject, and the start methods and getters read that cached value, so a query must
 * succeed before an update flow can start. Starting a flow registers an install-state listener
 * that completes the update once the download finishes; unregisterListener removes it.
 */
package unnamed

import android.app.Activity

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.subjects.BehaviorSubject

internal class InAppUpdateController(
    private val appUpdateManager: AppUpdateManager
) : GoogleAppUpdateRepository {

    private val updateStateSubject: BehaviorSubject<AppUpdateInfo> = BehaviorSubject.create()

    private val installStateListener = InstallStateUpdatedListener { state -> onInstallState(state) }

    /**
     * Each subscription issues a new update-info query and emits its availability code, or UNKNOWN
     * on failure; the stream never completes by itself.
     */
    override fun createInstallStatusStream(): Observable<Int> =
        Observable.create { observeUpdateInfo(it) }

    /**
     * Only the first code is used: UPDATE_AVAILABLE maps to RESULT_OK, and any other code,
     * including UNKNOWN after a failed query, maps to RESULT_CANCELED.
     */
    override fun checkForUpdate(): Observable<Int> =
        createInstallStatusStream()
            .take(1)
            .map { availability ->
                if (availability == UpdateAvailability.UPDATE_AVAILABLE) Activity.RESULT_OK else Activity.RESULT_CANCELED
            }

    private fun observeUpdateInfo(emitter: ObservableEmitter<Int>) {
        appUpdateManager.appUpdateInfo
            .addOnSuccessListener { handleUpdateInfo(emitter, it) }
            .addOnFailureListener { onUpdateError(emitter, it) }
    }

    private fun handleUpdateInfo(emitter: ObservableEmitter<Int>, updateInfo: AppUpdateInfo) {
        updateStateSubject.onNext(updateInfo)
        Logger.log("update availablity: ${updateInfo.updateAvailability()}")
        emitter.onNext(updateInfo.updateAvailability())
        // An update that is already downloaded is installed straight away on every query, with no
        // listener needed.
        if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager.completeUpdate()
        }
    }

    private fun onUpdateError(emitter: ObservableEmitter<Int>, e: Exception) {
        // The exception is logged, and subscribers receive UNKNOWN availability instead.
        Logger.log("update info query failed: $e")
        emitter.onNext(UpdateAvailability.UNKNOWN)
    }

    private fun onInstallState(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            appUpdateManager.completeUpdate()
        }
    }

    override fun unregisterListener() = appUpdateManager.unregisterListener(installStateListener)

    override fun startMandatoryUpdate(activity: Activity, requestCode: Int) {
        Logger.log("start mandatory update. info: ${updateStateSubject.value}")
        // Does nothing until some query has cached update info.
        updateStateSubject.value?.let { updateInfo ->
            appUpdateManager.registerListener(installStateListener)
            appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, activity, requestCode)
        }
    }

    override fun startFlexibleUpdate(activity: Activity, requestCode: Int) {
        // Same as the mandatory flow but with the FLEXIBLE type, and also a no-op before any
        // successful query.
        updateStateSubject.value?.let { updateInfo ->
            appUpdateManager.registerListener(installStateListener)
            appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.FLEXIBLE, activity, requestCode)
        }
    }

    /**
     * Returns 0 while no query has succeeded.
     */
    override fun getUpdateAvailability(): Int =
        updateStateSubject.value?.updateAvailability() ?: 0

    override fun getAvailableVersionCode(): Int =
        updateStateSubject.value?.availableVersionCode() ?: 0
}
