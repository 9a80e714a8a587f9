/*
 * init calls load, which fetches shifts and buckets together and passes them to show, which builds
 * the schedule, the bucket list and the dates. book and release both go through change, which
 * sends the request and, on success, calls load again. baseState goes to Loading, then to Success
 * or ErrorState. Pending requests live in disposables until onCleared.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.torvero.delivery.sideMenu.supplyPool.domain.request.ClaimJobRequestBuilder
import com.torvero.delivery.sideMenu.supplyPool.domain.response.SupplyPoolBucket
import com.torvero.delivery.sideMenu.supplyPool.domain.response.SupplyPoolShift
import com.torvero.delivery.sideMenu.supplyPool.domain.response.SupplyPoolShiftStatus
import com.veldevia.dbx.android.R
import com.veldevia.dbx_lib.model.DataManager
import com.veldevia.dbx_lib.transport.retrofit.GTServiceApi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response

/**
 * Loads the courier's shifts and the supply pool's buckets from courier_scheduling_service, books a shift in a bucket
 * (POST shifts) and releases one (DELETE shifts/{bucketUuid}), loading both again after each change.
 */
class ScheduleViewModelImpl(private val app: Application, private val api: GTServiceApi) : ScheduleViewModel() {

    override val baseState = MutableLiveData<BaseState>()
    override val scheduleState = MutableLiveData<ScheduleState?>()
    override val availableDates = MutableLiveData<List<Date>?>()
    override val selectedDate = MutableLiveData<Date?>()
    override val buckets = MutableLiveData<List<Pair<SupplyPoolBucket, Boolean>>>()
    override val showsTabs = true
    override val emptyScheduleTexts: Pair<String, String>
        get() = app.getString(R.string.my_schedule_empty_title) to app.getString(R.string.my_schedule_empty_button)

    private val disposables = CompositeDisposable()
    private val dayFormat = SimpleDateFormat("EEEE, d MMMM", Locale.getDefault())

    init {
        load()
    }

    /**
     * zip waits for both requests. If either fails or body throws, the whole load goes to fail, so
     * no partial schedule is shown.
     */
    fun load() {
        baseState.value = Loading
        disposables.add(
            Observable.zip(
                api.getSupplyPoolShifts().map { body(it).shifts },
                api.getSupplyPoolBuckets().map { body(it).buckets },
                BiFunction { shifts: List<SupplyPoolShift>, buckets: List<SupplyPoolBucket> -> shifts to buckets })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (shifts, all) -> show(shifts, all) }, ::fail)
        )
    }

    /**
     * The JSON body claims the bucket for the current driver with RESERVED status.
     */
    override fun book(bucket: SupplyPoolBucket) {
        val request = ClaimJobRequestBuilder.build(
            DataManager.getInstance().driverId, bucket.getUuid(), SupplyPoolShiftStatus.RESERVED.string)
        change(api.createSupplyPoolShift(Gson().toJson(request).toRequestBody("application/json".toMediaType())))
    }

    override fun release(job: JobDetailsItem) {
        change(api.deleteSupplyPoolShift(job.bucketUuid))
    }

    /**
     * The reply body is checked but not used; success reloads everything, and load sets Loading
     * again before Success.
     */
    private fun change(call: Observable<Response<ApiResponse>>) {
        baseState.value = Loading
        disposables.add(
            call.map { body(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ load() }, ::fail)
        )
    }

    /**
     * Returns the body only for a 2xx response that has one; otherwise it throws, e.g. a 404 gives
     * the message "HTTP 404", which fail shows.
     */
    private fun <T> body(response: Response<T>): T =
        response.body()?.takeIf { response.isSuccessful } ?: throw IllegalStateException("HTTP ${response.code()}")

    private fun fail(error: Throwable) {
        baseState.value = ErrorState(message = error.message.orEmpty())
    }

    private fun show(shifts: List<SupplyPoolShift>, all: List<SupplyPoolBucket>) {
        val byUuid = all.associateBy { it.getUuid() }
        // A bucket counts as booked when any shift in it has a known status. Shifts with UNKNOWN
        // status still become jobs, but with isVisible false.
        val booked = shifts.filter { it.status != SupplyPoolShiftStatus.UNKNOWN }.map { it.bucketUuid }.toSet()
        // Shifts whose bucket is missing from the bucket list are dropped, since title, area and
        // times come from the bucket.
        val jobs = shifts.mapNotNull { shift ->
            byUuid[shift.bucketUuid]?.let { bucket ->
                JobDetailsItem(shift.identity.uuid, bucket.getUuid(), bucket.bucketInfo.title,
                    bucket.bucketInfo.pickup.area.title, bucket.startTime(), bucket.endTimeWithDuration(),
                    shift.status != SupplyPoolShiftStatus.UNKNOWN)
            }
        }.sortedBy { it.from }
        // Jobs are grouped by the local midnight of their start, and toSortedMap puts the days in
        // date order, so each day gets one header.
        scheduleState.value = ScheduleState(jobs.groupBy { startOfDay(it.from) }.toSortedMap().map { (day, dayJobs) ->
            ScheduleDay(DayHeaderItem(dayFormat.format(day)), withBreaks(dayJobs))
        })
        buckets.value = all.sortedBy { it.startTime() }.map { it to (it.getUuid() in booked) }
        // Lists each distinct day on which any bucket starts, sorted, whether or not it is booked.
        availableDates.value = all.map { startOfDay(it.startTime()) }.distinct().sorted()
        baseState.value = Success(Unit)
    }

    /** A break goes between two visible shifts of a day that leave time between them. */
    private fun withBreaks(jobs: List<JobDetailsItem>): List<JobItemData> {
        val items = mutableListOf<JobItemData>()
        var previous: JobDetailsItem? = null
        for (job in jobs) {
            if (job.isVisible) {
                // Example: visible jobs a (9–11) and b (13–15) get a break 11–13 with id "a-b".
                // Jobs ending and starting at 11 get none, because before is strict. Hidden jobs
                // are listed but never start or end a break.
                previous?.takeIf { it.to.before(job.from) }?.let { items += JobBreakItem("${it.id}-${job.id}", it.to, job.from) }
                previous = job
            }
            items += job
        }
        return items
    }

    /**
     * Uses the default Calendar time zone. Two starts on the same local day give equal Dates,
     * which groupBy and distinct rely on.
     */
    private fun startOfDay(date: Date): Date = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.time

    override fun onCleared() {
        // Disposes pending requests so their callbacks stop writing LiveData once the view model
        // is gone.
        disposables.clear()
    }
}
