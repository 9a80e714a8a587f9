/*
 * Holds a Gson-deserialized matching_priority value, exposed read-only through getPriority.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Perks(
    @field:SerializedName("matching_priority")
    private var proirity: Priority?
) {
    fun getPriority(): Priority? {
        return proirity
    }
}
