package unnamed;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.model.DriverSurvey;

import java.util.ArrayList;

public class DriverSurveyResponse extends BaseResponse {

    /**
     * Filled from the JSON key "data". getSurveys returns null if it was never populated.
     */
    @SerializedName("data")
    private ArrayList<DriverSurvey> surveys;

    public ArrayList<DriverSurvey> getSurveys() {
        return surveys;
    }
}
