/*
 * Lists the calls the presenter makes on the contact-us screen. It inflates by region, fills the
 * texts, enables and wires the items, starts intents and shows a dialog.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The contact-us screen (ContactUsFragment), a passive view its presenter inflates and fills.
 */
public interface ContactUsView {
    /**
     * The presenter passes the login region id from DataManager as appCountryCode.
     */
    View inflateView(LayoutInflater inflater, ViewGroup container, int appCountryCode);

    void bindClickListeners();

    /**
     * Checked before starting an intent, so nothing is launched from a detached screen.
     */
    boolean isViewAdded();

    /**
     * May be null; the presenter then skips restoring the data source.
     */
    Bundle getArgs();

    void startActivity2(Intent intent);

    /**
     * The presenter's only call passes an empty title, true and Gravity.CENTER.
     */
    void showInfoDialog(String infoTitle, String message, String buttonLabel, boolean isClickButtonsVisible, int gravity);

    void setAppVersion(SpannableString versionText);

    void setServerUrl(String url);

    void setDepartmentTitle(String title);

    void setDepartmentEmail(String email);

    void setCareNumber(String careNumber);

    void setEmailEnabled(boolean enable);

    void setCallEnabled(boolean enable);

    void setPortalEnabled(boolean enable);

    /**
     * Called right after inflateView with the same region and root, so items a region lacks are
     * removed before the texts are set.
     */
    void hideContactItems(View rootView, int appCountryCode);

    void setPortalClickListener(View.OnClickListener listener);

    void setPortalButtonClickListener(View.OnClickListener listener);

    void setEmailClickListener(View.OnClickListener listener);

    void setCareNumberClickListener(View.OnClickListener listener);

    void setCallClickListener(View.OnClickListener listener);

    void setDepartmentEmailClickListener(View.OnClickListener listener);
}
