package unnamed;

/** The address pair PairPredicate tests (written from it; no member is read). */
public interface AddressesPair {
}
