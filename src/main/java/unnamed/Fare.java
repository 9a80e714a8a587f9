package unnamed;

/** The fare of a FareQuote (written from it; no member is read). */
public interface Fare {
}
