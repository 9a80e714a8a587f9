/*
 * Gson fills data from the response's notices field; getData returns null when that field is
 * absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.veldevia.dbx_lib.model.Notices;

public class NoticesResponse extends BaseResponse {

    @SerializedName("notices")
    private Notices data;

    public Notices getData() {
        return data;
    }
}
