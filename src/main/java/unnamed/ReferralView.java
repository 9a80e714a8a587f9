package unnamed;

/**
 * The referrals (share-the-app) screen as its presenter drives it: the reward texts, the week's
 * invites summary, and the two ways to invite (Pay with Gett or sharing the app).
 */
public interface ReferralView {
    void dismiss();

    void openPayWithGettInvite(int driverReward, int passengerReward, int regionId, String currencySymbol);

    void openShareApp();

    /** The date range, currency and region, the reward sum, the pending count and the two labels. */
    void showInvitesSummary(String dateRange, String currencySymbol, int regionId, double rewardSum,
                            String pendingCount, String pendingInvitesLabel, String referralEarningsLabel);

    void scrollToSummary();

    void showRewardInfo(String buttonText, String mainMessage, int rewardValue, String currencySymbol);
}
