package unnamed;

/** Holds the callback types NoOpCallback and DefaultCallbacks implement (written from them; they have no members). */
public final class CallbackRegistry {
    public interface Callback {
    }

    public interface Callbacks {
    }
}
