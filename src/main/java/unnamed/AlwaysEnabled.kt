/*
 * Exposes a check that returns true on every call, unconditionally.
 */
package unnamed

object AlwaysEnabled {
  fun isEnabled(): Boolean = true
}
