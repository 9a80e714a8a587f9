/*
 * Adds and removes touch-exploration listeners by wrapping a callback in
 * TouchExplorationListenerWrapper, whose equality and hash code follow the wrapped callback.
 * Because of this, removing with a fresh wrapper around the same callback matches the wrapper
 * added earlier.
 */
package unnamed;

import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;

public final class TouchExplorationCompat {
    @Deprecated
    public static boolean addTouchExplorationListener(@NonNull AccessibilityManager accessibilityManager, @NonNull TouchExplorationCallback touchExplorationCallback) {
        // Returns the AccessibilityManager's result for adding the wrapped listener.
        return accessibilityManager.addTouchExplorationStateChangeListener(new TouchExplorationListenerWrapper(touchExplorationCallback));
    }

    @Deprecated
    public static boolean removeTouchExplorationListener(@NonNull AccessibilityManager accessibilityManager, @NonNull TouchExplorationCallback touchExplorationCallback) {
        // A new wrapper works here because the manager finds the listener by equals and hashCode,
        // which both compare the callback.
        return accessibilityManager.removeTouchExplorationStateChangeListener(new TouchExplorationListenerWrapper(touchExplorationCallback));
    }

    public static final class TouchExplorationListenerWrapper implements AccessibilityManager.TouchExplorationStateChangeListener {

        public final TouchExplorationCallback callback;

        public TouchExplorationListenerWrapper(@NonNull TouchExplorationCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TouchExplorationListenerWrapper)) {
                return false;
            }
            // Two wrappers are equal when their callbacks are equal, which matches hashCode.
            return this.callback.equals(((TouchExplorationListenerWrapper) obj).callback);
        }

        @Override
        public int hashCode() {
            return this.callback.hashCode();
        }

        @Override
        public void onTouchExplorationStateChanged(boolean z) {
            // Passes the new state straight to the callback.
            this.callback.onTouchExplorationStateChanged(z);
        }
    }

    public interface TouchExplorationCallback {

        void onTouchExplorationStateChanged(boolean z);
    }
}
