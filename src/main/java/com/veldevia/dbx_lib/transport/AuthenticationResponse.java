/*
 * Holds the answer to an authentication request: beyond BaseResponse's fields, it carries the
 * title, button text and button action of the dialog shown when verification fails. Gson fills
 * each field from its snake-case key, and a key the server leaves out stays null.
 */
package com.veldevia.dbx_lib.transport;

import com.google.gson.annotations.SerializedName;
import unnamed.BaseResponse;

public class AuthenticationResponse extends BaseResponse {

    @SerializedName("button_action")
    private String buttonAction;

    @SerializedName("error_message_dialog_title")
    private String errorMessageDialogTitle;

    @SerializedName("error_dialog_button_text")
    private String errorDialogButtonText;

    public String getButtonAction() {
        return buttonAction;
    }

    public String getErrorMessageDialogTitle() {
        return errorMessageDialogTitle;
    }

    public String getErrorDialogButtonText() {
        return errorDialogButtonText;
    }

    /**
     * The actions the server names for the verification-failed dialog's button.
     */
    public enum ButtonActions {
        RESEND_CODE("resend_code");

        /**
         * This is the server's name for the action, not the constant's name().
         */
        public final String value;

        ButtonActions(String value) {
            this.value = value;
        }
    }
}
