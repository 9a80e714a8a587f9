package unnamed;

/**
 * Empty marker interface.
 */
@Deprecated
public interface LegacyMarkerInterface {}
