package unnamed;

/**
 * Static accessor that returns SharedInstance.get() as the default instance.
 */
public final class SharedInstanceFactory {
    public static SharedInstance getDefault() {
        return SharedInstance.get();
    }
}
