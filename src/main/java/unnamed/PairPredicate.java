/*
 * Declares a test that decides whether two address pairs match.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface PairPredicate {
    boolean matches(@NotNull AddressesPair addressesPair, @NotNull AddressesPair addressesPair2);
}
