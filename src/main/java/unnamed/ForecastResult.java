package unnamed;

import java.util.Collections;
import java.util.List;

/** The live or forecast boosts the server answers for the driver's place. */
public class ForecastResult extends BaseResponse {
    @com.google.gson.annotations.SerializedName("boosts")
    private List<Boost> boosts;

    public List<Boost> getBoosts() {
        return boosts == null ? Collections.<Boost>emptyList() : boosts;
    }

    public static ForecastResult empty() {
        return new ForecastResult();
    }
}
