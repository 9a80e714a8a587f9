package unnamed;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.model.Driver;

public class DriverHolder extends BaseResponse {

    @SerializedName("driver")
    private Driver driver;

    public Driver getResult() {
        return driver;
    }
}
