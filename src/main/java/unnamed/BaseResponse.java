package unnamed;

/**
 * Base of the server responses: the HTTP code of the call, or the error that stopped it (neither is read from the body).
 */
public class BaseResponse {

    private transient int httpCode;
    private transient Throwable throwable;
    private transient long requestTimeStamp;
    @com.google.gson.annotations.SerializedName("error_message")
    private String errorMessage;
    @com.google.gson.annotations.SerializedName("user_message")
    private String userMessage;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    /** When the request that this answers was sent (epoch millis); 0 when not recorded. */
    public long getRequestTimeStamp() {
        return requestTimeStamp;
    }

    public void setRequestTimeStamp(long requestTimeStamp) {
        this.requestTimeStamp = requestTimeStamp;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    /** The text the server wants shown to the driver; null when none. */
    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * True when the call answered with a 2xx HTTP code.
     */
    public boolean ok() {
        return httpCode >= 200 && httpCode < 300;
    }
}
