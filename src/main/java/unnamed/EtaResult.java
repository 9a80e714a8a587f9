package unnamed;

/**
 * The outcome of one directions request: the HTTP code, the error if the call failed, and the
 * arrival read from the answer.
 */
public class EtaResult<T> {
    private int httpCode;
    private Throwable throwable;
    private T arrival;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public T getArrival() {
        return arrival;
    }

    public void setArrival(T arrival) {
        this.arrival = arrival;
    }

    /** True for an answer with a 2xx code and no error. */
    public boolean isSuccess() {
        return throwable == null && httpCode >= 200 && httpCode < 300;
    }
}
