package unnamed

import java.io.IOException
import okhttp3.Request
import okhttp3.Response

/**
 * A request that has been prepared for execution.
 */
interface Call : Cloneable {
  /** Returns the request of this call.  */
  fun request(): Request

  /**
   * Executes the request and returns its response.
   *
   * @throws IOException if the request could not be executed.
   */
  @Throws(IOException::class)
  fun execute(): Response

  /**
   * Schedules the request to be executed; `responseCallback` receives the outcome.
   */
  fun enqueue(responseCallback: Callback)

  /** Cancels the request, if possible.  */
  fun cancel()

  fun isCanceled(): Boolean

  /**
   * Returns the timeout for this call.
   */
  fun timeout(): Timeout

  /**
   * A fun interface, so a lambda from Request to Call can be passed wherever a Factory is
   * expected.
   */
  fun interface Factory {
    fun newCall(request: Request): Call
  }
}
