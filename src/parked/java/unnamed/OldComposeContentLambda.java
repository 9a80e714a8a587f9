/*
 * Stores six values and, on invoke, passes them to OldComposeActivityKt.oldComposeActivityDefaults
 * followed by the two invoke arguments, cast to androidx.compose.runtime.a and Integer. An
 * argument of another type fails with a ClassCastException at the cast, and the call's result is
 * returned unchanged.
 */
package unnamed;

import com.veldevia.dbx_lib.composeables.oldcomposestate.OldComposeActivityKt;

public final class OldComposeContentLambda implements Callback2 {
    public final ScreenState owner;
    public final ContentModifier modifier;
    public final SheetContentBlock secondary;
    public final Callback4 primary;
    public final int flags;
    public final int changed;
    public OldComposeContentLambda(ScreenState owner, ContentModifier modifier, Callback4 primary, SheetContentBlock secondary, int flags, int changed) {
        this.owner=owner;
        this.modifier=modifier;
        this.primary=primary;
        this.secondary=secondary;
        this.flags=flags;
        this.changed=changed;
    }

    @Override
    public final Object invoke(Object a1, Object a2) {
        return OldComposeActivityKt.oldComposeActivityDefaults(owner, modifier, primary, secondary, flags, changed, (androidx.compose.runtime.a) a1, (Integer) a2);
    }
}
