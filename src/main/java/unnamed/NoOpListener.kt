/*
 * Singleton CallbackListener that adds no overrides of its own.
 */
package unnamed

object NoOpListener : CallbackListener {}
