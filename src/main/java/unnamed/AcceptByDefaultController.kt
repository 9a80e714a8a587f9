package unnamed

import android.content.Context
import android.os.Parcelable

/**
 * Starts and stops the accept-by-default countdown of an offer (AcceptByDefaultService).
 */
interface AcceptByDefaultController : Parcelable {
    fun startAcceptByDefault(context: Context, offerDuration: Long, offerExpirationStartTime: Long)

    fun stopAcceptByDefault(context: Context)

    fun getElapsedSinceOffer(): Long
}
