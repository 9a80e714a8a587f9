/*
 * Drives the contact screen as the passive view of ContactUsPresenter. onCreate resolves the
 * presenter from the dependency root, attaches this fragment with the saved state and starts it,
 * and onCreateView hands view creation to presenter.createView. The public methods here let the
 * presenter inflate and cache views, wire listeners, fill in text, toggle clickability, hide rows
 * and show dialogs. The cached view fields are filled only by inflateView, so every setter and
 * bindClickListeners must run after it. Clicks on the six cached views reach
 * presenter.onViewClicked through onClick unless a set…ClickListener call has replaced that view's
 * listener.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem;
import com.veldevia.dbx.android.utils.AuthenticationUtils;

import org.koin.core.qualifier.StringQualifier;

public class ContactUsFragment extends DbxBaseFragment implements ContactUsView, View.OnClickListener
{
    public static final String TAG = "bY";
    /**
     * These view references stay null until inflateView runs; any setter called earlier throws
     * NullPointerException.
     */
    public TextView appVersionText, serverUrlText, departmentEmailText, departmentTitleText;
    public TextView portalButton;
    public ImageView portalImage;
    public TextView careNumberText;
    public ImageView callButton, emailButton;

    /**
     * Assigned in onCreate, which runs before onCreateView and before any click, so those paths
     * can rely on it.
     */
    public ContactUsPresenter presenter;

    /**
     * The keys "PHONE", "EMAIL" and "LINK" are what getArgs hands back to the presenter, so a
     * reader of these values must use the same strings; the arguments bundle is kept by the
     * framework across fragment recreation.
     */
    public static ContactUsFragment newInstance(String phone, String email, String link)
    {
        ContactUsFragment fragment = new ContactUsFragment();
        Bundle args = new Bundle();
        args.putString("PHONE", phone);
        args.putString("EMAIL", email);
        args.putString("LINK", link);
        fragment.setArguments(args);

        return  fragment;
    }

    /**
     * Lets the presenter launch an intent without holding the fragment's host;
     * Fragment.startActivity throws IllegalStateException if the fragment is not attached.
     */
    @Override
    public void startActivity2(Intent intent)
    {
        startActivity(intent);
    }

    public final int layoutFor(int appCountryCode)
    {
        if (appCountryCode == 3)
            return R.layout.fragment_contact_us_il;

        return R.layout.fragment_contact_us_il;
    }

    /**
     * A missing key defaults to the NONE code, so a device that never stored a login state counts
     * as logged out; any stored code other than LOGGED_IN also counts as logged out.
     */
    public final boolean isLoggedOut()
    {
        return DependencyDefinitions.resolveFromKoin(SharedPreferences.class, new StringQualifier("login"))
                .getInt("SHARED_PREFERENCES_IS_LOGGED_IN", AuthenticationUtils.DriverLoginSavedState.NONE.getCode()) !=
                AuthenticationUtils.DriverLoginSavedState.LOGGED_IN.getCode();
    }

    /**
     * Lets the presenter check attachment before it touches views or resources.
     */
    @Override
    public boolean isViewAdded()
    {
        return isAdded();
    }

    @Override
    public Bundle getArgs()
    {
        return getArguments();
    }

    /**
     * attachToRoot is false because the fragment's container attaches the returned view itself;
     * findViewById returns null for an id absent from the chosen layout, which would only fail
     * later when a setter uses that field.
     */
    @Override
    public View inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, int appCountryCode)
    {
        View rootView =  inflater.inflate(layoutFor(appCountryCode), container, false);

        appVersionText = (TextView) rootView.findViewById(R.id.tv_fcu_app_version);
        serverUrlText = (TextView) rootView.findViewById(R.id.tv_fcu_server_url);
        emailButton = (ImageView) rootView.findViewById(R.id.ib_fcu_driver_department_email);
        callButton = (ImageView) rootView.findViewById(R.id.ib_fcu_customer_care_call);
        careNumberText = (TextView) rootView.findViewById(R.id.tv_fcu_costumer_care_number);
        departmentTitleText = (TextView) rootView.findViewById(R.id.cc_driver_department_title);
        departmentEmailText = (TextView) rootView.findViewById(R.id.tv_fcu_driver_department_email);
        portalImage = rootView.findViewById(R.id.driver_portal_image);
        portalButton = rootView.findViewById(R.id.driver_portal_button);

        return rootView;
    }

    /**
     * All six views share this fragment as listener, so onClick tells them apart only by the
     * clicked view. A View holds one OnClickListener, so a later set…ClickListener call replaces
     * the one set here.
     */
    @Override
    public void bindClickListeners()
    {
        emailButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        careNumberText.setOnClickListener(this);
        departmentEmailText.setOnClickListener(this);
        portalImage.setOnClickListener(this);
        portalButton.setOnClickListener(this);
    }

    /**
     * The dialog is built with the info style and the given gravity and is shown through the base
     * fragment's showDbxDialog.
     */
    @Override
    public void showInfoDialog(String infoTitle, String message, String buttonLabel, boolean isClickButtonsVisible ,
                               int gravity)
    {
        DBXDialogItem.Builder dialogBuilder = new DBXDialogItem.Builder()
                .setTitle(infoTitle)
                .setMessage(message)
                .setButtonText(buttonLabel)
                .setButtonsVisible(isClickButtonsVisible)
                .setGravity(gravity)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog);
        DBXDialogItem dialog = dialogBuilder.build();
        showDbxDialog(dialog);
    }

    @Override
    public void setAppVersion(SpannableString versionText)
    {
        // The SPANNABLE buffer type keeps the styling spans of the version text.
        appVersionText.setText(versionText, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void setServerUrl(String url)
    {
        serverUrlText.setText(url);
    }

    @Override
    public void setDepartmentTitle(String title)
    {
        departmentTitleText.setText(title);
    }

    @Override
    public void setDepartmentEmail(String email)
    {
        departmentEmailText.setText(email);
    }

    @Override
    public void setCareNumber(String careNumber)
    {
        careNumberText.setText(careNumber);
    }

    /**
     * setOnClickListener makes a view clickable again, so calling this with false before
     * bindClickListeners or setEmailClickListener is undone by those calls; the same holds for
     * setCallEnabled and setPortalEnabled.
     */
    @Override
    public void setEmailEnabled(boolean enable)
    {
        emailButton.setClickable(enable);
    }

    @Override
    public void setCallEnabled(boolean enable)
    {
        callButton.setClickable(enable);
    }

    /**
     * Rows are looked up in the given rootView rather than in the cached fields. Code 3 hides the
     * email row and its divider, code 2 hides the call row and its divider, and any other code
     * leaves every row visible.
     */
    @Override
    public void hideContactItems(View rootView, int appCountryCode)
    {
        if (appCountryCode == 3)
        {
            rootView.findViewById(R.id.emailUsItem).setVisibility(View.GONE);
            rootView.findViewById(R.id.emailUsDivider).setVisibility(View.GONE);
        }
        else if (appCountryCode == 2)
        {
            if (isLoggedOut())
            {
                rootView.findViewById(R.id.callUsItem).setVisibility(View.GONE);
                rootView.findViewById(R.id.callUsDivider).setVisibility(View.GONE);
            }
            else
            {
                rootView.findViewById(R.id.callUsItem).setVisibility(View.GONE);
                rootView.findViewById(R.id.callUsDivider).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setPortalEnabled(boolean enable)
    {
        portalImage.setClickable(enable);
    }

    @Override
    public void setPortalClickListener(View.OnClickListener listener)
    {
        portalImage.setOnClickListener(listener);
    }

    @Override
    public void setPortalButtonClickListener(View.OnClickListener listener)
    {
        portalButton.setOnClickListener(listener);
    }

    @Override
    public void setEmailClickListener(View.OnClickListener listener)
    {
        emailButton.setOnClickListener(listener);
    }

    @Override
    public void setCareNumberClickListener(View.OnClickListener listener)
    {
        careNumberText.setOnClickListener(listener);
    }

    @Override
    public void setCallClickListener(View.OnClickListener listener)
    {
        callButton.setOnClickListener(listener);
    }

    @Override
    public void setDepartmentEmailClickListener(View.OnClickListener listener)
    {
        departmentEmailText.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v)
    {
        // getResourceEntryName throws Resources.NotFoundException for a view without an id, so
        // every view routed here needs an id from resources.
        AppLogger.d("onClick, id={}", getResources().getResourceEntryName(v.getId()));
        presenter.onViewClicked(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // The presenter must exist before attachView and start run, and both must finish before
        // onCreateView delegates to it.
        presenter = DependencyDefinitions.resolveFromRoot(ContactUsPresenter.class);
        super.onCreate(savedInstanceState);
        presenter.attachView(savedInstanceState, this);
        presenter.start();
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return presenter.createView(inflater, container, savedInstanceState);
    }

}
