package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.veldevia.dbx.android.R;

/**
 * Shows the full-screen status overlays (RadarDialogFragment). A showing overlay is updated in
 * place instead of stacking a second one.
 */
public final class OverlayDialogs {

    /** The request code the priority overlay reports when it is dismissed. */
    public static final int PRIORITY_OVERLAY_CODE = 1002;

    private OverlayDialogs() {
    }

    public static RadarDialogFragment showStatusOverlay(FragmentManager fm, int requestCode, int color, String message, int iconDrawableId, long duration) {
        return show(fm, requestCode, color, message, "", iconDrawableId, "", duration, true);
    }

    public static RadarDialogFragment showSubtitleOverlay(FragmentManager fm, int requestCode, int color, String title, String message, int iconDrawableId, String destination, long duration, boolean cancelable) {
        return show(fm, requestCode, color, title, message, iconDrawableId, destination, duration, cancelable);
    }

    /** The priority overlay stays up for the time left until the next priority, then closes. */
    public static RadarDialogFragment showPriorityOverlay(FragmentManager fm, long timeToNextPriority, String message) {
        return show(fm, PRIORITY_OVERLAY_CODE, R.color.dark_sky_blue, message, "", R.drawable.ic_priority_enabled, "", timeToNextPriority, true);
    }

    /**
     * The ride overlay: topText over bottomText, with the title shown in the destination box.
     * With show false the dialog is only built. topTextIcon is not drawn by this overlay.
     */
    public static RadarDialogFragment create(FragmentManager fm, int iconResource, int color, String topText, String bottomText, int topTextIcon, String title, long remainingTime, boolean show) {
        if (!show) {
            return RadarDialogFragment.newInstance(0, color, topText, bottomText, iconResource, title, remainingTime, true);
        }
        return show(fm, 0, color, topText, bottomText, iconResource, title, remainingTime, true);
    }

    private static RadarDialogFragment show(FragmentManager fm, int requestCode, int color, String message, String secondMessage, int icon, String destination, long duration, boolean cancelable) {
        Fragment existing = fm.findFragmentByTag(RadarDialogFragment.TAG);
        if (existing instanceof RadarDialogFragment && existing.isAdded()) {
            RadarDialogFragment dialog = (RadarDialogFragment) existing;
            dialog.update(requestCode, color, message, secondMessage, icon, destination, duration, cancelable);
            return dialog;
        }
        RadarDialogFragment dialog = RadarDialogFragment.newInstance(requestCode, color, message, secondMessage, icon, destination, duration, cancelable);
        fm.beginTransaction().add(dialog, RadarDialogFragment.TAG).commitAllowingStateLoss();
        return dialog;
    }
}
