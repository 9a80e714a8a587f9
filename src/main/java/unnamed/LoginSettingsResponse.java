package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The login settings of a phone number: the terms and privacy-policy links the driver accepts at
 * login (empty when the server sends none).
 */
public class LoginSettingsResponse extends BaseResponse {

    @SerializedName("terms_link")
    private String termsLink;

    @SerializedName("privacy_link")
    private String privacyLink;

    public String getTermsLink() {
        return termsLink != null ? termsLink : "";
    }

    public String getPrivacyLink() {
        return privacyLink != null ? privacyLink : "";
    }
}
