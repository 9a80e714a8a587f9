package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.auto.value.AutoValue;

/**
 * AutoValue value type holding a non-null name, a Context and two ClockSource values; create
 * builds instances by forwarding to ServiceConfigImpl.
 */
@AutoValue
public abstract class ServiceConfig
{
    @NonNull
    public abstract String name();

    public abstract Context context();

    public abstract ClockSource primary();

    public abstract ClockSource secondary();

    /**
     * The name comes last in this parameter list, although it is declared first among the
     * accessors.
     */
    public static ServiceConfig create(final Context context, final ClockSource clockSource, final ClockSource clockSource2, final String s) {
        return new ServiceConfigImpl(context, clockSource, clockSource2, s);
    }
}
