/*
 * Wraps an InteractionStart so it can be stored as an AnimationEndpoint.
 */
package unnamed

class StartInteraction(val start: InteractionStart) : AnimationEndpoint
