/*
 * Creates a TLS socket adapter from a factory on the first socket the factory matches, then routes
 * protocol selection and TLS configuration to it. isSupported is always true. Until a delegate
 * exists, calls on a non-matching socket return null or do nothing.
 */
package unnamed

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

class SocketAdapterDelegate(
  val socketAdapterFactory: SocketAdapterFactory,
) : TlsSocketAdapter {

  var delegate: TlsSocketAdapter? = null

  override fun isSupported(): Boolean = true

  override fun matchesSocket(sslSocket: SSLSocket): Boolean = socketAdapterFactory.matchesSocket(sslSocket)

  override fun selectedProtocol(sslSocket: SSLSocket): String? {
    return resolveDelegate(sslSocket)?.selectedProtocol(sslSocket)
  }

  override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
    resolveDelegate(sslSocket)?.configureTls(sslSocket, hostname, protocols)
  }

  /**
   * Synchronized, so concurrent first calls create at most one delegate; once the delegate is set,
   * it is returned for every later socket without checking matchesSocket again.
   */
  @Synchronized
  fun resolveDelegate(sslSocket: SSLSocket): TlsSocketAdapter? {

    if (delegate == null && socketAdapterFactory.matchesSocket(sslSocket)) {
      delegate = socketAdapterFactory.create(sslSocket)
    }

    return delegate
  }

  interface SocketAdapterFactory {

    fun matchesSocket(sslSocket: SSLSocket): Boolean

    fun create(sslSocket: SSLSocket): TlsSocketAdapter
  }
}
