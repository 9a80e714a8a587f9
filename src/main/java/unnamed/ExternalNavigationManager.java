package unnamed;

import android.content.Context;

import com.veldevia.dbx_lib.model.NavigationApp;

import java.util.ArrayList;

/**
 * The outside navigation apps the driver can route with: which are installed, the chosen one,
 * and opening a route link in it.
 */
public interface ExternalNavigationManager {

    ArrayList<NavigationApp> filterInstalledApps(Context context, NavigationApp currentApp, ArrayList<String> externalApps);

    void openUrl(Context context, String url, String type);

    void saveSelectedApp(Context context, NavigationApp app);

    NavigationApp appFromPackage(String _package);

    NavigationApp loadSelectedApp(Context context);

    // The names the legacy settings screen asks under.
    default NavigationApp getSelectedApp(Context context) {
        return loadSelectedApp(context);
    }

    default ArrayList<NavigationApp> getAvailableApps(Context context, NavigationApp currentApp, ArrayList<String> externalApps) {
        return filterInstalledApps(context, currentApp, externalApps);
    }

    // The names the Compose settings screen asks under.
    default NavigationApp getCurrentNavItem(Context context) {
        return loadSelectedApp(context);
    }

    default ArrayList<NavigationApp> getNavigationApps(Context context, NavigationApp currentApp, ArrayList<String> externalApps) {
        return filterInstalledApps(context, currentApp, externalApps);
    }

    default void selectNavigationApp(Context context, NavigationApp app) {
        saveSelectedApp(context, app);
    }
}
