package unnamed

/** What DialogState.ActionChooserDialog shows (written from DialogState; no member is read). */
class ActionState
