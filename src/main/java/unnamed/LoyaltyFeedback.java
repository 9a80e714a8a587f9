package unnamed;

/**
 * The sounds the loyalty bar plays when the driver reaches a goal, through the app's alert player.
 */
public final class LoyaltyFeedback {

    private LoyaltyFeedback() {
    }

    /** The monthly goal was reached. */
    public static void monthlyGoalReached() {
        ((SoundEffects) ServiceLocator.get(SoundEffects.class)).playGoalReached();
    }

    /** One more daily step (ride) was scored. */
    public static void dailyStepReached() {
        ((SoundEffects) ServiceLocator.get(SoundEffects.class)).playPlusOneRide();
    }
}
