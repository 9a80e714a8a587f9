/*
 * Supplies a new Scheduler on each get() by reading a Context, a String and an Integer from three
 * providers and passing them to the Scheduler constructor. create() and newInstance() are static
 * shortcuts for building the factory and a single Scheduler.
 */
package unnamed;

import android.content.Context;

public final class ContextStringIntFactory implements kx0<Scheduler> {
    public final y72<Context> contextProvider;
    public final y72<String> stringProvider;
    public final y72<Integer> intProvider;

    public ContextStringIntFactory(
            y72<Context> contextProvider,
            y72<String> stringProvider,
            y72<Integer> intProvider
    ) {
        this.contextProvider = contextProvider;
        this.stringProvider = stringProvider;
        this.intProvider = intProvider;
    }

    public static ContextStringIntFactory create(
            y72<Context> contextProvider,
            y72<String> stringProvider,
            y72<Integer> intProvider
    ) {
        return new ContextStringIntFactory(contextProvider, stringProvider, intProvider);
    }

    public static Scheduler newInstance(Context context, String string, int integer) {
        return new Scheduler(context, string, integer);
    }

    @Override
    public Scheduler get() {
        // The Integer is unboxed to int here, so a null from intProvider throws
        // NullPointerException.
        return newInstance(contextProvider.get(), stringProvider.get(), intProvider.get());
    }
}
