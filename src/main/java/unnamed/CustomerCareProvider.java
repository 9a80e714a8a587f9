/*
 * Supplies the data and intents behind a customer care screen: contact details, version text, and
 * the dial, email or portal intent for a tapped view. Phone, email and link are public fields, set
 * directly or by restoreState. When a value is empty, the login region id from DataManager picks a
 * fallback. getCareDetails uses built-in fallbacks for region ids 2 and 3, while getPhone,
 * getEmail and the dial intent use RegionDefaults. The context must be set, because most methods
 * read resources or package info through it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.model.CustomerCareDetails;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.Driver;

public class CustomerCareProvider implements CustomerCareDataSource {

    /**
     * Null or empty means the region fallback is used wherever this value is read.
     */
    public String phone;
    public String email;
    public String link;
    public Context context;

    public CustomerCareProvider(Context context) {
        this.context = context;
    }

    /**
     * The stored values are used as they are only if all three are non-empty. If any one is
     * missing, buildFallbackDetails fills in only the missing ones, so with just email empty the
     * phone and link are kept and only the email is replaced.
     */
    @Override
    public CustomerCareDetails getCareDetails() {

        if (StringUtils.isNullOrEmpty(this.phone)
                || StringUtils.isNullOrEmpty(this.email)
                || StringUtils.isNullOrEmpty(this.link)) {

            return buildFallbackDetails(this.phone, this.email, this.link);

        } else {

            return new CustomerCareDetails(this.phone, this.email, this.link);
        }
    }

    @Override
    public String getServerUrl() {

        return DataManager.getInstance().getServerUrlLogin();
    }

    @Override
    public String getNoBrowserError() {

        return context.getResources().getString(R.string.no_browser_error);
    }

    /**
     * An absent key reads back as null, which later triggers the fallback paths.
     * savedInstanceState must not be null, since it is dereferenced directly.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {

        this.phone = savedInstanceState.getString("PHONE");
        this.email = savedInstanceState.getString("EMAIL");
        this.link = savedInstanceState.getString("LINK");
    }

    @Override
    public String getOkText() {

        return context.getString(R.string.global_ok);
    }

    @Override
    public String getPhone() {

        if (StringUtils.isNullOrEmpty(this.phone)) {

            // Region lookup happens on every call, so a change of login region changes the default
            // returned.
            return RegionDefaults.defaultPhone(DataManager.getInstance().getServerRegionIdLogin());
        }

        return this.phone;
    }

    @Override
    public String getEmail() {

        if (StringUtils.isNullOrEmpty(this.email)) {

            return RegionDefaults.defaultEmail(DataManager.getInstance().getServerRegionIdLogin());
        }

        return this.email;
    }

    /**
     * Maps the tapped view's id to an intent, with two view ids (an icon and a text) for each
     * action. Any other id returns null, so the caller must check before starting an activity.
     */
    @Override
    public Intent getIntentForView(View triggeredView) {

        Intent shareIntent = null;
        int countryId = DataManager.getInstance().getServerRegionIdLogin();

        switch (triggeredView.getId()) {

            case R.id.ib_fcu_driver_department_email:
            case R.id.tv_fcu_driver_department_email:
                shareIntent = this.buildEmailIntent(countryId);
                break;

            case R.id.ib_fcu_customer_care_call:
            case R.id.tv_fcu_costumer_care_number:
                shareIntent = this.buildDialIntent(countryId);
                break;

            case R.id.driver_portal_image:
            case R.id.driver_portal_button:
                shareIntent = this.buildPortalIntent(countryId);
                break;
        }

        return shareIntent;
    }

    @Override
    public SpannableString getVersionText() {

        PackageInfo info;
        try {

            // If the package cannot be found, an empty spannable is returned instead of null.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
            return new SpannableString("");
        }

        return this.buildVersionText(info.versionName);
    }

    @Override
    public String getDriverDepartmentTitle() {

        return context.getResources().getString(R.string.cu_driver_department_title);
    }

    /**
     * Example: prefix "Version" and version "1.2" give "Version 1.2", with bold over indices 8 to
     * 11, which covers only the version and not the prefix or the joining space. The version must
     * be non-null because its length is read.
     */
    public final SpannableString buildVersionText(String version) {

        String prefix = context.getResources().getString(R.string.cu_android_version);
        CharSequence group = TextUtils.concat(prefix, " ", version);

        SpannableString spannableString = new SpannableString(group);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                                prefix.length() + 1,
                                prefix.length() + 1 + version.length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Only region ids 3 and 2 have fallbacks; any other region returns null even when all three
     * arguments are set. A given value always wins over the built-in default, and an empty link
     * becomes null rather than a default.
     */
    public final CustomerCareDetails buildFallbackDetails(String phone, String email, String link) {

        int server = DataManager.getInstance().getServerRegionIdLogin();
        CustomerCareDetails fallback;

        switch (server) {

            case 3:
                fallback = new CustomerCareDetails(
                        StringUtils.isNullOrEmpty(phone) ?
                                "*1234" :
                                phone,
                        StringUtils.isNullOrEmpty(email) ?
                                "support.il@mail.example" :
                                email,
                        StringUtils.isNullOrEmpty(link) ? null : link
                );

                break;

            case 2:
                fallback = new CustomerCareDetails(
                        StringUtils.isNullOrEmpty(phone) ?
                                "01234567890" :
                                phone,
                        StringUtils.isNullOrEmpty(email) ?
                                "support.uk@mail.example" :
                                email,
                        StringUtils.isNullOrEmpty(link) ?
                                null:
                                link);
                break;

            default:
                fallback = null;
                break;
        }

        return fallback;
    }

    /**
     * Builds the intent for the customer care driver call.
     * @param countryId the login region id.
     * @return the intent for the triggered view.
     */
    public final Intent buildDialIntent(int countryId) {

        Intent dialIntent = new Intent(Intent.ACTION_DIAL);

        // Prefers the stored phone and falls back to the region default when it is empty.
        // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
        String number = this.phone;

        if (StringUtils.isNullOrEmpty(number)) {

            number = RegionDefaults.defaultPhone(countryId);
        }

        dialIntent.setData(Uri.parse("tel:" + number));

        return dialIntent;
    }

    /**
     * Builds the intent for the customer care email action.
     * Content of the message differs depending on the country.
     * @param countryId the login region id.
     * @return the email intent for the triggered view.
     */
    public final Intent buildEmailIntent(int countryId) {

        String driverName = null;
        int driverId = 0;
        String appVersion = "";

        // With no driver, driverName stays null and driverId stays 0, so the name-and-id text
        // below is skipped.
        Driver driver = DataManager.getInstance().getDriver();
        if (driver != null) {
            driverId = driver.getID();
            driverName = driver.getName();
        }

        // The recipient comes from getEmail, so an empty stored email is replaced by the region
        // default.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

        emailIntent.setType("text/plain");
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {this.getEmail()});

        String subject = "";
        String body = "";

        // Only region 2 gets its own text; every other id, including 3, takes the default branch,
        // whatever the order of the case labels.
        switch (countryId) {

            default:
                subject += "";
                subject += "[פניית נהג]";
                body += "\n\n\n";
                body += "שלח לנו בבקשה את פנייתך ונחזור אליך בהקדם.";
                break;

            case 2:
                subject += "";
                subject += "[Acme driver enquiry] ";
                body += "\n\n\n";
                body += "Please type your message here and we'll get back to you asap.";
                break;
        }

        // Example: name N and id 42 append "N, 42" to the subject and a line "N, 42." to the body.
        if (!StringUtils.isNullOrEmpty(driverName)) {
            subject += driverName + ", " + driverId;
            body += "\n"+ driverName + ", " + driverId + ".";
        }

        try {

            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {

            AppLogger.warn("Could not find version name - {}", e);
        }

        // If the version lookup failed, appVersion stays empty and this line adds only ".".
        body += "\n" + appVersion + ".";

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);

        return emailIntent;
    }

    /**
     * Builds the intent for the driver portal.
     * @param countryId the login region id.
     * @return the driver portal intent for the triggered view.
     */
    public final Intent buildPortalIntent(int countryId) {

        // Region 3 and any unknown region both use the IL portal string; only region 2 uses the UK
        // one.
        int urlId;

        switch (countryId) {
            case 3:
                urlId = R.string.cu_driver_portal_url_il;
                break;

            case 2:
                urlId = R.string.cu_driver_portal_url_uk;
                break;

            default:
                urlId = R.string.cu_driver_portal_url_il;
                break;
        }

        String driverPortalUrl = context.getString(urlId);
        return new Intent(Intent.ACTION_VIEW, Uri.parse(driverPortalUrl));
    }
}
