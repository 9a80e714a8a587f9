/*
 * Callback that captures the values needed to lay out a days grid. When it is invoked with a
 * LazyGridScope, it passes all of them plus that scope to DaysGrid.buildDaysGrid and returns the
 * result.
 */
package unnamed;

import androidx.compose.foundation.lazy.grid.LazyGridScope;

import java.time.LocalDate;
import java.util.List;

public final class LazyGridContentLambda implements Callback {
    public final List items;
    public final int startValue;
    public final int endValue;
    public final MutableState state;
    public final int extraValue;
    public final LocalDate date;
    public final Callback callback;

    public LazyGridContentLambda(List items, int startValue, int endValue, MutableState state, int extraValue, LocalDate date, Callback callback) {
        this.items = items;
        this.startValue = startValue;
        this.endValue = endValue;
        this.state = state;
        this.extraValue = extraValue;
        this.date = date;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a LazyGridScope; any other type throws ClassCastException.
        return DaysGrid.buildDaysGrid(this.items, this.startValue, this.endValue, this.state, this.extraValue, this.date, this.callback, (LazyGridScope) obj);
    }
}
