package unnamed

import androidx.compose.ui.platform.TextToolbarStatus

/**
 * Interface that defines the controller for showing and hiding the text toolbar.
 */
interface TextToolbarController {
    /**
     * Show the text toolbar on the screen.
     *
     * @param rect The bounding box around the focused component, for which the toolbar provides
     * text manipulation capabilities.
     * @param onCopyRequested A function that is called when the copy option is selected.
     * @param onPasteRequested A function that is called when the paste option is selected.
     * @param onCutRequested A function that is called when the cut option is selected.
     * @param onSelectAllRequested A function that is called when the select all option is selected.
     */
    fun show(
        rect: Rect2,
        onCopyRequested: ActionCallback<Unit>?,
        onPasteRequested: ActionCallback<Unit>?,
        onCutRequested: ActionCallback<Unit>?,
        onSelectAllRequested: ActionCallback<Unit>?
    )

    /**
     * onAutofillRequested is accepted but not forwarded. The default passes only the other four
     * callbacks to show, so supporting autofill requires overriding showMenu.
     */
    fun showMenu(
        rect: Rect2,
        onCopyRequested: ActionCallback<Unit>? = null,
        onPasteRequested: ActionCallback<Unit>? = null,
        onCutRequested: ActionCallback<Unit>? = null,
        onSelectAllRequested: ActionCallback<Unit>? = null,
        onAutofillRequested: ActionCallback<Unit>? = null
    ) = show(rect, onCopyRequested, onPasteRequested, onCutRequested, onSelectAllRequested)

    /**
     * Hide the text toolbar.
     */
    fun hide()

    /**
     * The status of this text toolbar.
     */
    val status: TextToolbarStatus
}
