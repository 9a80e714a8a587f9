package unnamed

/** What DialogState.MediaChooserDialog shows (written from DialogState; no member is read). */
class MediaState
