/*
 * Stores the list of tracked ride stops in SharedPreferences as JSON and mirrors it in a
 * BehaviorSubject for in-memory reads. The constructor loads the saved list into the subject, and
 * getStops reads from the subject. updateStops pushes a new list to the subject and writes it
 * back. A separate integer in the same preferences file holds a change type that notifyChange sets
 * and count reads.
 */
package unnamed

import com.google.gson.GsonBuilder as GsonBuilderFactory
import android.content.Context
import android.content.SharedPreferences
import com.veldevia.dbx_lib.model.DriverStop
import com.veldevia.dbx_lib.model.LocationCoordinate
import com.veldevia.dbx_lib.model.Stop
import com.veldevia.dbx_lib.transport.DriverStopSerializer
import com.veldevia.dbx_lib.transport.LocationCoordinateDeserializer
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxjava3.subjects.BehaviorSubject
import unnamed.RideStopsManager.TrackedStop

class StopRepositoryImpl(private val context: Context) : StopRepository {
    /**
     * Holds the current list; every read goes through its cached value rather than re-parsing
     * preferences.
     */
    private val stopsSubject: BehaviorSubject<List<TrackedStop>> = BehaviorSubject.create()
    private val preferences: SharedPreferences =
        context.getSharedPreferences(
            STOPS_SHARED_PREF_NAME,
            Context.MODE_PRIVATE
        )
    /**
     * Serialization uses snake_case field names and the driver API date format, so saved JSON must
     * be read back with this same configuration.
     */
    private val gson: Gson =
        GsonBuilderFactory()
            .setDateFormat(DRIVER_API_DATE_FORMAT)
            .registerTypeAdapterFactory(ChargingTypeAdapterFactory())
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(LocationCoordinate::class.java, LocationCoordinateDeserializer())
            .registerTypeAdapter(DriverStop::class.java, DriverStopSerializer())
            .create()

    init {
        val stops = loadStops()
        stopsSubject.onNext(stops)
    }

    /**
     * Never returns null: an unknown uuid gives a TrackedStop wrapping Stop.empty().
     */
    override fun getStop(uudi: String): TrackedStop = getStops().find { tracked ->
        tracked.stop.uuid == uudi
    } ?: TrackedStop(Stop.empty())

    override fun count(): Int {
        // Returns the last value given to notifyChange, or 0 if none has been stored or after
        // clear.
        return preferences.getInt(IS_STOPS_CHANGED_IN_BACKGROUND, 0)
    }

    override fun putActions(stopUUID: String, actions: HashMap<String, String>) {
        val stops = getStops()
        // The matching stop is changed in place in the cached list before it is saved. An unknown
        // uuid leaves the list unchanged but still rewrites it.
        stops.filter { it.stop.uuid.equals(stopUUID) }.firstOrNull()?.apply {
            actionStatuses = actions
        }
        updateStops(stops, "update stop action")
    }

    override fun clear() {
        // Only preferences are wiped; the subject keeps its current list until the next
        // updateStops.
        preferences.edit().clear().apply()
    }

    override fun notifyChange(changeType: Int) {
        preferences.edit().putInt(IS_STOPS_CHANGED_IN_BACKGROUND, changeType).apply()
    }

    override fun updateStops(stops: List<TrackedStop>, func: String) {
        val stopsToSaveString = gson.toJson(stops)
        AppLogger.info("natigabay stop to save: {} fun: {}", stopsToSaveString, func)
        // The subject is updated before the write, and apply() persists asynchronously.
        stopsSubject.onNext(stops)
        preferences.edit().putString(MULTIPLE_STOPS_POINT, stopsToSaveString).apply()
    }

    override fun getStops(): List<TrackedStop> = stopsSubject.value ?: mutableListOf()

    private fun loadStops(): MutableList<TrackedStop> {
        val loadedJson = preferences.getString(MULTIPLE_STOPS_POINT, null)
        return if (loadedJson != null) {
            val type = object : TypeToken<ArrayList<TrackedStop>>() {
            }.type
            // Corrupt saved JSON is logged and replaced by an empty list instead of failing
            // construction.
            try {
                gson.fromJson<ArrayList<TrackedStop>>(loadedJson, type)
            } catch (e: Exception) {
                AppLogger.warn("Failed to parse saved stops. json string: {}", loadedJson)
                ArrayList()
            }
        } else {
            ArrayList()
        }
    }

    companion object {
        private const val STOPS_SHARED_PREF_NAME = "MULTIPLE_RIDE_SHARED_PREF_NAME"
        private const val DRIVER_API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"
        private const val IS_STOPS_CHANGED_IN_BACKGROUND = "IS_STOPS_CHANGED_IN_BACKGROUND"
        private const val MULTIPLE_STOPS_POINT = "MULTIPLE_STOPS_POINT"
    }
}
