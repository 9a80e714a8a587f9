/*
 * Registers with its ComponentContext when constructed and tracks a one-time initialized flag.
 * forceInitialize runs the onInitialize hook and then marks the component initialized.
 * initializeIfNeeded marks it without running the hook, and only when the subclass is not
 * externally initialized. Either call throws if the flag is already set; checkInitialized guards
 * later use.
 */
package unnamed;

public abstract class InitializableComponent extends ComponentBase {

    public boolean initialized;

    public InitializableComponent(ComponentContext componentContext) {
        super(componentContext);
        this.componentContext.registerComponent();
    }

    public final void forceInitialize() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        onInitialize();
        componentContext.markComponentInitialized();
        initialized = true;
    }

    public void onInitialize() {

    }

    public final void initializeIfNeeded() {
        if (initialized) {
            throw new IllegalStateException("Can't initialize twice");
        } else if (!isExternallyInitialized()) {
            componentContext.markComponentInitialized();
            initialized = true;
        }
    }

    public final void checkInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public abstract boolean isExternallyInitialized();
}
