package unnamed;

/**
 * Base of the server responses: the HTTP code of the call, or the error that stopped it.
 */
public class BaseResponse {

    private int httpCode;
    private Throwable throwable;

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
}
