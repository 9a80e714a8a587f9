package unnamed;

import com.veldevia.dbx_lib.model.InviteData;

public class InviteResponse extends BaseResponse {
    /** The server's verdict on the invite: its code and the dialog it asks the app to show. */
    private InviteData data;

    public InviteData getData() {
        return data;
    }
}
