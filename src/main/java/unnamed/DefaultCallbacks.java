/*
 * Empty final implementation of CallbackRegistry.Callbacks that declares no members of its own.
 */
package unnamed;

public final class DefaultCallbacks implements CallbackRegistry.Callbacks {
}
