package unnamed;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.model.SystemSettings;

public class SettingsHolder extends BaseResponse {

    /** The system settings of the driver's region. */
    @SerializedName("result")
    private SystemSettings settings;

    public SystemSettings getSettings() {
        return settings;
    }

    public void setSettings(SystemSettings settings) {
        this.settings = settings;
    }
}
