/*
 * Holds the token call's reply as Gson fills it by the serialized names. It carries the new access
 * and refresh tokens, their lifetime and, when the call is refused, an error body with the
 * dialog's message, title, button text and button action. Every field is read-only after parsing.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TokenResponse extends BaseResponse {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * A field absent from the JSON leaves this at 0 and the string fields null.
     */
    @SerializedName("expires_in")
    private long expiresIn;

    @SerializedName("error")
    private ErrorBody errorBody;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public ErrorBody getErrorBody() {
        return errorBody;
    }

    /**
     * The dialog the server asks for when the token call is refused.
     */
    public static class ErrorBody {

        @SerializedName("error_message")
        private String errorMessage;

        @SerializedName("button_action")
        private String buttonAction;

        @SerializedName("error_message_dialog_title")
        private String errorMessageDialogTitle;

        @SerializedName("error_dialog_button_text")
        private String errorDialogButtonText;

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getButtonAction() {
            return buttonAction;
        }

        public String getErrorMessageDialogTitle() {
            return errorMessageDialogTitle;
        }

        public String getErrorDialogButtonText() {
            return errorDialogButtonText;
        }
    }
}
