/*
 * Bridges an OkHttp call's callback to a suspended coroutine. A response resumes the coroutine,
 * and a failure resumes it with the exception unless the call was cancelled. Invoking the object
 * as a cancellation handler cancels the call.
 */
package unnamed

import java.io.IOException
import kotlin.Result
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import unnamed.Callback
import okhttp3.Response

class OkHttpCallContinuation(
    private val call: Call,
    private val continuation: CancellableContinuation<Response>
) : Callback, (Throwable?) -> Unit {

    override fun onResponse(call: Call, response: Response) {
        continuation.resumeWith(Result.success(response))
    }

    override fun onFailure(call: Call, exception: IOException) {
        // Failures from a cancelled call are not delivered.
        if (!call.isCanceled()) {
            continuation.resumeWithException(exception)
        }
    }

    override fun invoke(cause: Throwable?) {
        try {
            call.cancel()
        } catch (_: Throwable) {
            // ignore
        }
    }
}
