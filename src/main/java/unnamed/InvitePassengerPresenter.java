/*
 * Drives the passenger invite screen. It fills the view with texts from the text provider and
 * enables sending based on phone length. On send, it packs the phone, device language and invite
 * type into a bundle and restarts loader 100. onCreateLoader turns that bundle into a JSON request
 * for an InviteLoader, and onLoadFinished maps the InviteResponse code to a message, a details
 * dialog or an error, tracking analytics events along the way. View and context are held weakly
 * and the callbacks first check the view still exists; clearReferences drops the view, context,
 * loader manager and analytics.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.veldevia.dbx_lib.features.media.MediaTexts;
import com.veldevia.dbx_lib.model.InviteData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitePassengerPresenter implements InvitePresenter, LoaderManager.LoaderCallbacks<Object> {
    public WeakReference<SupportView> viewRef;
    public LoaderManager loaderManager;
    public WeakReference<Context> contextRef;
    public MediaRepository2 textProvider;
    public AnalyticsTracker analytics;

    public InvitePassengerPresenter(SupportView view, Context context, LoaderManager loaderManager, MediaRepository2 textProvider, AnalyticsTracker analytics) {
        this.viewRef = new WeakReference<>(view);
        this.loaderManager = loaderManager;
        this.contextRef = new WeakReference<>(context);
        this.textProvider = textProvider;
        this.analytics = analytics;
        // Analytics is assigned on the line above because trackScreen reads that field.
        trackScreen("Refer passenger screen appears");
    }

    /**
     * Yields null both after clearReferences has nulled the reference and after its referent has
     * been collected, so callers need only one null check.
     */
    private <T> T getReference(WeakReference<T> reference) {
        return reference == null ? null : (reference.get() == null ? null : reference.get());
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {

    }

    @Override
    public void sendInvite(String phoneNumber) {
        final SupportView view = getReference(viewRef);
        // With the view gone nothing happens, not even tracking; the loading indicator is shown
        // only when a loader manager is there to start the request.
        if (view != null) {
            trackInviteeEvent("dbx|refer_passenger|invitation_screen|send|button_clicked", phoneNumber);
            if (loaderManager != null) {
                view.showLoading();
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", phoneNumber);
                // Only the language part of the default locale is sent, e.g. "en" rather than
                // "en_US".
                bundle.putString("locale", Locale.getDefault().getLanguage());
                bundle.putInt("inviteType", 1);
                // Loader id 100. onCreateLoader builds the request from this bundle.
                loaderManager.restartLoader(100, bundle, this);
            }
        }
    }

    @Override
    public void onViewReady() {
        final SupportView view = getReference(viewRef);
        if (view != null) {
            // Both helpers expect the non-null view checked above.
            showInviteInfo(view);
            showConsentText(view);
        }
    }

    @Override
    public void clearReferences() {
        // Afterwards getReference returns null, so later view callbacks return without touching
        // the screen.
        loaderManager = null;
        analytics = null;
        viewRef = null;
        contextRef = null;
    }

    @Override
    public void onPhoneChanged(CharSequence phoneNumber) {
        final SupportView view = getReference(viewRef);
        if (view != null) {
            // The send control is re-evaluated through isValidPhone on every text change.
            view.setEnabled(isValidPhone(phoneNumber));
        }
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        final SupportView view = getReference(viewRef);
        if (view != null) {
            // The loader result is assumed to be an InviteResponse; the phone tracked below is the
            // one currently in the view, read when the result arrives.
            InviteResponse inviteResponse = (InviteResponse) data;
            // With an ok response, Success shows a plain message; UserAlreadyActivated and every
            // other code open the details dialog with 100 or 101 as its last argument, and among
            // those others only InvalidPhone is tracked.
            if (inviteResponse.ok()) {
                InviteData inviteData = inviteResponse.getData();
                InviteData.InviteCodeType code = inviteData.getCode();
                if (code.equals(InviteData.InviteCodeType.Success)) {
                    view.showMessage(inviteData.getTitle(), inviteData.getMessage(), inviteData.getButton());
                    trackInviteeEvent("dbx|refer_passenger|invitation_sent|popup_appears", view.getPhoneNumber());
                } else if (code.equals(InviteData.InviteCodeType.UserAlreadyActivated)) {
                    view.showOrderDetails(inviteData.getTitle(), inviteData.getMessage(), inviteData.getButton(), 100);
                    trackInviteeEvent("dbx|refer_passenger|existing_user|popup_appears", view.getPhoneNumber());
                } else {
                    if (code.equals(InviteData.InviteCodeType.InvalidPhone)) {
                        trackInviteeEvent("dbx|refer_passenger|invalid_phone|popup_appears", view.getPhoneNumber());
                    }
                    view.showOrderDetails(inviteData.getTitle(), inviteData.getMessage(), inviteData.getButton(), 101);
                }
            } else {
                // A failure carrying a throwable just closes the dialog; one without a throwable
                // shows the response's error message.
                if (inviteResponse.getThrowable() != null) {
                    view.dismissDialog();
                } else {
                    view.showError(inviteResponse.getErrorMessage());
                }
            }
        }
    }

    public final void showConsentText(SupportView view) {
        final String text = textProvider.getText(MediaTexts.invitePassengerConsent);
        // TextUtils.isEmpty covers both null and empty text, which hides the loading indicator
        // instead of setting an empty title.
        if (TextUtils.isEmpty(text)) {
            view.hideLoading();
        } else {
            view.showTitle(text);
        }
    }

    /**
     * Returns null if any put fails, and onCreateLoader then creates no loader.
     */
    public final JSONObject buildRequestJson(Bundle bundle) {
        JSONObject requestObject = new JSONObject();
        try {
            // The bundle keys read here must match those sendInvite puts; they are sent as
            // user_phone, locale and invitation_type.
            requestObject.put("user_phone", bundle.getString("phoneNumber"));
            requestObject.put("locale", bundle.getString("locale"));
            requestObject.put("invitation_type", bundle.getInt("inviteType"));
        } catch (JSONException e) {
            AppLogger.error("Unable to add phoneNumber, locale and invite_type, error = {}", e);
            return null;
        }
        return requestObject;
    }

    public void trackScreen(String screenName) {
        analytics.trackScreen(screenName);
    }

    public final void trackInviteeEvent(String eventName, String phoneNumber) {
        HashMap<String, String> eventParams = new HashMap<>();
        // Every invitee event carries the phone as its single parameter.
        eventParams.put("invitee_phone", phoneNumber);
        trackEvent(eventName, eventParams);
    }

    public void trackEvent(String eventName, HashMap<String, String> params) {
        analytics.trackEvent(eventName, params);
    }

    public final void showInviteInfo(final SupportView view) {
        // Title, action description and button text are fetched from the text provider on each
        // call.
        view.showContactInfo(textProvider.getText(MediaTexts.invitePassengerTitle),
                textProvider.getText(MediaTexts.invitePassengerActionDescription),
                textProvider.getText(MediaTexts.invitePassengerButton));
    }

    @NonNull
    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        AppLogger.info("onCreateLoader, id={}", id);
        Context context = getReference(contextRef);
        // The loader stays null, and null is returned, when the context has been collected or the
        // JSON could not be built.
        Loader<Object> loader = null;
        if (context != null) {
            JSONObject requestBody = buildRequestJson(args);
            if (requestBody != null) {
                loader = new InviteLoader(context, requestBody);
            }
        }
        return loader;
    }

    public final boolean isValidPhone(CharSequence phone) {
        // Only length is checked: "555123" (6 chars) is rejected and "5551234" (7) accepted;
        // characters are not validated and a null phone throws.
        return phone.length() >= 7;
    }
}
