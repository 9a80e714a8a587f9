/*
 * Exposes a single OkHttp Protocol value to callers.
 */
package unnamed

import okhttp3.Protocol

interface ProtocolProvider {

  public val protocol: Protocol
}
