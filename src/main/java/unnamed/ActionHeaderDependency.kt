package unnamed

/**
 * What the action header's host provides to it through Koin; ActionHeaderFragment holds it
 * without calling into it.
 */
interface ActionHeaderDependency
