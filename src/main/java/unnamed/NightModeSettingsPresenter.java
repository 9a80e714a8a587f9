/*
 * Shows the three night mode choices with the stored one marked, and stores the driver's pick as
 * the matching AppCompatDelegate mode.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.veldevia.dbx.android.R;

/**
 * Night mode choices (off, on, automatic), kept with PrefsHelper.setNightMode as the
 * AppCompatDelegate mode that MainPresenter.getNightMode reads.
 */
public class NightModeSettingsPresenter extends BasePresenter<NightModeSettingsView> {

    /**
     * Same order as the choices in loadChoices: choice i stores MODES[i], so both must change
     * together.
     */
    public static final int[] MODES = {
            AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM};

    private final Context context;

    public NightModeSettingsPresenter(Context context) {
        this.context = context;
    }

    public void loadChoices() {
        NightModeSettingsView view = getView();
        if (view == null) {
            return;
        }
        String[] choices = {context.getString(R.string.night_mode_off), context.getString(R.string.night_mode_on),
                context.getString(R.string.night_mode_auto)};
        int stored = PrefsHelper.getNightModeSetting(context);
        // A stored mode missing from MODES, such as MODE_NIGHT_AUTO_BATTERY, keeps index 0, the
        // off choice.
        int index = 0;
        for (int i = 0; i < MODES.length; i++) {
            if (MODES[i] == stored) {
                index = i;
            }
        }
        view.showChoices(choices, index);
    }

    public void selectChoice(int choice) {
        // choice must be 0 to 2, the index loadChoices offered; it picks the mode straight from
        // MODES.
        PrefsHelper.setNightMode(context, MODES[choice]);
        NightModeSettingsView view = getView();
        if (view != null) {
            view.onChoiceConfirmed(choice);
        }
    }
}
