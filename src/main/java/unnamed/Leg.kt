/*
 * Gson-mapped route leg: duration, distance, steps, plus a step-name join.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Leg(
    @SerializedName("duration")
    val duration: Double,
    @SerializedName("distance")
    val distance: Double,
    @SerializedName("steps")
    val steps: List<Step>
) {
    /**
     * Concatenates every step's name in order with no separator, so names "A" and "B" give "AB".
     */
    fun getStepNames(): String {
        var stepsSummary = ""
        if (steps.isNotEmpty())
            steps.map { it.name }.forEach { track ->
                stepsSummary += track
            }
        return stepsSummary
    }
}
