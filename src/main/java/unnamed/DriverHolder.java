package unnamed;

import com.veldevia.dbx_lib.model.Driver;
public class DriverHolder extends BaseResponse {
    /** The logged-in driver. */
    @com.google.gson.annotations.SerializedName("result")
    private Driver result;

    public Driver getResult() {
        return result;
    }

    /** The same driver, as DriverExtractor reads it. */
    public Driver getDriver() {
        return result;
    }
}
