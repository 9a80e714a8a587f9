package unnamed;

import android.os.Bundle;

import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem;

/**
 * Base of the boost-forecast screen: content built in onCreateActivity, messages shown as info
 * dialogs. Waits in parked with TripActivity, which it extends.
 */
public abstract class DbxBaseActivity extends TripActivity {

    @Override
    public void initScreen(Bundle savedInstanceState) {
        super.initScreen(savedInstanceState);
        onCreateActivity(savedInstanceState);
    }

    public void onCreateActivity(Bundle savedInstanceState) {
    }

    public void showMessage(String message, String title) {
        showDialog(new DBXDialogItem.Builder()
                .setTitle(title)
                .setMessage(message)
                .setCancelable(true)
                .setStyle(DBXDialogItem.DialogStyle.InfoDialog)
                .build());
    }
}
