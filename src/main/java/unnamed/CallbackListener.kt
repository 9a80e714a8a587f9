package unnamed

/** The listener NoOpListener implements (written from it; it has no members to override). */
interface CallbackListener
