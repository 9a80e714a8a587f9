/*
 * Keeps one TimeMetrics per content type plus a default that receives every recorded time. The
 * last looked-up type is cached, so repeated lookups skip the map.
 */
package unnamed

import androidx.collection.mutableScatterMapOf

internal class ContentTypeMetrics {
    private val metricsByType = mutableScatterMapOf<Any?, TimeMetrics>()
    private val defaultMetrics = TimeMetrics()

    private var cachedContentType: Any? = null
    private var cachedMetrics: TimeMetrics? = null

    fun getMetrics(contentType: Any?): TimeMetrics {
        // The cache compares keys by identity, so an equal but distinct key object misses it and
        // goes to the map.
        return cachedMetrics?.takeIf { cachedContentType === contentType }
            ?: metricsByType.getOrPut(contentType) {
                // A new type starts from defaultMetrics.createEmpty().
                defaultMetrics.createEmpty()
            }.also {
                cachedContentType = contentType
                cachedMetrics = it
            }
    }

    fun getFirstNanos(contentType: Any?) = getMetrics(contentType).firstNanos

    fun getLastNanos(contentType: Any?) = getMetrics(contentType).lastNanos

    fun recordFirstTime(contentType: Any?, timeNanos: Long) {
        defaultMetrics.recordFirst(timeNanos)
        getMetrics(contentType).recordFirst(timeNanos)
    }

    fun recordLastTime(contentType: Any?, timeNanos: Long) {
        defaultMetrics.recordLast(timeNanos)
        getMetrics(contentType).recordLast(timeNanos)
    }

}
