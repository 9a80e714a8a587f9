/*
 * Text sending and closing with a code, each returning a Boolean.
 */
package unnamed

interface SocketConnection {
  fun send(text: String): Boolean

  fun close(code: Int, reason: String?): Boolean
}
