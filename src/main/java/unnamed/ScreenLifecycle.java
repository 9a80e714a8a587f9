package unnamed;

/**
 * What a referrals (share-the-app) screen tells its presenter: it started, it was dismissed, the
 * join button was tapped, the reward settings changed, or the invites should be loaded again.
 */
public interface ScreenLifecycle {
    void onStart();

    void onDismiss();

    void onJoinClicked();

    void updateRewardText();

    void reloadInvites();
}
