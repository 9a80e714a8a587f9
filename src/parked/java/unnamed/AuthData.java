/*
 * A Parcelable session record holding a session id, a tag, extras parsed from the tag and a
 * persistence flag.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public final class AuthData implements ParcelableModel {

    public final String sessionId;
    public final String tag;
    public Map<String, Object> extras;
    public boolean persistent;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Fields 1 to 3 are written between beginHeader and finishHeader, which takes the start
        // position returned here. Extras are not written; only the session id, the tag and the
        // flag go into the parcel.
        int headerStart = ParcelWriter.beginHeader(out);

        ParcelWriter.writeString(out, 1, getSessionId(), false);
        ParcelWriter.writeString(out, 2, tag, false);
        ParcelWriter.writeBoolean(out, 3, isPersistent());

        ParcelWriter.finishHeader(out, headerStart);
    }

    public static final Parcelable.Creator<AuthData> CREATOR =
            new SessionCreator();

    public AuthData(String sessionId, String tag, boolean persistent) {
        // Both strings go through ArgumentChecks.checkString before they are stored, and the
        // extras are derived from the tag.
        ArgumentChecks.checkString(sessionId);
        ArgumentChecks.checkString(tag);
        this.sessionId = sessionId;
        this.tag = tag;
        this.extras = ExtrasParser.parse(tag);
        this.persistent = persistent;
    }

    public AuthData(boolean persistent) {
        // Session id, tag and extras stay null; only the flag is set.
        sessionId = tag = null;
        this.extras = null;
        this.persistent = persistent;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final boolean isPersistent() {
        return persistent;
    }

}
