/*
 * Base fragment that logs its lifecycle and offers shared helpers: a double-tap guard, an
 * app-readiness check that restarts at the launcher, a phone dialer with a fallback dialog, and
 * show and hide for a tagged message dialog and a tagged progress dialog in the child fragment
 * manager. onPause and onResume flip isPaused, and every hide path reads that flag to choose
 * between dismiss and dismissAllowingStateLoss, while showing progress is skipped entirely when
 * paused. The dialog listener callbacks are empty defaults for subclasses to override.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.veldevia.dbx.android.GetTaxiDriverBoxApp;
import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem;
import com.veldevia.dbx_lib.features.LauncherActivity;

public class DbxBaseFragment extends BaseFragment implements DBXDialogFragment.Listener {

    public SoundEffects soundEffects;
    /**
     * Uptime in ms of the last isDoubleClick call; starting at 0 means the first call compares
     * against boot time and counts as a single click.
     */
    public long lastClickTime = 0;

    // True while the fragment is not resumed: dialogs are then dismissed allowing state loss and no progress is shown
    public boolean isPaused = true;
    /**
     * isTablet and isLandscape are set once in onCreate and are not refreshed by this class
     * afterwards.
     */
    public boolean isTablet;
    public boolean isLandscape;

    public DbxBaseFragment() {
        super();
        soundEffects = DependencyDefinitions.resolveFromRoot(SoundEffects.class);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug("{} onCreate", getClass().getSimpleName());
        isTablet = getResources().getBoolean(R.bool.is_tablet);
        isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onStart() {
        super.onStart();
        AppLogger.debug("{} onStart", getClass().getSimpleName());
    }

    public void onStop() {
        super.onStop();
        AppLogger.debug("{} onStop", getClass().getSimpleName());
    }

    /**
     * On false the host activity is finished and the launcher is started, so callers should
     * abandon their setup; this must run while attached to an activity.
     */
    public boolean isAppInitialized(){
        boolean isInit = GetTaxiDriverBoxApp.isAppReady(getContext());
        AppLogger.info("mIsAppInit - {}", isInit);
        if (!isInit) {
            getActivity().finish();
            startActivity(LauncherActivity.createIntent(getActivity()));
        }
        return isInit;
    }

    @Override
    public void onDestroy() {
        AppLogger.debug("{} onDestroy", getClass().getSimpleName());
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppLogger.debug("{} onDetach", getClass().getSimpleName());
        // onPause has already set isPaused by this point, so a progress dialog still present is
        // dismissed allowing state loss.
        hideDialogProgress();
    }

    public void onPause() {
        super.onPause();
        AppLogger.debug("{} onPause", getClass().getSimpleName());
        isPaused = true;
    }

    public void onResume() {
        super.onResume();
        AppLogger.debug("{} onResume", getClass().getSimpleName());
        isPaused = false;
    }

    /**
     * Each call records the current time, including calls judged double. Example: calls at 1000
     * and 1200 ms differ by 200 < 300, so the second returns true; taps every 200 ms keep
     * returning true.
     */
    public boolean isDoubleClick() {
        boolean isDoubleClick = false;
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 300) {
            AppLogger.warn("Double click was performed");
            isDoubleClick = true;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        return isDoubleClick;
    }

    /******************************
     * DBXDialog
     */

    public void showDbxDialog(final DBXDialogItem dialogItem) {
        // When the fragment is detached or the activity is finishing, the dialog is dropped
        // without feedback.
        if (isAdded() && getActivity() != null && !getActivity().isFinishing()) {
            DBXDialogFragment.showDialog(getChildFragmentManager(), dialogItem);
        }
    }

    public void hideDbxDialog() {
        AppLogger.debug("{} hideDBXDialog", getClass().getSimpleName());
        if (isAdded()) {
            DialogFragment dbxDialog = (DBXDialogFragment) getChildFragmentManager().findFragmentByTag(DBXDialogFragment.TAG);
            if (dbxDialog != null) {
                // A plain dismiss after the state has been saved fails, so while paused the dialog
                // is removed allowing state loss; hideDialogProgress uses the same rule.
                if (isPaused) {
                    dbxDialog.dismissAllowingStateLoss();
                } else {
                    dbxDialog.dismiss();
                }
            }
        }
    }

    /**
     * Shows the progress UI
     *
     * @param message       The text message to show.
     * @param progressTheme The Theme
     */
    public void showDialogProgress(final String message, final int progressTheme) {
        showDialogProgressFragment(message, progressTheme, true, true);
    }

    /**
     * Like showDialogProgress but with caller-chosen cancelability; dismiss on back stays true.
     */
    public void showDialogProgressWithFlag(String message, int progressTheme, boolean isCancelable) {
        showDialogProgressFragment(message, progressTheme, isCancelable, true);
    }
    /**
     * Shows the progress UI
     *
     * @param message       The text message to show.
     * @param progressTheme The Theme
     */
    public void showDialogProgressFragment(final String message, final int progressTheme, boolean isCancelable, boolean isDismissOnBack) {
        AppLogger.debug("{} showDialogProgress", getClass().getSimpleName());
        if (isAdded()) {
            FragmentManager fm = getChildFragmentManager();
            //check if already there, not add once again
            ProgressDialogFragment dialogFragment = (ProgressDialogFragment) fm.findFragmentByTag(ProgressDialogFragment.TAG);
            // While paused nothing is shown or updated. If a dialog is already under the tag, only
            // its message changes, and the new theme and flags are ignored.
            if (!isPaused) {
                if (dialogFragment == null) {
                    ProgressDialogFragment.newInstance(message, progressTheme, isCancelable, isDismissOnBack)
                            .show(fm, ProgressDialogFragment.TAG);
                } else {
                    dialogFragment.setMessage(message);
                }
            }
        }
    }

    public void hideDialogProgress() {
        AppLogger.debug("{} hideDialogProgress", getClass().getSimpleName());
        if (isAdded()) {
            DialogFragment dialogFragment = (ProgressDialogFragment) getChildFragmentManager().findFragmentByTag(ProgressDialogFragment.TAG);
            if (dialogFragment != null) {
                if (isPaused) {
                    dialogFragment.dismissAllowingStateLoss();
                } else {
                    dialogFragment.dismiss();
                }
            }
        }
    }

    /**
     * Make a call to the specified phone number
     *
     * @param phoneNumber phone number to call
     */
    public void dialPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call; with
        // no handler, the number appears in an OK info dialog instead.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            showDbxDialog(new DBXDialogItem.Builder()
                    .setMessage(phoneNumber)
                    .setPositiveText(getString(R.string.global_ok))
                    .setCancelable(true)
                    .setStyle(DBXDialogItem.DialogStyle.InfoDialog).build());
        }
    }

    /**
     * All four dialog callbacks are empty defaults for subclasses to override; the tag may be
     * null.
     */
    @Override
    public void onDialogPositiveClick(@Nullable Integer ttag) {
        // Do nothing
    }

    @Override
    public void onDialogNegativeClick(@Nullable Integer ttag) {
        // Do nothing
    }

    @Override
    public void onDialogDismissed(@Nullable Integer ttag) {
        // Do nothing
    }

    @Override
    public void onDialogNeutralClick(@Nullable Integer ttag) {
        // Do nothing
    }
}
