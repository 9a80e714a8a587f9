/*
 * Keeps in-memory retry state for rating a rider. The retry id stays -1 until setRetryId is
 * called, and setRetryState sets the count and the pending flag together. Whether retrying is
 * enabled is not stored but read from the DataManager system setting on every call.
 */
package unnamed;

import com.veldevia.dbx_lib.model.DataManager;

public class RateRiderRetryState implements RateRiderRetryProvider {

    public int retryId = -1;
    public int retryCount;
    public boolean retryPending = false;

    @Override
    public void setRetryId(int seq) {
        this.retryId = seq;
    }

    @Override
    public boolean isRateRiderRetryEnabled() {
        return DataManager.getInstance().getSystemSetting().isRateRiderNotMatchAgainEnabled();
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public int getRetryId() {
        return retryId;
    }

    @Override
    public void setRetryState(int retryCount, boolean retryPending) {
        this.retryCount = retryCount;
        this.retryPending = retryPending;

    }

    @Override
    public boolean isRetryPending() {
        return retryPending;
    }
}
