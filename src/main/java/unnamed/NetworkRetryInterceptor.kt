/*
 * OkHttp interceptor that re-runs a request after a thrown exception, up to the count given in its
 * "retry" header. intercept reads the header and hands off to interceptWithRetries, which loops,
 * sleeps between attempts and logs each one. It also reports successful retries to an analytics
 * tracker that is fetched lazily from Koin.
 */
package unnamed

import java.io.IOException
import java.net.UnknownHostException
import okhttp3.Interceptor
import org.koin.java.KoinJavaComponent

/**
 * This interceptor will retry a request if it fails. The number of retries is read from the "retry" header,
 * with a 500ms delay between each retry.
 * Usage:
 * ```
 * val request = Request.Builder().url(url)
 *   .addHeader("retry", "3")
 *   .build()
 * ```
 */
class NetworkRetryInterceptor : Interceptor {
    /**
     * Resolved lazily through Koin, so the tracker is looked up only on the first successful
     * retry.
     */
    private val networkLogger = KoinJavaComponent.inject<AnalyticsTracker>(AnalyticsTracker::class.java)
    private val analyticsTracker: AnalyticsTracker
        get() {
            return networkLogger.value
        }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        // A missing header means no retries, and a non-numeric value makes toInt throw before any
        // attempt.
        val retryCount = chain.request().header("retry")?.toInt() ?: 0
        return if (retryCount > 0) {
            // The fallback proceed runs only if the loop returned null.
            interceptWithRetries(chain, retryCount) ?: chain.proceed(chain.request())
        } else {
            chain.proceed(chain.request())
        }
    }

    private fun interceptWithRetries(chain: Interceptor.Chain, retryCount: Int): okhttp3.Response? {
        var response: okhttp3.Response? = null
        // The range is inclusive, so a header of 3 gives four attempts: the first try plus three
        // retries.
        for (i in 0..retryCount) {
            try {
                if (i > 0) {
                    Thread.sleep(500)
                    AppLogger.logTagged("Net", "Retrying {} - {}", i, chain.request().url.encodedPath)
                }
                // Only exceptions trigger a retry; any response, whatever its HTTP status, ends
                // the loop.
                response = chain.proceed(chain.request())
                if (i > 0) {
                    AppLogger.logTagged("Net", "retry success after {} attempts - {}", i + 1, chain.request().url.encodedPath)
                    // i + 1 counts the first try too, so success on the second retry reports 3.
                    analyticsTracker.trackRetry(System.currentTimeMillis(), chain.request().url.toString(), i + 1)
                }
                break
            } catch (e: UnknownHostException) {
                // Earlier failures are swallowed and the loop continues, but on the last attempt
                // the exception is rethrown to the caller.
                if (i == retryCount) {
                    AppLogger.logTagged(
                        "Net",
                        "retry failed on UnknownHostException after {} attempts - {}",
                        i + 1,
                        chain.request().url.encodedPath
                    )
                    throw e
                }
            } catch (e: Exception) {
                if (i == retryCount) {
                    AppLogger.logTagged("Net", "retry failed on {} after {} attempts - {}", e.message, i + 1, chain.request().url.encodedPath)
                    throw e
                }
            }
        }
        return response
    }
}
