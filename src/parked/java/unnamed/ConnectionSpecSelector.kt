package unnamed

import java.io.IOException
import java.io.InterruptedIOException
import java.net.ProtocolException
import java.net.UnknownServiceException
import java.security.cert.CertificateException

import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket

import okhttp3.ConnectionSpec

/**
 * Selects the [ConnectionSpec] to apply to an [SSLSocket], moving on to later specs on fallback.
 */
internal class ConnectionSpecSelector(private val connectionSpecs: List<ConnectionSpec>) {
    /** The index of the next connection spec to try.  */
    private var nextSpecIndex: Int = 0

    /** True if a later connection spec is compatible with the socket.  */
    private var isFallbackPossible: Boolean = false

    /** True if a connection has failed since the call to [configureSecureSocket].  */
    private var isFallback: Boolean = false

    /**
     * Configures the supplied [SSLSocket] with the next compatible [ConnectionSpec] and returns it.
     *
     * @throws UnknownServiceException if no suitable [ConnectionSpec] can be found for `sslSocket`.
     */
    @Throws(IOException::class)
    fun configureSecureSocket(sslSocket: SSLSocket): ConnectionSpec {
        var spec: ConnectionSpec? = null
        // Start after the last spec used, so each retry moves on to a later one.
        for (i in nextSpecIndex..<connectionSpecs.size) {
            if (connectionSpecs[i].isCompatible(sslSocket)) {
                spec = connectionSpecs[i]
                // Advance past the chosen spec so later calls never pick it again.
                nextSpecIndex = i + 1
                break
            }
        }

        // No compatible connection spec was found.
        spec ?: run {
            throw UnknownServiceException(
                "Unable to find acceptable protocols. isFallback=$isFallback, " +
                        "modes=$connectionSpecs, " +
                        "supported protocols=${sslSocket.enabledProtocols!!.contentToString()}"
            )
        }

        // Computed after nextSpecIndex has moved, so it checks only specs not yet tried.
        isFallbackPossible = hasCompatibleSpecFrom(sslSocket)
        // isFallback is false on the first attempt and true once isRecoverable has run.
        spec.apply(sslSocket, isFallback)

        return spec
    }

    /**
     * Returns true if the socket connection should be retried with a later connection spec.
     * Marks the following attempts as fallbacks.
     *
     * @param e any exception encountered during the last connection attempt.
     */
    fun isRecoverable(e: IOException): Boolean {
        // Set before the checks, so even an unrecoverable failure marks later attempts as
        // fallbacks.
        isFallback = true

        // If the problem was a CertificateException from the X509TrustManager,
        // do not retry, we didn't have an abrupt server initiated exception.
        return isFallbackPossible &&
                e !is ProtocolException &&
                e !is InterruptedIOException &&
                (e !is SSLHandshakeException || e.cause !is CertificateException) &&
                e !is SSLPeerUnverifiedException &&
                e is SSLException
    }

    /**
     * Returns true if any connection spec not tried yet is compatible with [socket].
     */
    fun hasCompatibleSpecFrom(socket: SSLSocket): Boolean {
        // Leaves nextSpecIndex unchanged; calling this changes no state.
        for (i in nextSpecIndex..<connectionSpecs.size) {
            if (connectionSpecs[i].isCompatible(socket)) {
                return true
            }
        }
        return false
    }
}
