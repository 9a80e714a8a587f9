package unnamed

/**
 * Marks a class as a domain model.
 */
interface DomainModel
