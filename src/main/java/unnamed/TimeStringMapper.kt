/*
 * Keeps only the time string from a response and time pair, discarding the ApiResponse.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

internal object TimeStringMapper : Function<Pair<ApiResponse, String>, String> {
    override fun apply(t: Pair<ApiResponse, String>) = getTimeString(t)

    private fun getTimeString(t: Pair<ApiResponse, String>) = t.second
}
