/*
 * Implements CallbackRegistry.Callback without declaring any members, so it adds no behavior.
 */
package unnamed;

public final class NoOpCallback implements CallbackRegistry.Callback {}
