package unnamed

/** A payload LifecycleObserving delivers (written from it; no member is read). */
interface UpdatePayload
