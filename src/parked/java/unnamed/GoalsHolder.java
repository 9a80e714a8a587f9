/*
 * ValueHolder typed to GoalsData, with the constructor value annotated as non-null.
 */
package unnamed;

import androidx.annotation.NonNull;

public class GoalsHolder extends ValueHolder<GoalsData> {
    public GoalsHolder(@NonNull GoalsData value) {
        super(value);
    }
}
