package unnamed

import android.app.Activity
import io.reactivex.rxjava3.core.Observable

/**
 * Play in-app updates (InAppUpdateController): the availability stream, and the update flows the
 * login screens start with request code 1001.
 */
interface GoogleAppUpdateRepository {
    fun createInstallStatusStream(): Observable<Int>
    fun unregisterListener()
    fun startMandatoryUpdate(activity: Activity, requestCode: Int)
    fun startFlexibleUpdate(activity: Activity, requestCode: Int)
    fun getUpdateAvailability(): Int
    fun getAvailableVersionCode(): Int

    /**
     * Asks Play once whether an update is available; emits Activity.RESULT_OK when one is (the
     * screen then starts the update flow) and Activity.RESULT_CANCELED otherwise.
     */
    fun checkForUpdate(): Observable<Int>
}
