package unnamed;

/** A fragment that hands itself out as the lifecycle its views' work is tied to. */
public interface ViewHost extends LifecycleHolder {
}
