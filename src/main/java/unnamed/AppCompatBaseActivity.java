package unnamed;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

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
}
