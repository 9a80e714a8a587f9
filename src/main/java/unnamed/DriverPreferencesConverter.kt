/*
 * Converts DriverFutureBookingPreferences to JSON and back through one Gson instance, so both
 * directions use the same date pattern.
 */
package unnamed

import com.google.gson.GsonBuilder as GsonBuilderFactory
import com.veldevia.dbx_lib.model.DriverFutureBookingPreferences
import com.google.gson.Gson

class DriverPreferencesConverter : Converter<DriverFutureBookingPreferences> {

    /**
     * Dates use this pattern, ending in a numeric zone offset such as +0000.
     */
    private val gson: Gson = GsonBuilderFactory().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create()

    override fun serialize(value: DriverFutureBookingPreferences): String {
        return gson.toJson(value)
    }

    override fun deserialize(json: String): DriverFutureBookingPreferences {
        return gson.fromJson(json, DriverFutureBookingPreferences::class.java)
    }
}
