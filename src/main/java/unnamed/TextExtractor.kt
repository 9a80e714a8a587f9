/*
 * RxJava function that maps a CommonSettingsResponse to the String returned by its key() method.
 */
package unnamed

import io.reactivex.rxjava3.functions.Function

object TextExtractor : Function<CommonSettingsResponse, String> {
    override fun apply(t: CommonSettingsResponse): String = extractKey(t)
    fun extractKey(it: CommonSettingsResponse) = it.key()
}
