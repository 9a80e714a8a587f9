/*
 * Holds counts of activated and waiting invites plus the reward total, and can overwrite them in
 * place from another summary.
 */
package com.veldevia.dbx_lib.model;

public class InvitesSummary {

    private int activatedCount;
    private int waitingCount;
    private double rewardSum;

    public int getActivatedCount() {
        return activatedCount;
    }

    public double getRewardSum() {
        return rewardSum;
    }

    public int getWaitingCount() {
        return waitingCount;
    }

    /**
     * Parameters come in the order waiting, activated, reward, which differs from the field
     * declaration order, so callers must not swap the two counts.
     */
    public InvitesSummary(int waitingCount, int activateCount, double rewardSum) {
        this.waitingCount = waitingCount;
        this.activatedCount = activateCount;
        this.rewardSum = rewardSum;
    }

    /**
     * Copies all three values into this instance, so code already holding it sees the new totals;
     * a null summary leaves everything unchanged.
     */
    public void update(InvitesSummary summary) {
        if (summary != null) {
            waitingCount = summary.waitingCount;
            activatedCount = summary.activatedCount;
            rewardSum = summary.rewardSum;
        }
    }
}
