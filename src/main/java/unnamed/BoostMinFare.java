package unnamed;

import java.util.Collections;
import java.util.List;

public class BoostMinFare extends BaseResponse {
    /** The push channel the driver's boost status updates come on; empty when none. */
    @com.google.gson.annotations.SerializedName("channel")
    private String channel;
    /** The driver's segment ids; boosts are loaded only for these. */
    @com.google.gson.annotations.SerializedName("segments")
    private List<Integer> segments;
    @com.google.gson.annotations.SerializedName("draw_data")
    private List<DrawData> drawData;

    public String getChannel() {
        return channel;
    }

    public List<Integer> getSegments() {
        return segments == null ? Collections.<Integer>emptyList() : segments;
    }

    public List<DrawData> getDrawData() {
        return drawData == null ? Collections.<DrawData>emptyList() : drawData;
    }

    public static BoostMinFare empty() {
        return new BoostMinFare();
    }
}
