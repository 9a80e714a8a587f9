package unnamed;

/** The location of a FareQuote (written from it; no member is read). */
public interface GeoLocation {
}
