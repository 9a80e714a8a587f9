package unnamed

/** The state a StateSource reports (written from StateSource; no member is read). */
interface StateValue
