package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;

import com.veldevia.dbx_lib.model.CustomerCareDetails;

/**
 * What the contact-us screen shows and opens (CustomerCareProvider): the customer care details handed to the screen,
 * with the login region's defaults where they are missing.
 */
public interface CustomerCareDataSource {
    CustomerCareDetails getCareDetails();

    String getServerUrl();

    String getNoBrowserError();

    void restoreState(Bundle savedInstanceState);

    String getOkText();

    String getPhone();

    String getEmail();

    Intent getIntentForView(View triggeredView);

    SpannableString getVersionText();

    String getDriverDepartmentTitle();
}
