package unnamed;

/** The rate-rider retry bookkeeping (written from RateRiderRetryState, its implementation). */
public interface RateRiderRetryProvider {
    void setRetryId(int seq);

    boolean isRateRiderRetryEnabled();

    int getRetryCount();

    int getRetryId();

    void setRetryState(int retryCount, boolean retryPending);

    boolean isRetryPending();
}
