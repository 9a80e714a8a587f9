package unnamed

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Whether the map follows the driver ("centre on me"), and whether a fix is accurate enough to
 * follow. The state starts off and is switched by the centre-on-me button.
 */
class GpsAccuracyChecker {

    private val centerOnMeState = MutableLiveData(false)

    fun getCenterOnMeState(): LiveData<Boolean> = centerOnMeState

    fun setCenterOnMe(centerOnMe: Boolean) {
        centerOnMeState.postValue(centerOnMe)
    }

    /**
     * A fix without an accuracy, or with a radius above MAX_ACCURACY_METERS, is not followed.
     */
    fun isAccurate(location: Location?): Boolean =
        location != null && location.hasAccuracy() && location.accuracy <= MAX_ACCURACY_METERS

    companion object {
        const val MAX_ACCURACY_METERS = 50f
    }
}
