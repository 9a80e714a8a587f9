/*
 * Gson-mapped waiting-time response whose success needs both the base ok() check and an rc of
 * zero.
 */
package unnamed

import com.google.gson.annotations.SerializedName

public data class IAAWaitingTimeResponse(
    @SerializedName("rc")
    private val rc: Int = 0,
    @SerializedName("waiting_time")
    val waitingTime: WaitingTimeInfo = WaitingTimeInfo(),
    @SerializedName("peak")
    val peak: PeakInfo? = null
) : BaseResponse() {


    /**
     * A peak counts as valid only when it is present and its status is not "algo_error".
     */
    fun hasValidPeak(): Boolean = peak != null && peak.status != "algo_error"
    val isSuccessful: Boolean
        get() = ok() && rc == 0

    companion object
}
