package unnamed;

import androidx.lifecycle.LifecycleOwner;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The streams the multi-pickup screen observes on its presenter, each tied to the owner's
 * lifecycle.
 */
public interface MultiPickupObservers {

    /** A bare action signal (no payload). */
    void observeActions(@NotNull LifecycleOwner holder, @NotNull Function0<Unit> callback);

    /** The placeholder state of the start button (hidden, or shown with an animation). */
    void observePlaceholder(@NotNull LifecycleOwner holder, @NotNull Function1<? super PlaceholderBase, Unit> callback);

    /** What the footer shows. */
    void observeFooter(@NotNull LifecycleOwner holder, @NotNull Function1<? super FooterState, Unit> callback);

    /** Changes to the passenger list. */
    void observePassengers(@NotNull LifecycleOwner holder, @NotNull Function1<? super PassengersUpdate, Unit> callback);

    /** Stops delivering to the owner's observers. */
    void removeObservers(@NotNull LifecycleOwner holder);
}
