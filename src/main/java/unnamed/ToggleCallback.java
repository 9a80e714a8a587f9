/*
 * Callback with a toggle-state notification and a no-argument completion notification.
 */
package unnamed;

public interface ToggleCallback {
    void onToggle(boolean isToggled);
    void onComplete();
}
