/*
 * Declares a BaseState subclass that adds no members or overrides.
 */
package unnamed

class FallbackState : BaseState()
