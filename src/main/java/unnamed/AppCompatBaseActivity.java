package unnamed;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.veldevia.dbx.android.dbx_dialogs.DBXDialogFragment;
import com.veldevia.dbx.android.dbx_dialogs.DBXDialogItem;

/**
 * Root of the driver screens (TripActivity → BaseDriverActivity → this).
 */
public abstract class AppCompatBaseActivity extends AppCompatActivity {

    /**
     * Shows or hides the up arrow of the support action bar; a screen without one is left as it is.
     */
    public void setBackButtonEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /** Title and up arrow of the action bar (BaseDriverActivity puts its own toolbar in first). */
    public void setupToolbar(String title, boolean shouldShowBackButton) {
        setTitle(title);
        setBackButtonEnabled(shouldShowBackButton);
    }

    public void showDialogItem(DBXDialogItem item) {
        showDialogItem(item, false);
    }

    /** Shows the dialog in place of the one on screen; after onSaveInstanceState only with showAnyway. */
    public void showDialogItem(DBXDialogItem item, boolean showAnyway) {
        if (!isFinishing()) {
            DBXDialogFragment.show(getSupportFragmentManager(), item, showAnyway);
        }
    }
}
