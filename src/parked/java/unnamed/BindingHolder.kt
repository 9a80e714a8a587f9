/*
 * Lifecycle-bound holder exposing input state, output state and optional events.
 */
package unnamed

interface BindingHolder : Lifecycle2 {
    val inputState: BackingState
    val outputState: BackingState
    val events: Subject2?
}
