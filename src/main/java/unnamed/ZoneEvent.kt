package unnamed

/** An airport zone event, paired with the zone id, queue name and queue id (PresenceTripleSelector, ZoneTripleSelector drop it). */
interface ZoneEvent
