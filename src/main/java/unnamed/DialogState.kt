/*
 * Wraps the state of each of three dialog kinds in its own subtype of a sealed class, so a `when`
 * over DialogState can cover every case without an else branch.
 */
package unnamed

sealed class DialogState : BaseState() {

    data class ActionChooserDialog(
        val state: ActionState
    ) : DialogState()

    data class MediaChooserDialog(
        val state: MediaState
    ) : DialogState()

    data class SeekBarDialog(
        val state: SeekBarState
    ) : DialogState()
}
