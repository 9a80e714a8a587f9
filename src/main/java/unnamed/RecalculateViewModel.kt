package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.veldevia.dbx.android.R

/**
 * Activity-scoped: the host posts a [RecalculateRequest] before it shows RecalculateFragment, and
 * the fragment, once started, gets the radar status built from each request.
 */
class RecalculateViewModel(application: Application) : AndroidViewModel(application) {

    private val recalculateEvent = RecalculateEvent()
    private val radarStatus = MutableLiveData<RecalculateData>()
    private var started = false

    private val requestObserver = Observer<RecalculateRequest> { request ->
        radarStatus.value = toRadarStatus(request)
    }

    fun getRecalculateEvent(): RecalculateEvent = recalculateEvent

    fun observeRadarStatus(lifecycleOwner: LifecycleOwner, observer: (RecalculateData) -> Unit) {
        radarStatus.observe(lifecycleOwner) { it?.let(observer) }
    }

    /** Starts turning requests into radar statuses; the latest request is shown right away. */
    fun start() {
        if (started) return
        started = true
        recalculateEvent.observeForever(requestObserver)
    }

    override fun onCleared() {
        super.onCleared()
        recalculateEvent.removeObserver(requestObserver)
    }

    /**
     * A cancelled ride keeps the sound looping and asks the driver to confirm with the button; a
     * plain recalculation plays once and closes by itself.
     */
    private fun toRadarStatus(request: RecalculateRequest): RecalculateData {
        val context = getApplication<Application>()
        val title = request.title.ifEmpty {
            context.getString(
                if (request.showCancelledFlag) R.string.recalculating_cancellation else R.string.recalculating_route
            )
        }
        return RecalculateData(
            title = title,
            subTitle = request.subTitle,
            color = if (request.showCancelledFlag) R.color.red_outer_circle else R.color.ride_control_halo_pickup,
            showButton = request.showCancelledFlag,
            showCancelledFlag = request.showCancelledFlag,
            recalculateType = request.recalculateType
        )
    }

    class RecalculateEvent : MutableLiveData<RecalculateRequest>() {
        fun postEvent(request: RecalculateRequest) = postValue(request)
    }
}
