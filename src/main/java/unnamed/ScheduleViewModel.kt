package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torvero.delivery.sideMenu.supplyPool.domain.response.SupplyPoolBucket
import java.util.Date

/**
 * My schedule (the shifts the courier booked) and the supply pool (the buckets a shift can be booked in, by date).
 */
abstract class ScheduleViewModel : ViewModel() {
    abstract val baseState: LiveData<BaseState>
    abstract val scheduleState: LiveData<ScheduleState?>
    /** Title and button label of an empty schedule. */
    abstract val emptyScheduleTexts: Pair<String, String>
    abstract val availableDates: LiveData<List<Date>?>
    abstract val selectedDate: MutableLiveData<Date?>
    abstract val showsTabs: Boolean
    /** The supply pool's buckets, each with whether the courier holds a shift in it. */
    abstract val buckets: LiveData<List<Pair<SupplyPoolBucket, Boolean>>>

    abstract fun book(bucket: SupplyPoolBucket)
    abstract fun release(job: JobDetailsItem)
}
