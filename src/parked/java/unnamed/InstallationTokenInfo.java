/*
 * Holds an installation token's label, token string and status, each exposed through a getter; the
 * non-null mark on getToken is an annotation only.
 */
package unnamed;

import androidx.annotation.NonNull;

public class InstallationTokenInfo extends BaseModel {
    public String label;
    public String token;
    public TokenStatus status;

    public final TokenStatus getStatus() {
        return this.status;
    }

    public final String getLabel() {
        return this.label;
    }

    @NonNull
    public final String getToken() {
        return this.token;
    }
}
