/*
 * Manages which external navigation app the user routes with, and builds route intents for it.
 * Four static tables translate between setting keys, package names and display names, and the
 * display names drive the switch statements that pick intents and icons. The selected app is
 * cached in currentApp and persisted in SharedPreferences. loadSelectedApp fills the cache from
 * preferences and clears it when the app is uninstalled or no longer listed in the system
 * setting's external apps. Selection changes are reported to the AnalyticsTracker.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.veldevia.dbx.android.R;
import com.veldevia.dbx_lib.model.DataManager;
import com.veldevia.dbx_lib.model.NavigationApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NavigationAppManager implements ExternalNavigationManager {

    /**
     * Keys and packages in these four tables must agree, and display names must match the case
     * labels in buildIntentForApp and the icon getters, or an app gets no intent and the default
     * icon.
     */
    public static final Map<String, String> packageByKey;
    public static final Map<String, String> nameByKey;
    public static final Map<String, String> nameByPackage;
    public static final Map<String, String> keyByPackage;
    /**
     * Shared selection read by buildRouteIntent and the icon getters; null until saveSelectedApp,
     * appFromPackage or loadSelectedApp sets it.
     */
    public NavigationApp currentApp;
    public AnalyticsTracker analyticsTracker;

    static {
        packageByKey = new HashMap<>();
        packageByKey.put("waze", "com.waze");
        packageByKey.put("googlemaps", "com.google.android.apps.maps");
        packageByKey.put("2gis", "ru.dublgis.dgismobile");
        packageByKey.put("yandexmaps", "ru.yandex.yandexmaps");
        packageByKey.put("yandexnavi", "ru.yandex.yandexnavi");

        nameByKey = new HashMap<>();
        nameByKey.put("waze", "Waze");
        nameByKey.put("googlemaps", "Google maps");
        nameByKey.put("2gis", "2GIS");
        nameByKey.put("yandexmaps", "Yandex.Maps");
        nameByKey.put("yandexnavi", "Yandex.Navi");

        nameByPackage = new HashMap<>();
        nameByPackage.put("com.waze", "Waze");
        nameByPackage.put("com.google.android.apps.maps", "Google maps");
        nameByPackage.put("ru.dublgis.dgismobile", "2GIS");
        nameByPackage.put("ru.yandex.yandexmaps", "Yandex.Maps");
        nameByPackage.put("ru.yandex.yandexnavi", "Yandex.Navi");

        keyByPackage = new HashMap<>();
        keyByPackage.put("com.waze", "waze");
        keyByPackage.put("com.google.android.apps.maps", "googlemaps");
        keyByPackage.put("ru.dublgis.dgismobile", "2gis");
        keyByPackage.put("ru.yandex.yandexmaps", "yandexmaps");
        keyByPackage.put("ru.yandex.yandexnavi", "yandexnavi");
    }


    public NavigationAppManager(AnalyticsTracker analyticsTracker) {
        this.analyticsTracker = analyticsTracker;
    }

    /**
     * check if application exist and add it to list
     */
    @Override
    public ArrayList<NavigationApp> filterInstalledApps(Context context, NavigationApp currentApp, ArrayList<String> externalApps) {
        // Each entry is checked when its display name equals the current app's name, e.g. key
        // "waze" is checked when currentApp's name is "Waze".
        String appName = currentApp.getName();

        ArrayList<NavigationApp> navigations = new ArrayList<>(externalApps.size());
        for (int i = 0; i < externalApps.size(); i++) {
            String key = externalApps.get(i);
            String name = nameByKey.get(key);
            String packageName = packageByKey.get(key);

            // Unrecognised keys, missing from either table, are dropped, so the result can be
            // shorter than externalApps.
            if (StringUtils.isEmpty(name) || StringUtils.isEmpty(packageName))
                continue;

            navigations.add(new NavigationApp(key,
                    name,
                    packageName,
                    appName.equals(name),
                    isPackageInstalled(context, packageName)));
        }

        return navigations;
    }

    @Override
    public void openUrl(Context context, String url, String type) {
        // An empty url or a null context sends nothing to the tracker.
        if (context != null && url.length() > 0) {
            analyticsTracker.initializeWithNavigation(context, url, type);
        }
    }

    @Override
    public void saveSelectedApp(Context context, NavigationApp app) {
        this.currentApp = app;
        // Mode 0 is private to this app; apply writes asynchronously, and the in-memory currentApp
        // is updated first so readers see the change at once.
        SharedPreferences pref = context.getSharedPreferences("NAVIGATION_PREF", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("NAME", app.getName());
        editor.putString("PACKAGE_NAME", app.getPackageName());
        editor.putString("APP_KEY_SETTING_KEY", app.getAppKey());
        editor.apply();

        notifyAppSelected(context, app.getAppKey());
    }

    @Override
    public NavigationApp appFromPackage(String _package) {
        // Replaces the cached selection without persisting it; an unknown package leaves key and
        // name null.
        this.currentApp = new NavigationApp();
        this.currentApp.setAppKey(keyByPackage.get(_package));
        this.currentApp.setName(nameByPackage.get(_package));
        this.currentApp.setPackageName(_package);
        this.currentApp.setIsChecked(true);
        return this.currentApp;
    }

    @Override
    public NavigationApp loadSelectedApp(Context context) {
        // Preferences are read only on the first call; later calls reuse the cache, and a missing
        // entry yields empty strings.
        if (currentApp == null) {
            currentApp = new NavigationApp();
            SharedPreferences pref = context.getSharedPreferences("NAVIGATION_PREF", 0);
            currentApp.setName(pref.getString("NAME", ""));
            currentApp.setPackageName(pref.getString("PACKAGE_NAME", ""));
            currentApp.setAppKey(pref.getString("APP_KEY_SETTING_KEY", ""));
            currentApp.setIsChecked(true);
        }

        // This check runs on every call, so a selection that was uninstalled or removed from the
        // system setting is cleared and saved as empty; notifyAppSelected then skips analytics
        // because the key is empty.
        if (!isPackageInstalled(context, currentApp.getPackageName()) || !isExternalAppEnabled(currentApp)) {
            currentApp.setAppKey("");
            currentApp.setName("");
            currentApp.setPackageName("");
            currentApp.setIsChecked(false);
            saveSelectedApp(context, currentApp);
        }

        return currentApp;
    }

    public ArrayList<Intent> getRouteIntents(double targetLatitude, double targetLongitude, Context context) {
        ArrayList<Intent> intentList = new ArrayList<>();
        ArrayList<String> externalApps = DataManager.getInstance().getSystemSetting().getNavigationExternalApps();

        Intent intent;
        for (String item : externalApps) {
            // Keys are turned into display names because buildIntentForApp switches on names; an
            // intent is kept only if some activity resolves it, and a null context yields an empty
            // list.
            intent = buildIntentForApp(nameByKey.get(item), targetLatitude, targetLongitude);
            if (context != null && intent != null && context.getPackageManager().resolveActivity(intent, PackageManager.GET_META_DATA) != null)
                intentList.add(intent);
        }

        return intentList;
    }

    public int getNavigateButtonIcon(Context context) {
        // Loading first makes currentApp non-null; a cleared selection has name "" and falls to
        // the default icon.
        loadSelectedApp(context);

        switch (currentApp.getName()) {
            case "Google maps":
                return R.drawable.selector_btn_navigate_google;
            case "2GIS":
                return R.drawable.selector_btn_navigate_2gis;
            case "Waze":
                return R.drawable.selector_btn_navigate_waze;
            case "Yandex.Maps":
                return R.drawable.selector_btn_navigate_yandex;
            case "Yandex.Navi":
                return R.drawable.selector_btn_navigate_yandex_navi;
            default:
                return R.drawable.selector_btn_navigate;
        }
    }

    /**
     * Requires currentApp to be set by one of the selection methods; returns null for an empty or
     * unknown name.
     */
    public Intent buildRouteIntent(double targetLatitude, double targetLongitude) {
        return buildIntentForApp(this.currentApp.getName(), targetLatitude, targetLongitude);
    }

    /**
     * Same selection logic as getNavigateButtonIcon, with the ride drawable set.
     */
    public int getRideButtonIcon(Context context) {
        loadSelectedApp(context);

        switch (currentApp.getName()) {
            case "Google maps":
                return R.drawable.selector_ride_icon_google;
            case "2GIS":
                return R.drawable.selector_ride_icon_two_gis;
            case "Waze":
                return R.drawable.selector_ride_icon_wase;
            case "Yandex.Maps":
                return R.drawable.selector_ride_icon_yandex;
            case "Yandex.Navi":
                return R.drawable.selector_ride_icon_yandex_nav;
            default:
                return R.drawable.selector_ride_icon_navigate;
        }
    }

    public final Intent buildIntentForApp(                   String appName, double targetLatitude,
                                     double targetLongitude) {
        if (appName != null) {
            Intent intent;
            Uri uri;
            String url;

            switch (appName) {
                case "Waze":
                    url = "waze://?ll=" + targetLatitude + "," + targetLongitude + "&navigate=yes";
                    uri = Uri.parse(url);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    return intent;
                case "Google maps":
                    // A space follows the comma: 55.75, 37.62 gives "google.navigation:q=55.75,
                    // 37.62&mode=d".
                    url = "google.navigation:q=" + targetLatitude + ", " + targetLongitude + "&mode=d";
                    uri = Uri.parse(url);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("com.google.android.apps.maps");
                    return intent;
                case "Yandex.Navi":
                    url = "yandexnavi://build_route_on_map?lat_to=" + targetLatitude + "&lon_to=" + targetLongitude;
                    uri = Uri.parse(url);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("ru.yandex.yandexnavi");
                    return intent;
                case "Yandex.Maps":
                    // Passes the coordinates as double extras on a custom action instead of in a
                    // URI.
                    intent = new Intent("ru.yandex.yandexmaps.action.BUILD_ROUTE_ON_MAP");
                    intent.setPackage("ru.yandex.yandexmaps");
                    intent.putExtra("lat_to", targetLatitude);
                    intent.putExtra("lon_to", targetLongitude);
                    return intent;
                case "2GIS":
                    // Longitude comes before latitude and both are narrowed to float, so 55.75,
                    // 37.62 gives ".../to/37.62,55.75".
                    url = "dgis://2gis.ru/routeSearch/rsType/car/to/" + (float) targetLongitude + "," + (float) targetLatitude;
                    uri = Uri.parse(url);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage("ru.dublgis.dgismobile");
                    return intent;
            }
        }

        // Null or unlisted names fall through to null, which callers must check.
        return null;
    }

    public final boolean isExternalAppEnabled(NavigationApp app) {
        // A null list from the system setting counts as no enabled apps; matching is by exact,
        // case-sensitive app key.
        ArrayList<String> externalApps = DataManager.getInstance().getSystemSetting().getNavigationExternalApps();
        if (externalApps != null)
            for (String item : externalApps) {
                if (item.equals(app.getAppKey())) return true;
            }

        return false;
    }

    public final boolean isPackageInstalled(Context context, String packageName) {
        try {
            // The lookup result is discarded; only whether it throws NameNotFoundException
            // matters.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void notifyAppSelected(Context context, String key) {
        // Empty keys are not reported, so clearing the selection sends no analytics event.
        if (context != null && key.length() > 0)
            analyticsTracker.initialize(context, key);
    }
}
