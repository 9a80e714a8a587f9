package unnamed

/**
 * Marker interface that adds no members beyond those of StateBase.
 */
public interface StateHolder : StateBase
