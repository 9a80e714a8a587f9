/*
 * Holds a directions reply; Gson maps its JSON "result" array into the routes list.
 */
package unnamed

import com.google.gson.annotations.SerializedName as JsonName

data class TwoGisDirectionsResponse(
    @field:JsonName("result") val result: List<TwoGisRoute> = emptyList(),
) : BaseResponse()
