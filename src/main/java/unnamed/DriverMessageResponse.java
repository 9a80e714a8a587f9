/*
 * Gson response that reads its JSON "message" member into a DriverMessage, handed out by getData.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.model.DriverMessage;

public class DriverMessageResponse extends BaseResponse {

    @SerializedName("message")
    private DriverMessage data;

    public DriverMessage getData() {
        return data;
    }
}
