package unnamed;

/** The screen a WalkthroughAction reports to (WalkThroughActivity). */
public interface WalkthroughListener {
}
