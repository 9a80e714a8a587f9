/*
 * Gson-mapped routing response: a list of routes, each split into sections whose summaries carry a
 * length and a duration, and a route's totals are sums over its sections.
 */
package unnamed

import com.google.gson.annotations.SerializedName

@NoArgSerializable
data class HereDirectionsResponse(
    @SerializedName("routes")
    val routes: List<Route> = emptyList()
) : BaseResponse() {

    @NoArgSerializable
    data class Route(
        @SerializedName("id")
        val id: String,
        @SerializedName("sections")
        val sections: List<Section>
    ) {

        /**
         * Adds each section's summary length, e.g. sections of 1200 and 800 give 2000; a route
         * with no sections gives 0.
         */
        fun getTotalLength(): Int {
            var result = 0
            for (section in sections) {
                result += section.summary.length
            }

            return result
        }

        /**
         * Same summing as the length total, over each summary's duration in whatever unit it
         * carries.
         */
        fun getTotalDuration(): Int {
            var result = 0
            for (section in sections) {
                result += section.summary.duration
            }
            return result
        }

    }

    @NoArgSerializable
    data class Section(
        @SerializedName("id")
        val id: String,
        @SerializedName("summary")
        val summary: Summary
    )

    @NoArgSerializable
    data class Summary(
        @SerializedName("duration")
        val duration: Int,
        @SerializedName("length")
        val length: Int
    )


}
