package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The driver's Intercom credentials, kept as JSON in the preferences: the chat workspace's app id and
 * Android API key, the driver's user id there and its identity-verification hash.
 */
class DriverInfo(
    /** The matching priority, when the driver-info endpoint sends one. */
    private val priority: Priority? = null
) {

    fun getPriority(): Priority? = priority

    /** Whether the driver is to be asked the startup surveys. */
    private val surveyEnabled: Boolean = false

    fun isSurveyEnabled(): Boolean = surveyEnabled

    @SerializedName("app_id")
    val appId: String? = null
    @SerializedName("api_key")
    val apiKey: String? = null
    @SerializedName("user_id")
    val userId: String? = null
    @SerializedName("user_hash")
    val userHash: String? = null
}
