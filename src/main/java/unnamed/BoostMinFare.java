package unnamed;

public class BoostMinFare extends BaseResponse {
    /** The push channel the driver's boost status updates come on; empty when none. */
    @com.google.gson.annotations.SerializedName("channel")
    private String channel;

    public String getChannel() {
        return channel;
    }
}
