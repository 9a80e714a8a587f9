package unnamed

/** The action row of the old Compose filter and sort dialogs (written from DialogState; no member is read). */
interface DialogActionState
