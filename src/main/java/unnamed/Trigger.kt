package unnamed

/** What asks the future orders to be handled again, paired with the preferences (FilterPreferencesMapper drops it). */
interface Trigger
