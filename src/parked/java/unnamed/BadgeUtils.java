/*
 * Attaches, detaches and positions a BadgeDrawable over an anchor view. The badge goes either into
 * the foreground of the drawable's own custom parent FrameLayout or into the anchor's overlay.
 * Attach and detach choose between these the same way, by the drawable's custom parent, so a badge
 * comes off from where it went on. Bounds start as the anchor's drawing rectangle, and then the
 * drawable updates its own coordinates.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class BadgeUtils {

    public static final boolean debugMode = false;

    public static void attachBadge(
            @NonNull BadgeDrawable badgeDrawable,
            @NonNull View anchor,
            FrameLayout customBadgeParent) {
        updateBadgeBounds(badgeDrawable, anchor, customBadgeParent);
        // The parent checked is the one the drawable holds, not the customBadgeParent argument.
        if (badgeDrawable.getCustomBadgeParent() != null) {
            badgeDrawable.getCustomBadgeParent().setForeground(badgeDrawable);
        } else if (debugMode) {
            throw new IllegalArgumentException("Trying to reference null customBadgeParent");
        } else {
            anchor.getOverlay().add(badgeDrawable);
        }
    }

    public static void detachBadge(BadgeDrawable badgeDrawable, @NonNull View anchor) {
        if (badgeDrawable == null) {
            return;
        }
        if (debugMode || badgeDrawable.getCustomBadgeParent() != null) {
            badgeDrawable.getCustomBadgeParent().setForeground(null);
        } else {
            anchor.getOverlay().remove(badgeDrawable);
        }
    }

    public static void updateBadgeBounds(
            @NonNull BadgeDrawable badgeDrawable,
            @NonNull View anchor,
            FrameLayout customBadgeParent) {
        Rect anchorRect = new Rect();
        anchor.getDrawingRect(anchorRect);
        badgeDrawable.setBounds(anchorRect);
        badgeDrawable.updateBadgeCoordinates(anchor, customBadgeParent);
    }

    /**
     * Width and height extend on each side of the center: center (10,10), width 4, height 2 gives
     * (6,8)-(14,12), with fractions cut by the int casts.
     */
    public static void setRectAround(
            @NonNull Rect rect, float centerX, float centerY, float width, float height) {
        rect.set(
                (int) (centerX - width),
                (int) (centerY - height),
                (int) (centerX + width),
                (int) (centerY + height));
    }
}
