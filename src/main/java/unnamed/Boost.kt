/*
 * Holds a boost period that Gson fills from its JSON field names. It turns the begin and end text
 * into epoch milliseconds and into an hour-and-minute range for display.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class Boost(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("begin")
    var begin: String = "",
    @SerializedName("end")
    var end: String = "",
    @SerializedName("zones")
    val zones: List<BoostZone> = emptyList(),
    @SerializedName("value_range")
    val valueRange: String? = null,
    var dayOfWeekName: String? = null,
    var shortDayOfWeekName: String? = "short"
) {

    fun beginMillis(): Long = DateUtils.parseToMillis(begin, "yyyy-MM-dd'T'HH:mm")

    fun endMillis(): Long = DateUtils.parseToMillis(end, "yyyy-MM-dd'T'HH:mm")

    fun formatTimeRange(): String {
        val sdf = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        // The date part is dropped, so an end after midnight shows as, for example, "23:00 -
        // 01:00".
        return "${sdf.format(Date(beginMillis()))} - ${sdf.format(Date(endMillis()))}"
    }
}
