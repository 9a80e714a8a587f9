package unnamed

/** What DialogState.SeekBarDialog shows (written from DialogState; no member is read). */
class SeekBarState
