/*
 * Shows the driver's loyalty progress in one bar that switches between a daily view with dividers
 * (mode 1) and a monthly view (mode 2), and asks the host activity to show bonus popups. Goals
 * come in through the arguments bundle that newInstance builds and onCreateView reads. After that,
 * each change to the loyalty-goals shared preferences replaces them through setGoals, which
 * redraws the bar. LoyaltyGoals keeps the last bar value and a shown flag for each goal's reached
 * popup in preferences. This lets the bar restart from its previous value, and a popup shows again
 * only after its score has dropped below the goal. The preference listener is registered in
 * onStart and removed in onStop.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldevia.dbx.android.GetTaxiDriverBoxApp;
import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.ui.custom_view.DriverLoyaltyBar;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.DriverLoyalSettings;
import com.veldevia.dbx_lib.model.LoyaltyGoals;

public class DriverLoyaltyBarFragment extends DbxBaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {
    public static final String TAG = "Kn0";
    /**
     * Null until onCreateView reads the arguments, and most methods dereference it without a
     * check, so they may only run after that.
     */
    public LoyaltyGoals goals;
    public View view;
    public DriverLoyaltyBar bar;
    public ImageView coinIcon;

    /**
     * Taken from the host activity in onAttach and cleared in onDetach; while it is null, popups
     * are dropped without error.
     */
    public DriverLoyaltyBarFragment.Listener listener;
    public String dailyIconImage;
    public String monthlyIconImage;
    /**
     * Starts at 0, which is neither 1 nor 2, so the first switchMode call to either mode counts as
     * a change.
     */
    public int currentMode;

    public DriverLoyaltyBarFragment() {
    }

    /**
     * These keys must match the ones onCreateView reads back, since the fragment takes its goals
     * and icon URLs only from its arguments.
     */
    public static DriverLoyaltyBarFragment newInstance(LoyaltyGoals goals, String dailyIconImage, String monthlyIconImage) {
        DriverLoyaltyBarFragment fragment = new DriverLoyaltyBarFragment();
        Bundle args = new Bundle();
        args.putParcelable("LOYALTY_GOALS_KEY", goals);
        args.putString("DAILY_ICON_IMAGE_ARG", dailyIconImage);
        args.putString("MONTHLY_ICON_IMAGE_ARG", monthlyIconImage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows at most one reached popup per call: the monthly check runs only when the daily check
     * showed nothing, so both goals reached together give the daily popup now and the monthly one
     * on a later call.
     */
    public void checkGoalPopups() {
        if (!this.checkDailyGoalReached()) {
            this.checkMonthlyGoalReached();
        }

    }

    /**
     * Can move the bar to the monthly view but never back to daily; only refreshBar draws the
     * daily view.
     */
    public void updateBar() {
        if (this.shouldShowMonthlyBar()) {
            this.showMonthlyProgress();
        }

        this.checkGoalPopups();
    }

    /**
     * Example: monthly on, daily on and daily not reached gives false, so the daily bar stays;
     * once daily is reached, or daily is off, the monthly bar applies.
     */
    public final boolean shouldShowMonthlyBar() {
        return this.goals.isMonthEnable() && (this.goals.isDailyGoalReached() || !this.goals.isDailyEnable());
    }

    /**
     * True when daily goals are on and one of these holds: daily not reached; daily reached but
     * its popup not yet recorded as shown (checked only with an activity attached); or daily
     * reached with monthly off. So a reached daily goal stays on screen until its popup has been
     * recorded, then hands over to the monthly bar.
     */
    public final boolean shouldShowDailyBar() {
        return this.goals.isDailyEnable() && (!this.goals.isDailyGoalReached() || this.getActivity() != null && !LoyaltyGoals.getIsDailyPopupShownFromPreferences(this.getActivity()) || this.goals.isDailyGoalReached() && !this.goals.isMonthEnable());
    }

    /**
     * Redraws at once, but refreshBar does nothing until onStart has found the bar view.
     */
    public void setGoals(LoyaltyGoals goals) {
        this.goals = goals;
        this.refreshBar();
    }

    /**
     * The daily view takes precedence over the monthly one, and when neither applies the bar keeps
     * whatever it last showed.
     */
    public final void refreshBar() {
        if (this.bar != null) {
            if (this.shouldShowDailyBar()) {
                this.showDailyProgress();
                // Clearing the flag while below the goal lets the reached popup fire again the
                // next time the daily goal is met.
                if (!this.goals.isDailyGoalReached()) {
                    this.resetDailyPopupShown();
                }
            } else if (this.shouldShowMonthlyBar()) {
                // This check can show the monthly reached popup just before the bar is redrawn in
                // monthly view.
                this.checkMonthlyGoalReached();
                this.showMonthlyProgress();
            }
        }

    }

    /**
     * Returns true only when it has just shown the daily reached popup. Example: goal 5, score 5,
     * flag false gives the popup, the flag is set, and it returns true; a second call with score 5
     * sees the flag and returns false; a score of 4 clears the flag.
     */
    public final boolean checkDailyGoalReached() {
        DriverLoyalSettings driverLoyalSettings = DataManager.getInstance().getDriverLoyaltySetting();
        if (this.goals.isDailyEnable()) {
            if (this.goals.getDailyScore() >= this.goals.getDailyGoal()) {
                String title;
                if (!LoyaltyGoals.getIsDailyPopupShownFromPreferences(this.getActivity())) {
                    title = driverLoyalSettings.getDaily().getDailyBonusReachedPopupTitle();
                    String message = driverLoyalSettings.getDaily().getDailyBonusReachedPopupMsg();
                    String icon = driverLoyalSettings.getDaily().getDailyBonusReachedPopupIcon();
                    String details = null;
                    if (this.goals.isMonthEnable()) {
                        details = driverLoyalSettings.getMonthly().getMonthlyBonusPromptPopupMsg();
                    }

                    // The monthly goal and score travel with the daily popup so the host can show
                    // monthly progress next to the prompt text.
                    this.notifyPopup(title, message, details, icon, this.goals.getMonthlyGoal(), this.goals.getMonthlyScore());
                    // The flag is saved after notifyPopup whether or not a listener received the
                    // popup.
                    LoyaltyGoals.saveIsDailyPopupShownToPreferences(this.getActivity(), true);
                    return true;
                }
            } else {
                this.resetDailyPopupShown();
            }
        }

        return false;
    }

    public final void resetDailyPopupShown() {
        LoyaltyGoals.saveIsDailyPopupShownToPreferences(this.getActivity(), false);
    }

    /**
     * Follows the same flag pattern as the daily check, keyed to the monthly score and goal and
     * the monthly shown flag.
     */
    public final boolean checkMonthlyGoalReached() {
        DriverLoyalSettings driverLoyalSettings = DataManager.getInstance().getDriverLoyaltySetting();
        String title;
        if (this.goals.isMonthEnable()) {
            if (this.goals.getMonthlyScore() >= this.goals.getMonthlyGoal()) {
                if (!LoyaltyGoals.getIsMonthlyPopupShownFromPreferences(this.getActivity())) {
                    title = driverLoyalSettings.getMonthly().getMonthlyBonusReachedPopupTitle();
                    String message = driverLoyalSettings.getMonthly().getMonthlyBonusReachedPopupMsg();
                    String icon = driverLoyalSettings.getMonthly().getMonthlyBonusReachedPopupIcon();
                    // The monthly reached popup carries no details text and passes 0 for the
                    // monthly goal and score.
                    this.notifyPopup(title, message, null, icon, 0, 0);
                    LoyaltyFeedback.monthlyGoalReached();
                    LoyaltyGoals.saveIsMonthlyPopupShownToPreferences(this.getActivity(), true);
                    return true;
                }
            } else {
                // A score below the goal clears the flag, so the popup can fire again if the goal
                // is reached later.
                LoyaltyGoals.saveIsMonthlyPopupShownToPreferences(this.getActivity(), false);
            }
        }

        return false;
    }

    /**
     * Builds the details popup opened by a tap: the daily texts, plus a monthly line when both
     * goals are on; with daily off, the monthly texts alone.
     */
    public final void showDailyBonusDetails() {
        DriverLoyalSettings driverLoyalSettings = DataManager.getInstance().getDriverLoyaltySetting();
        String detailsPopupTitle;
        String detailsPopupMessage;
        String detailsPopupMonthlyMsg = null;
        String detailsPopupIcon;
        if (this.goals.isDailyEnable()) {
            detailsPopupTitle = driverLoyalSettings.getDaily().getDailyBonusDetailsPopupTitle();
            detailsPopupMessage = driverLoyalSettings.getDaily().getDailyBonusDetailsPopupMsg();
            detailsPopupIcon = driverLoyalSettings.getDaily().getDailyBonusDetailsPopupIcon();
            if (this.goals.isMonthEnable()) {
                detailsPopupMonthlyMsg = driverLoyalSettings.getMonthly().getMonthlyBonusDetailsPopupMsg();
            }
        } else {
            detailsPopupTitle = driverLoyalSettings.getMonthly().getMonthlyBonusDetailsPopupTitle();
            detailsPopupMessage = driverLoyalSettings.getMonthly().getMonthlyBonusDetailsPopupMsg();
            detailsPopupIcon = driverLoyalSettings.getMonthly().getMonthlyBonusDetailsPopupIcon();
        }

        if (this.listener != null) {
            // goalReached false tells the host this is a details popup and not a reached popup.
            this.listener.showBonus(detailsPopupTitle, detailsPopupMessage, detailsPopupMonthlyMsg, detailsPopupIcon, this.goals.getMonthlyGoal(), this.goals.getMonthlyScore(), false);
        }

    }

    /**
     * Reached popups always pass goalReached true, which keeps them apart from the tap-opened
     * details popup.
     */
    public final void notifyPopup(String title, String message, String action, String icon, int monthlyGoal, int monthlyScore) {
        if (this.listener != null) {
            this.listener.showBonus(title, message, action, icon, monthlyGoal, monthlyScore, true);
        }

    }

    /**
     * The daily view shows the score against the daily goal, with dividers on and setShowProgress
     * off.
     */
    public final void showDailyProgress() {
        this.bar.setMaxBarSize(this.goals.getDailyGoal());
        this.bar.setDividersVisible(true);
        this.bar.setShowProgress(false);
        // Compares the new score with what the bar still shows, so it must run before setProgress.
        // Example: bar 2, score 3 gives step feedback; bar 2 with score 4 or an unchanged 2 gives
        // none.
        if (this.goals.getDailyScore() - this.bar.getProgress() == 1) {
            LoyaltyFeedback.dailyStepReached();
        }

        this.bar.setProgress(this.goals.getDailyScore());
        if (this.getActivity() != null) {
            // Saved so that onStart can put the bar back to this value before the goals are
            // applied again.
            LoyaltyGoals.saveLastLoyaltyProgress(this.getActivity(), this.goals.getDailyScore());
        }

        this.switchMode(1);
    }

    /**
     * The monthly view hides the dividers, turns setShowProgress on, and gives no step feedback.
     */
    public final void showMonthlyProgress() {
        this.bar.setMaxBarSize(this.goals.getMonthlyGoal());
        this.bar.setDividersVisible(false);
        this.bar.setShowProgress(true);
        this.bar.setProgress(this.goals.getMonthlyScore());
        if (this.getActivity() != null) {
            LoyaltyGoals.saveLastLoyaltyProgress(this.getActivity(), this.goals.getMonthlyScore());
        }

        this.switchMode(2);
    }

    // mode 1 shows the daily coin icon, mode 2 the monthly one
    public final void switchMode(int mode) {
        // Returning early when the mode is unchanged stops the icon from being reloaded on every
        // refresh.
        if (this.getCurrentMode() != mode) {
            String iconUrl = null;
            // A mode other than 1 or 2 leaves iconUrl null and currentMode unchanged.
            switch(mode) {
                case 1:
                    iconUrl = this.dailyIconImage;
                    this.setCurrentMode(1);
                    break;
                case 2:
                    iconUrl = this.monthlyIconImage;
                    this.setCurrentMode(2);
            }

            // The icon loads with a gray coin placeholder; an empty URL leaves the current image
            // in place.
            if (!StringUtils.isEmpty(iconUrl)) {
                GetTaxiDriverBoxApp.getResolvedService().loadWithPlaceholder(this.coinIcon, iconUrl, R.drawable.ic_gray_coin_ph);
            }
        }

    }

    /**
     * The cast in the try block is what enforces the Listener requirement on the host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLogger.info("onAttach");

        try {
            // The host activity must implement Listener, or attaching fails.
            this.listener = (DriverLoyaltyBarFragment.Listener)this.getActivity();
        } catch (ClassCastException e) {
            // Rethrown with the context's string form so the failing host is named in the crash
            // message.
            throw new ClassCastException(context.toString() + " must implement DriverLoyaltyBarFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.info("onCreateView");
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance.
        this.goals = (LoyaltyGoals)this.getArguments().getParcelable("LOYALTY_GOALS_KEY");
        this.dailyIconImage = this.getArguments().getString("DAILY_ICON_IMAGE_ARG");
        this.monthlyIconImage = this.getArguments().getString("MONTHLY_ICON_IMAGE_ARG");
        this.view = inflater.inflate(R.layout.fragment_driver_loyalty_bar, container, false);
        return this.view;
    }

    /**
     * Views are looked up here, not in onCreateView, and the popups are checked after the redraw
     * so a goal already reached on start shows its popup.
     */
    @Override
    public void onStart() {
        super.onStart();
        AppLogger.info("onStart");
        if (this.view != null) {
            this.coinIcon = (ImageView)this.view.findViewById(R.id.iv_rml_loyalty_coin);
            this.bar = (DriverLoyaltyBar)this.view.findViewById(R.id.pb_rml_driver_loyalty_bar);
            if (this.getActivity() != null) {
                // Restoring the saved value first makes the one-step feedback comparison in
                // showDailyProgress measure against the previous value instead of an empty bar.
                this.bar.setProgress(LoyaltyGoals.getLastLoyaltyProgress(this.getActivity()));
            }

            if (this.getView() != null) {
                this.getView().setOnClickListener(this);
            }

            this.refreshBar();
            this.checkGoalPopups();
        }

        if (this.getActivity() != null) {
            // Preference changes reach this fragment only between onStart and onStop.
            LoyaltyGoals.registerOnLoyaltyGoalsSharedPreferenceChangeListener(this.getActivity(), this);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.info("onStop");
        if (this.getActivity() != null) {
            LoyaltyGoals.unregisterOnLoyaltyGoalsSharedPreferenceChangeListener(this.getActivity(), this);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppLogger.info("onDetach");
        this.listener = null;
    }

    /**
     * Any changed key rebuilds all goals from the preferences and redraws the bar.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        AppLogger.debugFormat("onSharedPreferenceChanged, Key changed is {}", key);
        this.setGoals(LoyaltyGoals.getLoyaltyGoalsFromPreferences(sharedPreferences));
    }

    /**
     * Only the root view gets this listener, in onStart, so any tap on the fragment opens the
     * details popup.
     */
    @Override
    public void onClick(View v) {
        AppLogger.debugFormat("onClick, id={}", this.getResources().getResourceEntryName(v.getId()));
        this.showDailyBonusDetails();
    }

    /**
     * The mock-location check when the driver switches to busy: a switch the driver touched, with mock
     * locations not allowed and a mock fix active, closes the screen, as BaseDriverActivity does on resume.
     */
    public void onSwitchedToBusy(boolean mockLocationsAllowed, boolean byDriver) {
        MockLocationDetector detector = DependencyDefinitions.resolveFromRoot(MockLocationDetector.class);
        // Because && short-circuits, the detector is queried only for a driver-made switch with
        // mock locations disallowed.
        if (byDriver && !mockLocationsAllowed && detector.isMockLocationActive()) {
            AppLogger.info("onSwitchedToBusy, mock location active");
            // requireActivity() throws IllegalStateException if the fragment is no longer
            // attached.
            requireActivity().finish();
        }
    }

    public int getCurrentMode() {
        return this.currentMode;
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

    /**
     * details is null when no extra text applies, and the monthly reached popup passes 0 for
     * monthlyGoal and monthlyScore.
     */
    public interface Listener {
        void showBonus(String title, String message, String details, String icon, int monthlyGoal, int monthlyScore, boolean goalReached);
    }
}
