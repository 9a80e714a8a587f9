package unnamed;

import com.veldevia.dbx.android.GetTaxiDriverBoxApp;
import com.veldevia.dbx.android.R;

/**
 * The sounds the loyalty bar plays when the driver reaches a goal.
 */
public final class LoyaltyFeedback {

    private LoyaltyFeedback() {
    }

    /** The monthly goal was reached. */
    public static void monthlyGoalReached() {
        play(R.raw.goal_reached);
    }

    /** One more daily step (ride) was scored. */
    public static void dailyStepReached() {
        play(R.raw.plus_one_ride);
    }

    private static void play(int soundResId) {
        new SoundEffect(GetTaxiDriverBoxApp.getInstance(), soundResId).play();
    }
}
