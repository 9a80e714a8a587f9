/*
 * Gson-mapped error body whose code defaults to zero and message to empty.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class QueueManagementError(
    @field:SerializedName("code")
    val code: Int = 0,
    @field:SerializedName("message")
    val message: String = ""
)
